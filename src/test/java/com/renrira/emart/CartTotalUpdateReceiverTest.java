/*
 * Tests that the search screen's cart bar shows, updates and hides as an item is added and
 * removed. It searches for one item, taps plus twice and then minus twice, and after each step
 * waits for the bar's count, total or visibility to change.
 */
package com.renrira.emart;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CartTotalUpdateReceiverTest extends ServedApp {

    @Test
    public void theCartBarFollowsEveryCartChange() {
        SearchProductActivity search = Robolectric.setupActivity(SearchProductActivity.class);
        View bar = search.findViewById(R.id.cart_layout);
        // With an empty cart, the bar starts hidden.
        await(() -> bar.getVisibility() == View.GONE);
        ((EditText) search.findViewById(R.id.search_field)).setText("orange");
        RecyclerView results = search.findViewById(R.id.search_item_list_rv);
        await(() -> results.getAdapter().getItemCount() == 1);
        View plus = row(results, 0).findViewById(R.id.item_plus_button);
        plus.performClick();
        plus.performClick();
        await(() -> bar.getVisibility() == View.VISIBLE);
        // Two plus taps give a count text of 01 and a total of Rs.199.
        assertEquals("01", text(search.getWindow().getDecorView(), R.id.cart_view).getText().toString());
        assertEquals("Rs.199", text(search.getWindow().getDecorView(), R.id.cart_total_view).getText().toString());
        row(results, 0).findViewById(R.id.item_minus_button).performClick();
        // One minus tap brings the total down to Rs.100.
        await(() -> "Rs.100".equals(text(bar, R.id.cart_total_view).getText().toString()));
        row(results, 0).findViewById(R.id.item_minus_button).performClick();
        // A second minus tap empties the cart, which hides the bar.
        await(() -> bar.getVisibility() == View.GONE);
    }
}
