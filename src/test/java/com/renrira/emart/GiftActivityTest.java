/*
 * Checks the gifts screen: the greeting and points shown for a customer linked to a store
 * customer, paging of the gift list, recovery after a failed page, and the guest greeting for
 * other customers. Pages load asynchronously, so every item count is checked inside await.
 */
package com.renrira.emart;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.renrira.emart.data.Customer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class GiftActivityTest extends ServedApp {

    @Test
    public void greetsTheStoreCustomerByNameAndPointsAndPagesTheGifts() throws Exception {
        customer("9876543210", false);
        TermsConditionsActivity screen = Robolectric.setupActivity(TermsConditionsActivity.class);
        // Running the category fetch from a screen is what fills store_customer on the saved
        // customer; the test waits for it before opening the gifts screen.
        Util.fetchCategoriesWithOfferAndNavigate(screen);
        await(() -> PreferenceConnector.readObject(Customer.class, context, "customer", null).getStore_customer() != null);
        GiftActivity gifts = Robolectric.setupActivity(GiftActivity.class);
        assertEquals("Hi Asha Verma", text(gifts.getWindow().getDecorView(), R.id.customer).getText().toString());
        assertEquals("Your points are: 240", text(gifts.getWindow().getDecorView(), R.id.customer_Point).getText().toString());
        RecyclerView list = gifts.findViewById(R.id.gift_item_list_rv);
        // The first page holds 18 gifts. Scrolling far down requests the next page and brings the
        // total to 20.
        await(() -> list.getAdapter().getItemCount() == 18);
        assertEquals("Gift 1", text(row(list, 0), R.id.gift_title).getText().toString());
        list.scrollBy(0, 100000);
        await(() -> list.getAdapter().getItemCount() == 20);
    }

    @Test
    public void aFailedPageDropsItsFooterAndIsAskedForAgain() throws Exception {
        customer(false);
        RecyclerView list = Robolectric.setupActivity(GiftActivity.class).findViewById(R.id.gift_item_list_rv);
        await(() -> list.getAdapter().getItemCount() == 18);
        // Without "gifts" in the store data the next page request fails with ErrorCode:400. The
        // count staying at 18 shows that no leftover footer row is counted. The data is restored
        // in finally.
        JsonElement gifts = store.data.remove("gifts");
        try {
            list.scrollBy(0, 100000);
            await(() -> "ErrorCode:400".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(18, list.getAdapter().getItemCount());
        } finally {
            store.data.add("gifts", gifts);
        }
        // Scrolling up and then down again asks for the same page a second time, which now
        // succeeds and gives 20.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        await(() -> list.getAdapter().getItemCount() == 20);
    }

    @Test
    public void otherCustomersAreGreetedAsGuests() throws Exception {
        customer(false);
        GiftActivity gifts = Robolectric.setupActivity(GiftActivity.class);
        assertEquals("Hi Guest", text(gifts.getWindow().getDecorView(), R.id.customer).getText().toString());
        // Guests get no points line at all, not an empty one.
        assertEquals(View.GONE, gifts.findViewById(R.id.customer_Point).getVisibility());
    }
}
