/*
 * Drives the checkout screen against the served store data: placing an order, each refusal
 * message, shipping charged below the minimum amount, self pick-up with a slot and store, and
 * falling back to tomorrow when no slot is left today. open() waits until the place-order button
 * turns visible. refused() clicks that button and reads the resulting toast. lastOrder() reads the
 * newest entry of the store's "orders" list. Tests that change shared store data put the old
 * values back in finally blocks so later tests see them unchanged.
 */
package com.renrira.emart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrira.emart.cart.ShoppingCart;
import com.renrira.emart.data.Customer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FinalCheckoutActivityTest extends ServedApp {

    private FinalCheckoutActivity open() {
        Intent intent = new Intent(context, FinalCheckoutActivity.class).putExtra("making_order", true);
        FinalCheckoutActivity checkout = Robolectric.buildActivity(FinalCheckoutActivity.class, intent).setup().get();
        // Loading is asynchronous, so the tests treat the button turning visible as the sign that
        // the screen has its data; asserting earlier could read empty fields.
        await(() -> checkout.findViewById(R.id.action_place_order).getVisibility() == View.VISIBLE);
        return checkout;
    }

    private String shown(FinalCheckoutActivity checkout, int id) {
        return text(checkout.getWindow().getDecorView(), id).getText().toString();
    }

    private void refused(FinalCheckoutActivity checkout, String message) {
        // Clearing earlier toasts makes the assertion read the toast from this click, not a stale
        // one from an earlier attempt.
        ShadowToast.reset();
        checkout.findViewById(R.id.action_place_order).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private JsonObject lastOrder() {
        // The last element is the most recently placed order; an empty list makes get throw.
        JsonElement last = storeList("orders").get(storeList("orders").size() - 1);
        return last.getAsJsonObject();
    }

    @Test
    public void placingTheOrderEmptiesTheCartAndOpensTheOrder() throws Exception {
        address(customer(false));
        put(11, 101, 2);
        FinalCheckoutActivity checkout = open();
        assertEquals("1 Lane", shown(checkout, R.id.contact_address1));
        // One item at quantity 2 totals Rs.320, so each unit is 160. That total is at or above the
        // minimum, so shipping is Rs.0 and the payable amount equals the total.
        assertEquals("Rs.320", shown(checkout, R.id.checkout_total_amount));
        assertEquals("Rs.0", shown(checkout, R.id.checkout_shipping_amount));
        assertEquals("Rs.320", shown(checkout, R.id.checkout_payable_amount));
        checkout.findViewById(R.id.action_place_order).performClick();
        Intent order = awaitStarted(checkout);
        assertEquals(".OrderDetailActivity", screen(order));
        assertEquals(lastOrder().get("pk").getAsLong(), order.getLongExtra("order_pk", 0));
        // The cart singleton must be emptied once the order is placed.
        assertTrue(ShoppingCart.getInstance(context).isEmpty());
        assertEquals(320, lastOrder().get("payable_amount").getAsInt());
        assertEquals("Ravi", lastOrder().get("contact_name").getAsString());
        assertEquals(2, lastOrder().getAsJsonArray("line_items").get(0).getAsJsonObject().get("qty").getAsInt());
    }

    @Test
    public void eachRefusalShowsItsMessage() throws Exception {
        Customer customer = customer(false);
        // Each open() builds a fresh activity, and one condition is satisfied at a time so each
        // refusal is reached in turn: empty cart first, then a missing address.
        refused(open(), "You cannot place order with empty cart.");
        put(11, 101, 1);
        refused(open(), "Delivery Address is not defined.");
        FinalCheckoutActivity checkout = open();
        ((CheckBox) checkout.findViewById(R.id.self_pick_view)).setChecked(true);
        // With self pick-up checked, the next refusal asks for a time slot; after slot 1 is
        // picked, it asks for a store.
        refused(checkout, "Select time slot before continue.");
        ListView slots = checkout.findViewById(R.id.time_slot_list);
        slots.getAdapter().getView(1, null, slots).findViewById(R.id.time_slot_value).performClick();
        refused(checkout, "Select Store before continue.");

        address(customer);
        JsonObject profile = store.data.getAsJsonObject("profile");
        // With shipping_charges set to 0, an order of Rs.160 is refused as below Rs.200 rather
        // than charged shipping. The finally block puts back 30 because the profile is shared
        // store data.
        profile.addProperty("shipping_charges", 0);
        try {
            refused(open(), "You cannot place order of amount lower than Rs.200");
        } finally {
            profile.addProperty("shipping_charges", 30);
        }
    }

    @Test
    public void belowTheMinimumShippingIsChargedAndSelfPickUpSendsSlotAndStore() throws Exception {
        address(customer(false));
        put(11, 101, 1);
        FinalCheckoutActivity checkout = open();
        // Quantity 1 gives a total of 160, below the minimum, so Rs.30 shipping is added: 160 + 30
        // = 190 payable.
        assertEquals("Rs.30", shown(checkout, R.id.checkout_shipping_amount));
        assertEquals("Rs.190", shown(checkout, R.id.checkout_payable_amount));
        ((CheckBox) checkout.findViewById(R.id.self_pick_view)).setChecked(true);
        checkout.findViewById(R.id.tommorrow_action).performClick();
        ListView slots = checkout.findViewById(R.id.time_slot_list);
        slots.getAdapter().getView(0, null, slots).findViewById(R.id.time_slot_value).performClick();
        ((RadioGroup) checkout.findViewById(R.id.rd_group)).check(2);
        checkout.findViewById(R.id.action_place_order).performClick();
        awaitStarted(checkout);
        JsonObject order = lastOrder();
        assertTrue(order.get("self_pick").getAsBoolean());
        // store_pk 2 follows from checking the radio button with id 2 above; the self pick-up flag
        // and 190 payable also reach the stored order.
        assertEquals(2, order.get("store_pk").getAsInt());
        assertEquals(190, order.get("payable_amount").getAsInt());
    }

    @Test
    public void tomorrowIsChosenWhenNoSlotIsLeftToday() throws Exception {
        address(customer(false));
        // Saves each slot's flag in was_disabled and then disables every slot, so the screen finds
        // no slot left today.
        for (JsonElement slot : storeList("time_slots")) {
            slot.getAsJsonObject().addProperty("was_disabled", slot.getAsJsonObject().get("disabled").getAsBoolean());
            slot.getAsJsonObject().addProperty("disabled", true);
        }
        FinalCheckoutActivity checkout;
        try {
            checkout = open();
        } finally {
            // Restores each slot right after open(), in a finally block. remove returns the saved
            // flag, which is put back under "disabled".
            for (JsonElement slot : storeList("time_slots")) {
                slot.getAsJsonObject().add("disabled", slot.getAsJsonObject().remove("was_disabled"));
            }
        }
        // White text on the tomorrow action is taken as the sign that tomorrow is selected; an
        // enabled slot 0 shows that tomorrow's slots are listed.
        assertEquals(Util.getColor(context, R.color.white),
                text(checkout.getWindow().getDecorView(), R.id.tommorrow_action).getCurrentTextColor());
        ListView slots = checkout.findViewById(R.id.time_slot_list);
        assertTrue(slots.getAdapter().getView(0, null, slots).findViewById(R.id.time_slot_value).isEnabled());
    }
}
