/*
 * Opens the cart screen with items already in the shared cart and checks its rows and the delivery
 * notice. The minimum order amount and shipping charge go into preferences before each open, and
 * the notice changes with them. The second test marks one line repriced and another unpublished,
 * then uses each line's action button.
 */
package com.renrira.emart;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renrira.emart.cart.ShoppingCart;
import com.renrira.emart.data.Cart;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShoppingCartActivityTest extends ServedApp {

    /**
     * Writes both settings, then creates, starts and resumes a new activity over the same shared
     * cart.
     */
    private ShoppingCartActivity open(int minimum, int shipping) {
        PreferenceConnector.writeInteger(context, "minimum_order_amount", minimum);
        PreferenceConnector.writeInteger(context, "shipping_charges", shipping);
        return Robolectric.setupActivity(ShoppingCartActivity.class);
    }

    @Test
    public void showsLinesWithQuantitiesAndLineTotalsAndTheNotice() throws Exception {
        put(11, 103, 2);
        put(12, 112, 1);
        ShoppingCartActivity cart = open(200, 30);
        View orange = row(cart.findViewById(R.id.cart_item_list_rv), 0);
        assertEquals("2", text(orange, R.id.item_quantity_selected).getText().toString());
        // Two oranges at 99.5 each make a line total of Rs. 199.
        assertEquals("Rs. 199", text(orange, R.id.item_price).getText().toString());
        assertEquals("Rs. 240", text(orange, R.id.item_mrp).getText().toString());
        View potato = row(cart.findViewById(R.id.cart_item_list_rv), 1);
        assertEquals("Rs. 30", text(potato, R.id.item_price).getText().toString());
        assertEquals(View.INVISIBLE, potato.findViewById(R.id.item_mrp).getVisibility());
        // With shipping set, the notice offers free delivery above the minimum. With no shipping
        // it states the minimum instead, and with no minimum it is gone.
        assertEquals("Free Delivery on order above Rs.200", text(cart.getWindow().getDecorView(), R.id.message).getText().toString());
        assertEquals("Min Order Amount to place order is:200", text(open(200, 0).getWindow().getDecorView(), R.id.message).getText().toString());
        assertEquals(View.GONE, open(0, 30).findViewById(R.id.message).getVisibility());
    }

    @Test
    public void aRepricedLineOffersUpdateAndAnUnpublishedOneRemove() throws Exception {
        put(11, 101, 1);
        put(11, 103, 1);
        Cart cart = ShoppingCart.getInstance(context).getCart();
        // Both marks are set straight on the cart's own line objects before the screen opens.
        cart.getSelectedItem(101).setUpdatedPrice(150);
        cart.getSelectedItem(103).setPublished(false);
        RecyclerView lines = open(0, 0).findViewById(R.id.cart_item_list_rv);
        View apple = row(lines, 0);
        assertEquals(View.VISIBLE, apple.findViewById(R.id.update_action).getVisibility());
        assertEquals(View.GONE, apple.findViewById(R.id.remove_action).getVisibility());
        View orange = row(lines, 1);
        assertEquals(View.GONE, orange.findViewById(R.id.update_action).getVisibility());
        assertEquals(View.VISIBLE, orange.findViewById(R.id.remove_action).getVisibility());

        apple.findViewById(R.id.update_action).performClick();
        // Update applies the new price: 150 for the apple plus 99.5 for the orange gives 249.5.
        assertEquals(249.5, cart.getTotalAmount(), 0.001);
        View remove = row(lines, 1).findViewById(R.id.remove_action);
        remove.performClick();
        // a second tap before the list is laid out again has no row to act on
        remove.performClick();
        // Only the apple is left, at 150, and with its price accepted its status row is hidden.
        assertEquals(1, cart.getSelectedItems().size());
        assertEquals(150, cart.getTotalAmount(), 0.001);
        assertEquals(View.GONE, row(lines, 0).findViewById(R.id.item_status_layout).getVisibility());
    }
}
