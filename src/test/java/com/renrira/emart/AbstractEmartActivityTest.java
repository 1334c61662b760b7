/*
 * Tests where the checkout button of the search screen leads, using the data that ServedApp
 * serves. Each test stores a customer and cart lines through helpers, taps go_for_checkout and
 * checks which activity is started next. The price test edits the served item entries and restores
 * them in a finally block, so later tests see the original data.
 */
package com.renrira.emart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.renrira.emart.cart.ShoppingCart;
import com.renrira.emart.data.Cart;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AbstractEmartActivityTest extends ServedApp {

    /**
     * Builds a fresh search screen, taps checkout and waits for the activity it starts.
     */
    private Intent checkout() {
        SearchProductActivity screen = Robolectric.setupActivity(SearchProductActivity.class);
        screen.findViewById(R.id.go_for_checkout).performClick();
        return awaitStarted(screen);
    }

    @Test
    public void unchangedPricesGoOnToFinalCheckout() throws Exception {
        customer(false);
        put(11, 101, 1);
        Intent next = checkout();
        // When the served prices match the stored cart, checkout goes straight on to the final
        // screen.
        assertEquals(".FinalCheckoutActivity", screen(next));
        assertTrue(next.getBooleanExtra("making_order", false));
    }

    @Test
    public void aChangedPriceOrAnUnpublishedItemSendsTheUserToReviewTheCart() throws Exception {
        customer(false);
        put(11, 101, 1);
        put(11, 103, 1);
        JsonObject apple = storeEntry("items", 101);
        JsonObject orange = storeEntry("items", 103);
        // The served price becomes 150 while the cart holds the old price, and the orange is
        // unpublished, so checkout has to stop at the cart.
        apple.addProperty("sale_price", 150);
        orange.addProperty("published", false);
        try {
            assertEquals(".ShoppingCartActivity", screen(checkout()));
        } finally {
            // Restored whatever the assertion's outcome, because these served entries are used by
            // other tests too.
            apple.addProperty("sale_price", 160);
            orange.addProperty("published", true);
        }
        Cart cart = ShoppingCart.getInstance(context).getCart();
        // The cart has taken the served price and the published flags from the check.
        assertEquals(150, cart.getSelectedItem(101).getUpdatedPrice(), 0.001);
        assertTrue(cart.getSelectedItem(101).isPublished());
        assertFalse(cart.getSelectedItem(103).isPublished());
    }

    @Test
    public void checkoutRoutesByTheStoredCustomer() throws Exception {
        // With no stored customer, checkout opens RegisterMobileActivity; after customer(true),
        // the same tap leads to MobileActivationActivity.
        Intent next = checkout();
        assertEquals(".RegisterMobileActivity", screen(next));
        assertTrue(next.getBooleanExtra("making_order", false));
        customer(true);
        assertEquals(".MobileActivationActivity", screen(checkout()));
    }
}
