/*
 * Binds the user's orders into a card list. Each card shows the date, id, payable amount, a
 * self-pick marker, a three-segment status track and a coloured status message. setOrders swaps in
 * the whole array and redraws; until it is called the list has no rows. The status string is
 * matched case-insensitively and does two separate jobs. It picks backgrounds for the processing,
 * dispatched and delivered segments, and it picks the message text and colour. Tapping a card goes
 * through the view holder to onCardSelection, which opens OrderDetailActivity for that order.
 */
package com.renrira.emart.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrira.emart.OrderDetailActivity;
import com.renrira.emart.R;
import com.renrira.emart.data.Order;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.MyViewHolder> {
    private Context context;
    /**
     * Null until setOrders runs; getItemCount treats that as an empty list.
     */
    private Order[] orders;

    public OrderListAdapter(Context context) {
        this.context = context;
    }

    public void setOrders(Order[] orders) {
        this.orders = orders;
        // Redraws every row, since the whole array may have changed.
        this.notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item, parent, false);
        return new MyViewHolder(rowItem);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Order order = orders[position];
        // order_date is read as epoch milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(order.getOrder_date());
        // The pattern gives day, comma, abbreviated month and year, then 12-hour time with an
        // AM/PM marker, in the device's default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd,MMM yyyy hh:mm a");
        holder.orderDate.setText(simpleDateFormat.format(calendar.getTime()));
        holder.orderId.setText(order.getOrder_id());
        // The payable amount is appended as-is after the currency string, without rounding or
        // formatting.
        holder.orderAmount.setText(String.valueOf(context.getResources().getString(R.string.Rs) + " " + order.getPayable_amount()));
        Log.d("order.isSelf_pick()", String.valueOf(order.isSelf_pick()));
        // Set both ways because recycled cards may still carry the previous order's visibility.
        if (order.isSelf_pick()) {
            holder.selfPickView.setVisibility(View.VISIBLE);
        } else {
            holder.selfPickView.setVisibility(View.GONE);
        }
        String status = order.getStatus();
        // The application theme, used to resolve the themed drawable and colour variants below.
        Resources.Theme theme = context.getApplicationContext().getTheme();

        // These stay null when the status matches none of the five names, and the null backgrounds
        // then clear any drawable left on a recycled card.
        Drawable processingStatusDrawable = null, dispatchedStatusDrawable = null, deliveredStatusDrawable = null;
        // Segments (left/middle/right) per status: Confirmed is success/pending/pending.
        // Dispatched is success/success/pending. Delivered is all success, Cancelled all cancel,
        // and Processing all pending. For example, "DISPATCHED" in any letter case lights the
        // first two segments.
        if ("Confirmed".equalsIgnoreCase(status)) {
            // getDrawable with a theme argument exists from API 21; older releases use the
            // one-argument form, and both load the same three resources.
            if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
                processingStatusDrawable = context.getResources().getDrawable(R.drawable.round_corner_left_status_success, theme);
                dispatchedStatusDrawable = context.getResources().getDrawable(R.drawable.status_pending, theme);
                deliveredStatusDrawable = context.getResources().getDrawable(R.drawable.round_corner_right_status_pending, theme);
            } else {
                processingStatusDrawable = context.getResources().getDrawable(R.drawable.round_corner_left_status_success);
                dispatchedStatusDrawable = context.getResources().getDrawable(R.drawable.status_pending);
                deliveredStatusDrawable = context.getResources().getDrawable(R.drawable.round_corner_right_status_pending);
            }
        } else if ("Dispatched".equalsIgnoreCase(status)) {
            if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
                processingStatusDrawable = context.getResources().getDrawable(R.drawable.round_corner_left_status_success, theme);
                dispatchedStatusDrawable = context.getResources().getDrawable(R.drawable.status_success, theme);
                deliveredStatusDrawable = context.getResources().getDrawable(R.drawable.round_corner_right_status_pending, theme);
            } else {
                processingStatusDrawable = context.getResources().getDrawable(R.drawable.round_corner_left_status_success);
                dispatchedStatusDrawable = context.getResources().getDrawable(R.drawable.status_success);
                deliveredStatusDrawable = context.getResources().getDrawable(R.drawable.round_corner_right_status_pending);
            }
        } else if ("Delivered".equalsIgnoreCase(status)) {
            if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
                processingStatusDrawable = context.getResources().getDrawable(R.drawable.round_corner_left_status_success, theme);
                dispatchedStatusDrawable = context.getResources().getDrawable(R.drawable.status_success, theme);
                deliveredStatusDrawable = context.getResources().getDrawable(R.drawable.round_corner_right_status_success, theme);
            } else {
                processingStatusDrawable = context.getResources().getDrawable(R.drawable.round_corner_left_status_success);
                dispatchedStatusDrawable = context.getResources().getDrawable(R.drawable.status_success);
                deliveredStatusDrawable = context.getResources().getDrawable(R.drawable.round_corner_right_status_success);
            }
        } else if ("Cancelled".equalsIgnoreCase(status)) {
            if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
                processingStatusDrawable = context.getResources().getDrawable(R.drawable.round_corner_left_status_cancel, theme);
                dispatchedStatusDrawable = context.getResources().getDrawable(R.drawable.status_cancel, theme);
                deliveredStatusDrawable = context.getResources().getDrawable(R.drawable.round_corner_right_status_cancel, theme);
            } else {
                processingStatusDrawable = context.getResources().getDrawable(R.drawable.round_corner_left_status_cancel);
                dispatchedStatusDrawable = context.getResources().getDrawable(R.drawable.status_cancel);
                deliveredStatusDrawable = context.getResources().getDrawable(R.drawable.round_corner_right_status_cancel);
            }
        } else if ("Processing".equalsIgnoreCase(status)) {
            if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
                processingStatusDrawable = context.getResources().getDrawable(R.drawable.round_corner_left_status_pending, theme);
                dispatchedStatusDrawable = context.getResources().getDrawable(R.drawable.status_pending, theme);
                deliveredStatusDrawable = context.getResources().getDrawable(R.drawable.round_corner_right_status_pending, theme);
            } else {
                processingStatusDrawable = context.getResources().getDrawable(R.drawable.round_corner_left_status_pending);
                dispatchedStatusDrawable = context.getResources().getDrawable(R.drawable.status_pending);
                deliveredStatusDrawable = context.getResources().getDrawable(R.drawable.round_corner_right_status_pending);
            }
        }


        // setBackground arrived in API 16; setBackgroundDrawable gives the same result on older
        // releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holder.statusProcessing.setBackground(processingStatusDrawable);
            holder.statusDispatched.setBackground(dispatchedStatusDrawable);
            holder.statusDelivered.setBackground(deliveredStatusDrawable);
        } else {
            holder.statusProcessing.setBackgroundDrawable(processingStatusDrawable);
            holder.statusDispatched.setBackgroundDrawable(dispatchedStatusDrawable);
            holder.statusDelivered.setBackgroundDrawable(deliveredStatusDrawable);
        }

        // The message depends on only two statuses. Cancelled shows red text and Processing shows
        // yellow. Every other value, including Confirmed, Dispatched, Delivered and unknown
        // strings, shows the green success text.
        TextView orderStatus = holder.orderStatus;
        if ("Cancelled".equalsIgnoreCase(status)) {
            orderStatus.setText("Order Cancelled");
            // The themed getColor overload needs API 23; earlier releases use the unthemed one.
            if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.M) {
                orderStatus.setTextColor(context.getResources().getColor(R.color.material_red_700, context.getApplicationContext().getTheme()));
            } else {
                orderStatus.setTextColor(context.getResources().getColor(R.color.material_red_700));
            }
        } else if ("Processing".equalsIgnoreCase(status)) {
            orderStatus.setText("Order Confirmation Awaiting.");
            if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.M) {
                orderStatus.setTextColor(context.getResources().getColor(R.color.material_yellow_700, context.getApplicationContext().getTheme()));
            } else {
                orderStatus.setTextColor(context.getResources().getColor(R.color.material_yellow_700));
            }
        } else {
            orderStatus.setText("Your order is successful.");
            if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.M) {
                orderStatus.setTextColor(context.getResources().getColor(R.color.material_green_700, context.getApplicationContext().getTheme()));
            } else {
                orderStatus.setTextColor(context.getResources().getColor(R.color.material_green_700));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero before the first setOrders call, so the list starts empty instead of
        // reading a null array.
        return this.orders == null ? 0 : orders.length;
    }

    /**
     * Holds one card's text views and acts as its own click listener, registered on the whole
     * card.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView orderDate, orderId, orderAmount, statusProcessing, statusDispatched, statusDelivered, orderStatus, selfPickView;

        public MyViewHolder(View itemView) {
            super(itemView);
            orderAmount = itemView.findViewById(R.id.order_amount);
            orderId = itemView.findViewById(R.id.order_id);
            orderDate = itemView.findViewById(R.id.order_date);
            statusProcessing = itemView.findViewById(R.id.status_processing);
            statusDispatched = itemView.findViewById(R.id.status_dispatched);
            statusDelivered = itemView.findViewById(R.id.status_delivered);
            orderStatus = itemView.findViewById(R.id.order_status);
            selfPickView = itemView.findViewById(R.id.self_pick_view);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is NO_POSITION (-1) while a layout is pending, so such a tap is
            // ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            onCardSelection(this, getAdapterPosition(), v);
        }
    }

    /**
     * Only the position is used to select the order; holder and view are not read. The detail
     * screen gets the order key under order_pk, with making_order set to false.
     */
    public void onCardSelection(MyViewHolder holder, int position, View view) {
        Order order = orders[position];
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("making_order", false);
        intent.putExtra("order_pk", order.getPk());
        context.startActivity(intent);
    }
}
