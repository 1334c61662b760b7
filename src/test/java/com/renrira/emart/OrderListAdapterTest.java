/*
 * Binds single orders, built from JSON, straight into OrderListAdapter and checks each status's
 * three progress segments and its status text. bind() gives the adapter one order, creates a
 * holder in a bare FrameLayout and binds position 0. segments() compares the drawable resource
 * that each segment's background was created from.
 */
package com.renrira.emart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renrira.emart.adapter.OrderListAdapter;
import com.renrira.emart.data.Order;

import org.junit.Test;

public class OrderListAdapterTest extends ServedApp {

    private View bind(String status) {
        OrderListAdapter adapter = new OrderListAdapter(context);
        adapter.setOrders(new Order[]{new Gson().fromJson("{\"status\": \"" + status + "\", \"order_id\": \"EM1\"}", Order.class)});
        // The raw cast lets the test call createViewHolder and bindViewHolder through a plain
        // ViewHolder type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter) adapter;
        RecyclerView.ViewHolder holder = rows.createViewHolder(new FrameLayout(context), 0);
        rows.bindViewHolder(holder, 0);
        return holder.itemView;
    }

    private void segments(View row, int processing, int dispatched, int delivered) {
        assertEquals(processing, shadowOf(row.findViewById(R.id.status_processing).getBackground()).getCreatedFromResId());
        assertEquals(dispatched, shadowOf(row.findViewById(R.id.status_dispatched).getBackground()).getCreatedFromResId());
        assertEquals(delivered, shadowOf(row.findViewById(R.id.status_delivered).getBackground()).getCreatedFromResId());
    }

    private String statusText(View row) {
        return text(row, R.id.order_status).getText().toString();
    }

    @Test
    public void eachStatusFillsItsSegmentsAndText() {
        View row = bind("Processing");
        // Processing leaves all three segments in the pending drawables.
        segments(row, R.drawable.round_corner_left_status_pending, R.drawable.status_pending, R.drawable.round_corner_right_status_pending);
        assertEquals("Order Confirmation Awaiting.", statusText(row));
        row = bind("confirmed");
        // Lowercase "confirmed" turns only the left segment to success. Dispatched adds the middle
        // one and Delivered all three, while Cancelled uses the cancel drawables and red text.
        segments(row, R.drawable.round_corner_left_status_success, R.drawable.status_pending, R.drawable.round_corner_right_status_pending);
        assertEquals("Your order is successful.", statusText(row));
        segments(bind("Dispatched"), R.drawable.round_corner_left_status_success, R.drawable.status_success, R.drawable.round_corner_right_status_pending);
        segments(bind("Delivered"), R.drawable.round_corner_left_status_success, R.drawable.status_success, R.drawable.round_corner_right_status_success);
        row = bind("Cancelled");
        segments(row, R.drawable.round_corner_left_status_cancel, R.drawable.status_cancel, R.drawable.round_corner_right_status_cancel);
        assertEquals("Order Cancelled", statusText(row));
        assertEquals(Util.getColor(context, R.color.material_red_700), text(row, R.id.order_status).getCurrentTextColor());
        // A status matching none of these leaves the backgrounds unset and falls back to the
        // success text.
        row = bind("On hold");
        assertNull(row.findViewById(R.id.status_processing).getBackground());
        assertEquals("Your order is successful.", statusText(row));
    }
}
