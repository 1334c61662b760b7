/*
 * Opens the subcategory tabs as the home screen would, passing the subcategories, category type
 * and chosen subcategory pk as extras, and checks what each tab loads from the store. Each tab is
 * a fragment whose arguments carry its subcategory pk. list() finds that fragment and waits until
 * its RecyclerView holds the expected row count, because rows arrive asynchronously. The tests
 * cover the plus and minus buttons against the cart, the category type choosing all, offered or
 * previously ordered items, an error reply, and paging on scroll.
 */
package com.renrira.emart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.renrira.emart.cart.ShoppingCart;
import com.renrira.emart.data.Category;
import com.renrira.emart.data.Customer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SubcategoriesActivityTest extends ServedApp {

    /** The subcategories of the home category with this pk, opened as the home screen opens them. */
    private SubcategoriesActivity open(Customer customer, int categoryPk, long selected) throws Exception {
        // Categories are picked by position, pk minus one, so this relies on the store listing its
        // categories in pk order starting at 1.
        Category category = home(customer).getCategories()[categoryPk - 1];
        Intent intent = new Intent(context, SubcategoriesActivity.class)
                .putExtra("subcategories", category.getSub_categories())
                .putExtra("category_type", category.getCategory_type())
                .putExtra("Selected_Subcategory_Pk", selected);
        // setup() creates, starts and resumes the activity, so the tab fragments and their views
        // exist.
        return Robolectric.buildActivity(SubcategoriesActivity.class, intent).setup().get();
    }

    private RecyclerView list(SubcategoriesActivity activity, int subcategoryPk, int rows) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("sub_category_pk") == subcategoryPk) {
                RecyclerView list = fragment.getView().findViewById(R.id.fragment_list_rv);
                // Waits for exactly this many rows. A different count fails after ten seconds.
                await(() -> list.getAdapter().getItemCount() == rows);
                return list;
            }
        }
        throw new AssertionError("no tab for " + subcategoryPk);
    }

    @Test
    public void opensOnTheChosenTabAndPlusAndMinusFillTheCart() throws Exception {
        SubcategoriesActivity activity = open(customer(false), 1, 12);
        // Subcategory 12 was asked for and is the second tab, index 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        View tomato = row(list(activity, 12, 4), 0);
        assertEquals("Tomato", text(tomato, R.id.item_name).getText().toString());
        tomato.findViewById(R.id.item_plus_button).performClick();
        tomato.findViewById(R.id.item_plus_button).performClick();
        assertEquals("2", text(tomato, R.id.item_quantity_selected).getText().toString());
        // Two plus taps give quantity 2 in the cart. The two minus taps below bring it back to 0
        // and drop the line.
        assertEquals(2, ShoppingCart.getInstance(context).getCart().getSelectedItem(111).getSelected_quantity());
        tomato.findViewById(R.id.item_minus_button).performClick();
        tomato.findViewById(R.id.item_minus_button).performClick();
        assertEquals("0", text(tomato, R.id.item_quantity_selected).getText().toString());
        assertNull(ShoppingCart.getInstance(context).getCart().getSelectedItem(111));
    }

    @Test
    public void theCategoryTypeChoosesTheList() throws Exception {
        Customer customer = customer(false);
        // The order of two apples makes the apple the only item on this customer's list.
        order(customer, false);
        // Category 1 lists all four items of subcategory 11, category 4 only the three on offer,
        // and category 5 only the apple ordered above.
        assertEquals(4, list(open(customer, 1, 11), 11, 4).getAdapter().getItemCount());
        RecyclerView offers = list(open(customer, 4, 11), 11, 3);
        assertEquals("Orange Nagpur", text(row(offers, 1), R.id.item_name).getText().toString());
        RecyclerView myList = list(open(customer, 5, 11), 11, 1);
        assertEquals("Apple Shimla", text(row(myList, 0), R.id.item_name).getText().toString());
    }

    @Test
    public void anErrorStatusLeavesTheTabEmpty() throws Exception {
        Customer customer = customer(false);
        // an item the store cannot file under a subcategory makes it refuse every item query
        JsonObject broken = new JsonObject();
        broken.addProperty("pk", 0);
        storeList("items").add(broken);
        try {
            SubcategoriesActivity activity = open(customer, 1, 11);
            // The app shows the error status as a toast, and the tab is then expected to have no
            // rows.
            await(() -> "ErrorCode:400".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, list(activity, 11, 0).getAdapter().getItemCount());
        } finally {
            // Removed in finally because the store's data is shared with later tests.
            storeList("items").remove(broken);
        }
    }

    @Test
    public void scrollingToTheEndPagesTheItemsIn() throws Exception {
        // Subcategory 32 first shows 18 items. Scrolling to the end loads the rest, 20 in all, and
        // a second scroll past the end adds nothing.
        RecyclerView biscuits = list(open(customer(false), 3, 32), 32, 18);
        biscuits.scrollBy(0, 100000);
        await(() -> biscuits.getAdapter().getItemCount() == 20);
        biscuits.scrollBy(0, 100000);
        await(() -> biscuits.getAdapter().getItemCount() == 20);
        assertEquals("Biscuit Pack 20", text(row(biscuits, 19), R.id.item_name).getText().toString());
    }
}
