/*
 * Feeds the store's seeded time slots to TimeSlotAdapter and checks its rows, which hold two slots
 * each. It also checks how the today flag decides which slots are enabled and clears the cart's
 * chosen slot.
 */
package com.renrira.emart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrira.emart.adapter.TimeSlotAdapter;
import com.renrira.emart.cart.ShoppingCart;
import com.renrira.emart.data.Cart;
import com.renrira.emart.data.TimeSlot;

import org.junit.Test;

public class TimeSlotAdapterTest extends ServedApp {

    /**
     * Builds a fresh row view on each call, with no view to reuse, and returns one of its two slot
     * views.
     */
    private TextView slot(TimeSlotAdapter adapter, int row, int id) {
        return adapter.getView(row, null, new FrameLayout(context)).findViewById(id);
    }

    @Test
    public void rowsHoldTwoSlotsAndEachDayDisablesItsOwn() {
        TimeSlot[] slots = new Gson().fromJson(storeList("time_slots"), TimeSlot[].class);
        TimeSlotAdapter adapter = new TimeSlotAdapter(context);
        adapter.setTimeSlots(slots);
        // Three rows, with the last row's second view hidden, fit five slots at two per row.
        assertEquals(3, adapter.getCount());
        assertEquals("08:00-10:00", slot(adapter, 0, R.id.time_slot_value).getText().toString());
        assertEquals(View.INVISIBLE, slot(adapter, 2, R.id.time_slot_value2).getVisibility());
        assertFalse(slot(adapter, 0, R.id.time_slot_value).isEnabled());
        assertTrue(slot(adapter, 1, R.id.time_slot_value2).isEnabled());

        Cart cart = ShoppingCart.getInstance(context).getCart();
        // Row 1's first view is slot index 2. Clicking it puts that very slot in the cart and
        // marks delivery for today.
        slot(adapter, 1, R.id.time_slot_value).performClick();
        assertSame(slots[2], cart.getTimeSlot());
        assertTrue(cart.isDeliverToday());
        // Switching to a later day clears the chosen slot and flips which slots are enabled.
        adapter.setToday(false);
        assertNull(cart.getTimeSlot());
        assertTrue(slot(adapter, 0, R.id.time_slot_value).isEnabled());
        assertFalse(slot(adapter, 1, R.id.time_slot_value2).isEnabled());
    }
}
