/*
 * Shows one order, whose key comes in the launching intent's "order_pk" extra, and lets the user
 * cancel it. onCreate binds the views, builds one OrderService and hands it both to the cancel
 * dialog's callback and to refreshData. refreshData fetches the order and fills the line items,
 * amounts, address, date and a three-step status bar from that single reply. A cancel request that
 * returns a well-formed body reloads the order through refreshData, so the cancel action and
 * status follow what the server now reports. While a request runs, showProgress swaps the whole
 * order form for the spinner.
 */
package com.renrira.emart;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.renrira.emart.adapter.OrderLineItemAdapter;
import com.renrira.emart.api.ServiceLoader;
import com.renrira.emart.base.BaseActivity;
import com.renrira.emart.categories.service.OrderService;
import com.renrira.emart.data.Order;
import com.renrira.emart.util.DialogConfirmCancelOrder;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class OrderDetailActivity extends BaseActivity {
    /**
     * Server key of the order shown; it is -1 when the intent carries no "order_pk" extra, and
     * that value is still sent to both requests.
     */
    private long orderPk;
    private ProgressBar mProgressView;
    private TextView orderShippingAmountView;
    private TextView orderTotalAmountView;
    private TextView orderPayableAmountView;
    /**
     * Holds the cancel action; refreshData shows it only while the server marks the order
     * cancelable.
     */
    private View actionViewContainer;
    private TextView selfPickView;
    /**
     * Root of the order content; showProgress hides it while a request is in flight so half-filled
     * fields are not seen.
     */
    private View appForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        orderTotalAmountView = (TextView) findViewById(R.id.order_total_amount);
        orderShippingAmountView = (TextView) findViewById(R.id.order_shipping_amount);
        orderPayableAmountView = (TextView) findViewById(R.id.order_payable_amount);
        selfPickView = (TextView) findViewById(R.id.self_pick_view);
        actionViewContainer = findViewById(R.id.action_order_view);
        View cancelOrder = findViewById(R.id.cancel_order_action);
        appForm = findViewById(R.id.order_detail);
        mProgressView = (ProgressBar) findViewById(R.id.progress_indicator);
        // Tints the spinner with the primary dark color; API 23 and up use the theme-aware
        // getColor overload, older levels use the single-argument one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            mProgressView.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark, getApplicationContext().getTheme()), PorterDuff.Mode.MULTIPLY);
        }
        else{
            mProgressView.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.MULTIPLY);
        }

        // The layout may include a search view; it is hidden when present, and the null check
        // keeps layouts without it working.
        View search = findViewById(R.id.search_view);
        if (search != null){
            search.setVisibility(View.GONE);
        }
        Intent intent = this.getIntent();
        orderPk = intent.getLongExtra("order_pk", -1);

        // One service instance serves every request this screen makes: the cancel callback
        // captures it and refreshData receives it.
        final OrderService service = ServiceLoader.createService(OrderService.class);
        cancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog subclass supplies onYesClick, so the cancel request is sent only
                // after the user confirms.
                new DialogConfirmCancelOrder(OrderDetailActivity.this){
                    @Override
                    protected void onYesClick() {
                        Call<JsonObject> call = service.orderCancel(orderPk);
                    // The form stays hidden until one of the two callbacks below calls
                    // showProgress(false).
                    showProgress(true);
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Response<JsonObject> response, Retrofit retrofit) {
                            showProgress(false);
                            // An HTTP error, or a body without "success" and "message", is shown
                            // as its error code and reloads nothing.
                            JsonObject result = response.body();
                            if (!response.isSuccess() || result == null || !result.has("success") || !result.has("message")) {
                                Toast.makeText(OrderDetailActivity.this, "ErrorCode:" + response.code(), Toast.LENGTH_LONG).show();
                                return;
                            }
                            // The order is reloaded whether success is true or false, so the
                            // screen shows the server's state either way; the server's message
                            // appears as a short toast on success and a long one otherwise.
                            boolean success = result.get("success").getAsBoolean();
                            String message = result.get("message").getAsString();
                            refreshData(service);
                            Toast.makeText(OrderDetailActivity.this, message, success?Toast.LENGTH_SHORT:Toast.LENGTH_LONG).show();

                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // Runs when no response arrives or it can't be read; the user sees a
                            // fixed no-connection message and nothing is reloaded.
                            showProgress(false);
                            Toast.makeText(OrderDetailActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                        }
                    });
                    }
                }.showDialog();
            }
        });
        refreshData(service);

    }

    /**
     * Fetches the order by orderPk and, on an HTTP success, writes every part of the screen from
     * that one Order; on an HTTP error only a toast with the status code appears and the earlier
     * contents stay.
     */
    private void refreshData(OrderService service) {
        Call<Order> call = service.orderDetail(orderPk);
        showProgress(true);
        call.enqueue(new Callback<Order>() {
            @Override
            public void onResponse(Response<Order> response, Retrofit retrofit) {
                // Called before branching so the form comes back even when the request failed.
                showProgress(false);
                if (response.isSuccess()) {
                    Order o = response.body();
                    ListView orderItemsView = (ListView) findViewById(R.id.order_item_list);
                    // A fresh adapter on each reload replaces the line items from any earlier
                    // fetch.
                    OrderLineItemAdapter adapter = new OrderLineItemAdapter(getBaseContext(), android.R.layout.simple_list_item_1);
                    adapter.setOrderItems(o.getLine_items());
                    orderItemsView.setAdapter(adapter);
                    // Runs after setAdapter so the list view it is given already holds the new
                    // rows.
                    Util.updateListViewSize(orderItemsView);

                    actionViewContainer.setVisibility(o.isCancelable()?View.VISIBLE:View.GONE);


                    // Each amount is the R.string.Rs prefix followed by the number as Java turns
                    // it into text.
                    orderTotalAmountView.setText(String.valueOf(getResources().getString(R.string.Rs)+o.getTotal_amount()));
                    orderShippingAmountView.setText(String.valueOf(getResources().getString(R.string.Rs)+o.getShipping_charges()));
                    orderPayableAmountView.setText(String.valueOf(getResources().getString(R.string.Rs)+o.getPayable_amount()));

                    View addressView = findViewById(R.id.address_view);
                    TextView nameView = (TextView) findViewById(R.id.contact_name);
                    TextView addressNameView = (TextView) findViewById(R.id.contact_address);
                    // Self-pick orders show the self-pick note and hide the delivery address;
                    // other orders hide the note and fill in the address block.
                    if (o.isSelf_pick()){
                        selfPickView.setVisibility(View.VISIBLE);
                        addressView.setVisibility(View.GONE);
                    }
                    else{
                        selfPickView.setVisibility(View.GONE);
                        addressView.setVisibility(View.VISIBLE);
                        nameView.setText(o.getContact_name());
                        // Landmark and phone are appended only when non-null: address "A",
                        // landmark "B", phone "C" gives "A, B, Mobile:C"; with no landmark it
                        // becomes "A, Mobile:C".
                        String address = o.getAddress();
                        if(o.getLandmark() != null){
                            address = address + ", "+ o.getLandmark();
                        }
                        if(o.getPhone_no() != null){
                            address = address + ", "+ "Mobile:" + o.getPhone_no();
                        }
                        addressNameView.setText(address);
                    }
                    TextView amountView = (TextView) findViewById(R.id.order_amount);
                    TextView orderIdView = (TextView) findViewById(R.id.order_id);
                    TextView dateView = (TextView) findViewById(R.id.order_date);
                    TextView receivedView = (TextView) findViewById(R.id.status_received);
                    TextView dispatchedView = (TextView) findViewById(R.id.status_dispatched);
                    TextView deliveredView = (TextView) findViewById(R.id.status_delivered);
                    // order_date is taken as epoch milliseconds and shown in the device's default
                    // time zone and locale.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(o.getOrder_date());

                    // The pattern gives a two-digit day, a comma, the month abbreviation, the
                    // four-digit year and a 12-hour time with an AM/PM marker.
                    dateView.setText(new SimpleDateFormat("dd,MMM yyyy hh:mm a").format(calendar.getTime()));
                    orderIdView.setText(o.getOrder_id());
                    amountView.setText(String.valueOf(getResources().getString(R.string.Rs)+o.getPayable_amount()));

                    // These stay null for any status not matched below, and a null background
                    // leaves all three segments without a background.
                    Drawable receivedDrawable = null;
                    Drawable dispatchedDrawable = null;
                    Drawable deliveredDrawable = null;

                    // Matching is case-insensitive, and with the constant first a null status
                    // matches nothing instead of throwing.
                    String status = o.getStatus();
                    Resources.Theme theme = getApplicationContext().getTheme();
                        // Segments from left to right are received, dispatched and delivered:
                        // Confirmed fills the first, Dispatched the first two and Delivered all
                        // three, while Cancelled marks all three cancelled and Processing leaves
                        // all three pending.
                        if("Confirmed".equalsIgnoreCase(status)){
                            // API 21 and up load drawables with the application theme, and older
                            // levels use the theme-less overload; both branches pick the same
                            // drawables.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                receivedDrawable = getResources().getDrawable(R.drawable.round_corner_left_status_success, theme);
                                dispatchedDrawable = getResources().getDrawable(R.drawable.status_pending, theme);
                                deliveredDrawable = getResources().getDrawable(R.drawable.round_corner_right_status_pending, theme);

                            }
                            else{
                                receivedDrawable = getResources().getDrawable(R.drawable.round_corner_left_status_success);
                                dispatchedDrawable = getResources().getDrawable(R.drawable.status_pending);
                                deliveredDrawable = getResources().getDrawable(R.drawable.round_corner_right_status_pending);
                            }
                        }
                        else if("Dispatched".equalsIgnoreCase(status)){
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                receivedDrawable = getResources().getDrawable(R.drawable.round_corner_left_status_success, theme);
                                dispatchedDrawable = getResources().getDrawable(R.drawable.status_success, theme);
                                deliveredDrawable = getResources().getDrawable(R.drawable.round_corner_right_status_pending, theme);

                            }
                            else{
                                receivedDrawable = getResources().getDrawable(R.drawable.round_corner_left_status_success);
                                dispatchedDrawable = getResources().getDrawable(R.drawable.status_success);
                                deliveredDrawable = getResources().getDrawable(R.drawable.round_corner_right_status_pending);
                            }                        }
                        else if("Delivered".equalsIgnoreCase(status)){
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                receivedDrawable = getResources().getDrawable(R.drawable.round_corner_left_status_success, theme);
                                dispatchedDrawable = getResources().getDrawable(R.drawable.status_success, theme);
                                deliveredDrawable = getResources().getDrawable(R.drawable.round_corner_right_status_success, theme);

                            }
                            else{
                                receivedDrawable = getResources().getDrawable(R.drawable.round_corner_left_status_success);
                                dispatchedDrawable = getResources().getDrawable(R.drawable.status_success);
                                deliveredDrawable = getResources().getDrawable(R.drawable.round_corner_right_status_success);
                            }                        }
                        else if("Cancelled".equalsIgnoreCase(status)){
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                receivedDrawable = getResources().getDrawable(R.drawable.round_corner_left_status_cancel, theme);
                                dispatchedDrawable = getResources().getDrawable(R.drawable.status_cancel, theme);
                                deliveredDrawable = getResources().getDrawable(R.drawable.round_corner_right_status_cancel, theme);

                            }
                            else{
                                receivedDrawable = getResources().getDrawable(R.drawable.round_corner_left_status_cancel);
                                dispatchedDrawable = getResources().getDrawable(R.drawable.status_cancel);
                                deliveredDrawable = getResources().getDrawable(R.drawable.round_corner_right_status_cancel);
                            }                        }
                        else if("Processing".equalsIgnoreCase(status)){
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                receivedDrawable = getResources().getDrawable(R.drawable.round_corner_left_status_pending, theme);
                                dispatchedDrawable = getResources().getDrawable(R.drawable.status_pending, theme);
                                deliveredDrawable = getResources().getDrawable(R.drawable.round_corner_right_status_pending, theme);
                            }
                            else{
                                receivedDrawable = getResources().getDrawable(R.drawable.round_corner_left_status_pending);
                                dispatchedDrawable = getResources().getDrawable(R.drawable.status_pending);
                                deliveredDrawable = getResources().getDrawable(R.drawable.round_corner_right_status_pending);
                            }
                        }

                    // The heading text only singles out Cancelled (red) and Processing (yellow);
                    // every other status, including an unknown or null one, gets the green success
                    // text.
                    TextView statusView = (TextView)findViewById(R.id.order_status);
                    if("Cancelled".equalsIgnoreCase(status)) {
                        statusView.setText("Order Cancelled");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                            statusView.setTextColor(getResources().getColor(R.color.material_red_700, getApplicationContext().getTheme()));
                        }
                        else {
                            statusView.setTextColor(getResources().getColor(R.color.material_red_700));
                        }
                    }
                    else if("Processing".equalsIgnoreCase(status)) {
                        statusView.setText("Order Confirmation Awaiting.");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                            statusView.setTextColor(getResources().getColor(R.color.material_yellow_700, getApplicationContext().getTheme()));
                        }
                        else {
                            statusView.setTextColor(getResources().getColor(R.color.material_yellow_700));
                        }
                    }
                    else{
                        statusView.setText("Your order is successful.");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                            statusView.setTextColor(getResources().getColor(R.color.material_green_700, getApplicationContext().getTheme()));
                        }
                        else {
                            statusView.setTextColor(getResources().getColor(R.color.material_green_700));
                        }
                    }

                    // setBackground exists from API 16; below that, setBackgroundDrawable does the
                    // same job.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                        receivedView.setBackground(receivedDrawable);
                        dispatchedView.setBackground(dispatchedDrawable);
                        deliveredView.setBackground(deliveredDrawable);
                    }
                    else{
                        receivedView.setBackgroundDrawable(receivedDrawable);
                        dispatchedView.setBackgroundDrawable(dispatchedDrawable);
                        deliveredView.setBackgroundDrawable(deliveredDrawable);
                    }
                }
                else{

                    // An error response leaves the previously shown order unchanged and reports
                    // only the HTTP status code.
                    Toast.makeText(getBaseContext(), "ErrorCode:"+response.code(), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Throwable t) {
                // Covers failures with no usable response; the form is shown again with whatever
                // it held before.
                showProgress(false);
                Toast.makeText(getBaseContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        });
    }



    @Override
    protected void showProgress(final boolean show) {

        // The spinner and the order form are toggled opposite each other, so exactly one of them
        // is visible.
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        appForm.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
