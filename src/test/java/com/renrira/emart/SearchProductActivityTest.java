/*
 * Tests product search. Typing queries the store and fills a result list whose plus and minus
 * buttons change the cart. An empty result shows a message in place of the list, and scrolling
 * asks for further pages. A failed request, or a late page belonging to an older query, leaves the
 * shown results unchanged.
 */
package com.renrira.emart;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.renrira.emart.adapter.SearchItemAdapter;
import com.renrira.emart.cart.ShoppingCart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchProductActivityTest extends ServedApp {

    @Test
    public void typingSearchesAndPlusAndMinusFillTheCart() {
        SearchProductActivity search = Robolectric.setupActivity(SearchProductActivity.class);
        ((EditText) search.findViewById(R.id.search_field)).setText("rice");
        RecyclerView results = search.findViewById(R.id.search_item_list_rv);
        await(() -> results.getAdapter().getItemCount() == 1);
        View rice = row(results, 0);
        assertEquals("Basmati Rice", text(rice, R.id.item_name).getText().toString());
        rice.findViewById(R.id.item_plus_button).performClick();
        // Item 121 is the rice result. One plus gives quantity 1, and one minus removes it from
        // the selected items entirely.
        assertEquals(1, ShoppingCart.getInstance(context).getCart().getSelectedItem(121).getSelected_quantity());
        rice.findViewById(R.id.item_minus_button).performClick();
        assertEquals(0, ShoppingCart.getInstance(context).getCart().getSelectedItems().size());
    }

    @Test
    public void noResultShowsTheImageAndScrollingPagesOn() {
        SearchProductActivity search = Robolectric.setupActivity(SearchProductActivity.class);
        EditText field = search.findViewById(R.id.search_field);
        field.setText("zzz");
        await(() -> search.findViewById(R.id.result_message).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.search_item_list_rv).getVisibility());

        field.setText("a");
        RecyclerView results = search.findViewById(R.id.search_item_list_rv);
        // "a" matches 32 items: 25 on the first page and 7 more after the scroll.
        await(() -> results.getAdapter().getItemCount() == 25);
        assertEquals(View.GONE, search.findViewById(R.id.result_message).getVisibility());
        results.scrollBy(0, 100000);
        await(() -> results.getAdapter().getItemCount() == 32);
    }

    @Test
    public void anErrorStatusOrAPageOfAnEarlierSearchLeavesTheResultsAlone() throws Exception {
        SearchProductActivity search = Robolectric.setupActivity(SearchProductActivity.class);
        EditText field = search.findViewById(R.id.search_field);
        RecyclerView results = search.findViewById(R.id.search_item_list_rv);
        // Without "items" in the store data the search fails with ErrorCode:400 and the list stays
        // empty; the finally block restores the data.
        JsonElement items = store.data.remove("items");
        try {
            field.setText("rice");
            await(() -> "ErrorCode:400".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, results.getAdapter().getItemCount());
        } finally {
            store.data.add("items", items);
        }

        field.setText("a");
        await(() -> results.getAdapter().getItemCount() == 25);
        // the store holds the next page of "a" until the user has typed a new search
        synchronized (store) {
            results.scrollBy(0, 100000);
            // 26 is the 25 results plus one row that appears once the next page is requested and
            // held by the store.
            await(() -> results.getAdapter().getItemCount() == 26);
            // The new query is typed before the lock is released, so the held page of "a" arrives
            // for an older search.
            field.setText("rice");
        }
        await(() -> results.getAdapter().getItemCount() == 1 && ((SearchItemAdapter) results.getAdapter()).getItem(0) != null);
        // The sleep gives the late "a" page time to arrive. The final checks show it was dropped,
        // leaving only the single rice result.
        Thread.sleep(500);
        await(() -> true);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("Basmati Rice", ((SearchItemAdapter) results.getAdapter()).getItem(0).getTitle());
    }
}
