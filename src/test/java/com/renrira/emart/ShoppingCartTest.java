/*
 * Drives the shared ShoppingCart directly: adding, decreasing and removing lines with the totals
 * kept in step. It also saves the cart to preferences under the key "cart" and reads it back
 * before and after a reset.
 */
package com.renrira.emart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.renrira.emart.cart.ShoppingCart;
import com.renrira.emart.data.Cart;
import com.renrira.emart.data.Item;
import com.renrira.emart.data.Store;
import com.renrira.emart.data.TimeSlot;

import org.junit.Test;

public class ShoppingCartTest extends ServedApp {

    private ShoppingCart cart() {
        return ShoppingCart.getInstance(context);
    }

    @Test
    public void addDecreaseAndRemoveKeepLinesItemsAndTotalsInStep() throws Exception {
        Item apple = put(11, 101, 2);
        Item orange = put(11, 103, 1);
        Cart cart = cart().getCart();
        assertEquals(2, cart.getSelectedItems().size());
        assertEquals(2, apple.getSelected_quantity());
        // Two apples at 160 plus one orange at 99.5 give 419.5.
        assertEquals(419.5, cart.getTotalAmount(), 0.001);
        assertEquals(480, cart.getTotalMrpAmount(), 0.001);

        cart().decreaseItem(context, apple);
        assertEquals(1, cart.getSelectedItem(101).getSelected_quantity());
        cart().decreaseItem(context, apple);
        // The second decrease drops the line and sets the item's quantity to 0. A third decrease,
        // on an item no longer in the cart, leaves the total at the orange's 99.5.
        assertNull(cart.getSelectedItem(101));
        assertEquals(0, apple.getSelected_quantity());
        cart().decreaseItem(context, apple);
        assertEquals(99.5, cart.getTotalAmount(), 0.001);

        // Adding the cart's own line object for the orange brings it to two units, 199.
        cart().addItem(context, cart.getSelectedItem(103));
        assertEquals(199, cart.getTotalAmount(), 0.001);
        cart().removeItem(context, orange);
        assertTrue(cart().isEmpty());
        assertEquals(0, cart.getTotalAmount(), 0.001);
    }

    @Test
    public void theSavedCartReadsBackAndResetStartsAfresh() throws Exception {
        put(12, 113, 3);
        Cart cart = cart().getCart();
        cart.setTimeSlot(new TimeSlot());
        cart.setStore(new Gson().fromJson("{\"pk\": 1, \"name\": \"eMart\"}", Store.class));
        cart().updateCartLocally(context);
        // Reads back what updateCartLocally wrote: three units of item 113 at 40 each give 120.
        Cart saved = PreferenceConnector.readObject(Cart.class, context, "cart", null);
        assertEquals(3, saved.getSelectedItem(113).getSelected_quantity());
        assertEquals(120, saved.getTotalAmount(), 0.001);
        assertEquals(1, saved.getStore().getPk());

        // reset writes an empty cart that has lost its store and time slot as well.
        cart().reset(context);
        saved = PreferenceConnector.readObject(Cart.class, context, "cart", null);
        assertTrue(saved.getSelectedItems().isEmpty());
        assertNull(saved.getStore());
        assertNull(saved.getTimeSlot());
    }
}
