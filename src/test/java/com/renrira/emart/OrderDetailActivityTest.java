/*
 * Tests the order detail screen for an order created in the store. It covers the fields shown,
 * cancelling after confirming the dialog, the error when the store no longer holds the order, and
 * a self pick-up order whose cancel is declined. open() passes the pk as "order_pk" and waits for
 * the order id text, since the order loads asynchronously.
 */
package com.renrira.emart;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.renrira.emart.data.Customer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderDetailActivityTest extends ServedApp {

    private OrderDetailActivity open(long orderPk) {
        Intent intent = new Intent(context, OrderDetailActivity.class).putExtra("order_pk", orderPk);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        await(() -> text(detail.getWindow().getDecorView(), R.id.order_id).length() > 0);
        return detail;
    }

    private String shown(OrderDetailActivity detail, int id) {
        return text(detail.getWindow().getDecorView(), id).getText().toString();
    }

    @Test
    public void showsTheOrderAndCancelsItAfterAYes() throws Exception {
        Customer customer = customer(false);
        OrderDetailActivity detail = open(order(customer, false));
        assertEquals(1, ((ListView) detail.findViewById(R.id.order_item_list)).getAdapter().getCount());
        // A non-pick-up order from order() has one line totalling Rs.320 with no shipping. The
        // address line joins address, landmark and "Mobile:" with the number.
        assertEquals("Rs.320", shown(detail, R.id.order_total_amount));
        assertEquals("Rs.0", shown(detail, R.id.order_shipping_amount));
        assertEquals("Ravi", shown(detail, R.id.contact_name));
        assertEquals("1 Lane, Park, Mobile:99", shown(detail, R.id.contact_address));
        // A new order has status Processing, which the screen shows as the awaiting text.
        assertEquals("Order Confirmation Awaiting.", shown(detail, R.id.order_status));

        detail.findViewById(R.id.cancel_order_action).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        ((AlertDialog) question).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The status text changes only after the cancel request returns. A toast then confirms it
        // and the action view is hidden.
        await(() -> "Order Cancelled".equals(shown(detail, R.id.order_status)));
        assertEquals("Order cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.action_order_view).getVisibility());
    }

    @Test
    public void aCancelTheStoreRefusesShowsItsErrorCode() throws Exception {
        long orderPk = order(customer(false), false);
        OrderDetailActivity detail = open(orderPk);
        // Removing the order from the store after the screen has loaded makes the cancel call fail
        // with ErrorCode:404, and the action view stays visible.
        storeList("orders").remove(storeEntry("orders", orderPk));
        detail.findViewById(R.id.cancel_order_action).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "ErrorCode:404".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.action_order_view).getVisibility());
    }

    @Test
    public void aSelfPickUpOrderShowsNoAddressAndNoMeansNoCancel() throws Exception {
        long orderPk = order(customer(false), true);
        OrderDetailActivity detail = open(orderPk);
        // For self pick-up the pick-up view is shown and the address block is hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.self_pick_view).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.address_view).getVisibility());
        detail.findViewById(R.id.cancel_order_action).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The always-true await gives queued work a turn before checking that declining left the
        // stored status at Processing.
        await(() -> true);
        assertEquals("Processing", storeEntry("orders", orderPk).get("status").getAsString());
    }
}
