/*
 * Runs one scenario against both order list screens and checks that the drawer screen reloads when
 * the user returns to it. listsTheOrdersAndOpensOne creates two orders and cancels the first in
 * the store. It expects the newest order in row 0, and a tap on row 1 must open the first order's
 * detail.
 */
package com.renrira.emart;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renrira.emart.base.BaseActivity;
import com.renrira.emart.data.Customer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class OrderListDrawerActivityTest extends ServedApp {

    private void listsTheOrdersAndOpensOne(Class<? extends BaseActivity> screen) throws Exception {
        Customer customer = customer(false);
        long first = order(customer, false);
        long second = order(customer, true);
        // The status is changed in the store before the screen loads, so the list reads it as
        // Cancelled.
        storeEntry("orders", first).addProperty("status", "Cancelled");
        BaseActivity list = Robolectric.setupActivity(screen);
        RecyclerView orders = list.findViewById(R.id.order_list_rv);
        await(() -> orders.getAdapter().getItemCount() == 2);
        // Row 0 holds the second order created, so the list is newest first.
        View newest = row(orders, 0);
        assertEquals(storeEntry("orders", second).get("order_id").getAsString(), text(newest, R.id.order_id).getText().toString());
        assertEquals("Order Confirmation Awaiting.", text(newest, R.id.order_status).getText().toString());
        assertEquals(View.VISIBLE, newest.findViewById(R.id.self_pick_view).getVisibility());
        // The list formats the amount with a space, "Rs. 320", unlike the detail screen's
        // "Rs.320".
        assertEquals("Rs. 320", text(newest, R.id.order_amount).getText().toString());
        assertEquals("Order Cancelled", text(row(orders, 1), R.id.order_status).getText().toString());
        row(orders, 1).performClick();
        Intent detail = awaitStarted(list);
        assertEquals(".OrderDetailActivity", screen(detail));
        assertEquals(first, detail.getLongExtra("order_pk", 0));
    }

    @Test
    public void theDrawerScreenListsTheOrdersAndATapOpensOne() throws Exception {
        listsTheOrdersAndOpensOne(OrderListDrawerActivity.class);
    }

    @Test
    public void theDrawerScreenReloadsWhenTheUserComesBack() throws Exception {
        Customer customer = customer(false);
        order(customer, false);
        ActivityController<OrderListDrawerActivity> controller = Robolectric.buildActivity(OrderListDrawerActivity.class).setup();
        RecyclerView orders = controller.get().findViewById(R.id.order_list_rv);
        await(() -> orders.getAdapter().getItemCount() == 1);
        // The screen is stopped, an order is added and the screen is restarted. The count rising
        // from 1 to 2 shows it reloads on return, not only on create.
        controller.pause().stop();
        await(() -> orders.getVisibility() == View.VISIBLE);
        order(customer, true);
        controller.restart().start().resume();
        await(() -> orders.getAdapter().getItemCount() == 2);
    }

    @Test
    public void thePlainListDoesTheSame() throws Exception {
        listsTheOrdersAndOpensOne(OrderListActivity.class);
    }
}
