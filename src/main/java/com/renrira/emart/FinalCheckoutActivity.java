/*
 * Runs the final checkout screen. On creation it loads pre-checkout data for the customer stored
 * in preferences. It saves the minimum order amount and shipping charges, writes the active
 * address into the cart from ShoppingCart.getInstance, fills the time-slot list and a radio list
 * of stores, then draws the totals. The self-pick checkbox switches between the address panel and
 * the time-slot and store panels, and showProgress(false) applies the same switch again. The
 * place-order button checks the cart, builds an order JSON with one entry per selected item and
 * sends it through OrderService. On success it resets the cart and opens the order detail screen.
 */
package com.renrira.emart;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.renrira.emart.adapter.TimeSlotAdapter;
import com.renrira.emart.api.ServiceLoader;
import com.renrira.emart.base.BaseActivity;
import com.renrira.emart.cart.ShoppingCart;
import com.renrira.emart.categories.service.AppService;
import com.renrira.emart.categories.service.OrderService;
import com.renrira.emart.data.Address;
import com.renrira.emart.data.Cart;
import com.renrira.emart.data.CartItem;
import com.renrira.emart.data.Customer;
import com.renrira.emart.data.PreCheckoutItems;
import com.renrira.emart.data.Store;
import com.renrira.emart.data.TimeSlot;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class FinalCheckoutActivity extends BaseActivity {
    private View mProgressView;
    private View mOrderDetail;
    private View mActionPlaceOrder;
    private TimeSlotAdapter listAdapter;
    private ListView listView;
    private TextView addressView;
    private TextView landmarkView;
    private TextView mobile;
    private CheckBox selfPickView;
    /**
     * Toggles between a filled address and the no-address prompt; it sits inside the wider panel
     * held by addressContainer.
     */
    private View addressLayout;
    private View noAddressLayout;
    /**
     * Outer address panel, hidden whenever self-pick is checked or progress is showing.
     */
    private View addressContainer;
    /**
     * Shown only in self-pick mode, together with storeListView.
     */
    private View timeSlotView;
    private View storeListView;
    private TextView todayAction;
    private TextView tomorrowAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_checkout);

        setToolbar();
        addressContainer = findViewById(R.id.address_view);
        timeSlotView = findViewById(R.id.time_slot_view);
        storeListView = findViewById(R.id.store_list_view);
        listView = findViewById(R.id.time_slot_list);

        addressView = findViewById(R.id.contact_address1);
        mobile = findViewById(R.id.contact_mobile);
        landmarkView = findViewById(R.id.contact_address2);
        mOrderDetail = findViewById(R.id.order_detail);
        mProgressView = findViewById(R.id.progress_indicator);
        mActionPlaceOrder = findViewById(R.id.action_place_order);
        selfPickView = findViewById(R.id.self_pick_view);
        addressLayout = findViewById(R.id.address_layout);
        noAddressLayout = findViewById(R.id.no_address_view);
        todayAction = findViewById(R.id.today_action);
        tomorrowAction = findViewById(R.id.tommorrow_action);
        // These listeners are instance fields, so they are built when the activity is constructed
        // and are non-null by the time onCreate registers them.
        todayAction.setOnClickListener(actionToday);
        tomorrowAction.setOnClickListener(actionTommorrow);
        listAdapter = new TimeSlotAdapter(this);
        View addAddressAction = findViewById(R.id.add_new_address_action);
        listView.setAdapter(listAdapter);
        mActionPlaceOrder.setOnClickListener(getOrderPlacementActionListener());
        addAddressAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), AddressListActivity.class);
                // The list screen returns under request code 102, which onActivityResult handles
                // only by redrawing from the cart.
                intent.putExtra("making_order", true);
                startActivityForResult(intent, 102);
            }
        });
        // The same panel rule is repeated right below for the initial state and again in
        // showProgress(false), so a change to the layout rules has to be made in all three places.
        selfPickView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    addressContainer.setVisibility(View.GONE);
                    timeSlotView.setVisibility(View.VISIBLE);
                    storeListView.setVisibility(View.VISIBLE);
                } else {
                    addressContainer.setVisibility(View.VISIBLE);
                    timeSlotView.setVisibility(View.GONE);
                    storeListView.setVisibility(View.GONE);
                }
            }
        });


        View searchView = findViewById(R.id.search_view);
        if (searchView != null) {
            searchView.setVisibility(View.GONE);
        }
        // A customer must already be saved under the "customer" key; the default is null and its
        // pk is read on the next lines.
        Customer customer = PreferenceConnector.readObject(Customer.class, getBaseContext(), "customer", null);
        AppService service = ServiceLoader.createService(AppService.class);
        Call<PreCheckoutItems> details = service.fetchPreCheckoutDetails(customer.getPk());
        showProgress(true);
        if (selfPickView.isChecked()) {
            addressContainer.setVisibility(View.GONE);
            timeSlotView.setVisibility(View.VISIBLE);
            storeListView.setVisibility(View.VISIBLE);
        } else {
            addressContainer.setVisibility(View.VISIBLE);
            timeSlotView.setVisibility(View.GONE);
            storeListView.setVisibility(View.GONE);
        }
        // The failure overrides only hide the progress, so the screen keeps its empty lists and
        // totals when the load fails.
        details.enqueue(new DataCallback<PreCheckoutItems>(this, true) {
            @Override
            protected void failure(Throwable t) {
                showProgress(false);
            }

            @Override
            protected void failure(Response<PreCheckoutItems> response) {
                showProgress(false);
            }

            @Override
            protected void success(Response<PreCheckoutItems> response) {
                showProgress(false);
                PreCheckoutItems preCheckoutItems = response.body();
                JsonObject profile = preCheckoutItems.getProfile();
                // Both values are kept in preferences so that updateView and the place-order
                // listener can read them back later, each with a default of 0.
                PreferenceConnector.writeInteger(getBaseContext(), "minimum_order_amount", profile.get("minimum_order_amount").getAsInt());
                PreferenceConnector.writeInteger(getBaseContext(), "shipping_charges", profile.get("shipping_charges").getAsInt());
                // The server's active address replaces the cart's address. Without one, the cart
                // address is cleared and tapping the no-address prompt opens NewAddressActivity
                // under request code 103.
                if (preCheckoutItems.getActive_address() != null) {
                    ShoppingCart.getInstance(getBaseContext()).getCart().setAddress(preCheckoutItems.getActive_address());
                } else {
                    ShoppingCart.getInstance(getBaseContext()).getCart().setAddress(null);
                    noAddressLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getBaseContext(), NewAddressActivity.class);
                            startActivityForResult(intent, 103);
                        }
                    });
                }
                listAdapter.setTimeSlots(preCheckoutItems.getTime_slots());

                // Deliver tomorrow when no slot is left for today
                boolean allDisabled = false;
                // The flag ends true only when the list is non-empty and every slot is disabled.
                // For disabled, disabled, enabled the loop breaks at the third slot with false, so
                // today is selected. An empty list also leaves it false.
                for (TimeSlot slot : preCheckoutItems.getTime_slots()) {
                    if (slot.isDisabled()) {
                        allDisabled = true;
                    } else {
                        allDisabled = false;
                        break;
                    }
                }

                if (allDisabled) {
                    selectTomorrow();
                } else {
                    selectToday();
                }
                Util.updateListViewSize(listView);

                final LayoutInflater inflater = LayoutInflater.from(FinalCheckoutActivity.this);
                final Store[] stores = preCheckoutItems.getStores();

                RadioGroup group = findViewById(R.id.rd_group);
                // Clears buttons from any earlier load before this response adds its own.
                group.removeAllViewsInLayout();

                for (Store store : stores) {
                    Log.e("store", store.toString());
                    View inflate = inflater.inflate(R.layout.layout_store_item, group, false);
                    RadioButton item = inflate.findViewById(R.id.rd_store);
                    item.setText(store.getName());
                    // The button id is the store pk so the group's checkedId can be mapped back to
                    // a store; the listener below takes the first store whose pk equals it.
                    item.setId(store.getPk());
                    // The cart's current store is matched by pk, not by object identity, so a
                    // store object from an earlier session still marks its button.
                    Store st = ShoppingCart.getInstance(getBaseContext()).getCart().getStore();
                    Log.e("cartStore", st == null ? "null" : st.toString());
                    // The cart's store is shown checked; the group takes it as its checked button
                    // when the button is added.
                    if (st != null && st.getPk() == store.getPk()) {
                        item.setChecked(true);
                    }
                    group.addView(item);
                }

                // The listener is attached only after the buttons are added, so the pre-checked
                // cart store does not fire it. If no store has the checked id, the cart's store is
                // set to null.
                group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        Store cart_store = null;
                        for (Store store : stores) {
                            if (store.getPk() == checkedId) {
                                cart_store = store;
                                break;
                            }
                        }
                        ShoppingCart.getInstance(getBaseContext()).getCart().setStore(cart_store);
                    }
                });
                // Runs last so the totals and address reflect the address just written into the
                // cart.
                updateView();
            }
        });
    }

    View.OnClickListener actionToday = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectToday();
        }
    };
    View.OnClickListener actionTommorrow = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectTomorrow();
        }
    };

    /**
     * Highlights the today tab, greys the tomorrow tab and switches the adapter to today;
     * selectTomorrow mirrors this exactly.
     */
    void selectToday() {
        todayAction.setBackgroundResource(R.drawable.text_round_corner);
        todayAction.setTextColor(Util.getColor(getBaseContext(), R.color.white));
        tomorrowAction.setBackgroundResource(R.color.white);
        tomorrowAction.setTextColor(Util.getColor(getBaseContext(), R.color.main_color_grey_700));
        listAdapter.setToday(true);
    }

    void selectTomorrow() {

        tomorrowAction.setBackgroundResource(R.drawable.text_round_corner);
        todayAction.setBackgroundResource(R.color.white);
        todayAction.setTextColor(Util.getColor(getBaseContext(), R.color.main_color_grey_700));
        tomorrowAction.setTextColor(Util.getColor(getBaseContext(), R.color.white));
        listAdapter.setToday(false);
    }

    /**
     * Draws the address panel and the three amounts from the cart total and the stored minimum and
     * shipping values. With minimum 500 and shipping 40, a total of 450 keeps shipping 40 and
     * payable is 490, while a total of 600 drops shipping to 0 and payable is 600. With minimum
     * 500 and shipping 0, a total of 450 raises the toast and shows shipping 0.
     */
    private void updateView() {

        TextView total = findViewById(R.id.checkout_total_amount);
        TextView shipping = findViewById(R.id.checkout_shipping_amount);
        TextView payable = findViewById(R.id.checkout_payable_amount);


        double amount = ShoppingCart.getInstance(this).getCart().getTotalAmount();
        // The cart total is rounded to whole rupees for display and comparison, so 449.5 becomes
        // 450.
        long totalAmount = Math.round(amount);
        int min_amount = PreferenceConnector.readInteger(this, "minimum_order_amount", 0);
        int shipping_amount = PreferenceConnector.readInteger(this, "shipping_charges", 0);
        // The toast appears only when a minimum exists and no shipping charge is configured; with
        // a nonzero charge a small order is allowed and pays shipping instead.
        if (min_amount > 0 && shipping_amount == 0 && totalAmount < min_amount) {
            Toast.makeText(getBaseContext(), "You cannot place order of amount lower than Rs." + min_amount, Toast.LENGTH_LONG).show();
            shipping_amount = 0;
        } else if (totalAmount >= min_amount) {
            shipping_amount = 0;
        }
        Cart cart = ShoppingCart.getInstance(getBaseContext()).getCart();
        Address address = cart.getAddress();
        // With no address in the cart, the prompt to add one is shown instead of the contact
        // fields.
        if (address != null) {
            addressLayout.setVisibility(View.VISIBLE);
            noAddressLayout.setVisibility(View.GONE);
            String address1 = address.getAddress();
            String landmark = address.getLandmark();
            mobile.setText(address.getPhone_no());
            landmarkView.setText(landmark);
            addressView.setText(address1);
        } else {
            addressLayout.setVisibility(View.GONE);
            noAddressLayout.setVisibility(View.VISIBLE);
        }
        total.setText(String.valueOf(getResources().getString(R.string.Rs) + totalAmount));
        shipping.setText(String.valueOf(getResources().getString(R.string.Rs) + shipping_amount));
        payable.setText(String.valueOf(getResources().getString(R.string.Rs) + (totalAmount + shipping_amount)));
    }

    /**
     * Checks run in order: an empty cart, then a missing address for delivery or a missing time
     * slot or store for self-pick, then the minimum amount for delivery only. Each failure shows a
     * toast and returns before progress is shown, so no request is sent.
     */
    private View.OnClickListener getOrderPlacementActionListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Cart cart = ShoppingCart.getInstance(getBaseContext()).getCart();
                try {
                    JSONObject orderJson = new JSONObject();
                    Address deliveryAddress = cart.getAddress();
                    boolean selfPick = selfPickView.isChecked();
                    // This holds the rounded MRP total; the sent discount is MRP minus sale total,
                    // so an MRP of 520 and a total of 480 send 40.
                    long discount = Math.round(cart.getTotalMrpAmount());
                    long total_amount = Math.round(cart.getTotalAmount());
                    List<CartItem> item = cart.getSelectedItems();
                    if (item == null || item.size() == 0) {
                        Toast.makeText(getBaseContext(), "You cannot place order with empty cart.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!selfPick) {
                        if (deliveryAddress == null || deliveryAddress.getAddress() == null) {
                            Toast.makeText(getBaseContext(), "Delivery Address is not defined.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        if (ShoppingCart.getInstance(getBaseContext()).getCart().getTimeSlot() == null) {
                            Toast.makeText(getBaseContext(), "Select time slot before continue.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (ShoppingCart.getInstance(getBaseContext()).getCart().getStore() == null) {
                            Toast.makeText(getBaseContext(), "Select Store before continue.", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    int min_amount = PreferenceConnector.readInteger(getBaseContext(), "minimum_order_amount", 0);
                    int shipping_amount = PreferenceConnector.readInteger(getBaseContext(), "shipping_charges", 0);
                    // Self-pick orders skip the minimum, and delivery orders are blocked only when
                    // no shipping charge is configured, matching the toast rule in updateView.
                    if (!selfPick && min_amount > total_amount && shipping_amount == 0) {
                        Toast.makeText(getBaseContext(), "You cannot place order of amount lower than Rs." + min_amount, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    showProgress(true);

                    // A self-pick order with no cart address still sends an empty address object.
                    JSONObject jsonAddress = new JSONObject();
                    if (deliveryAddress != null) {
                        jsonAddress.put("address", deliveryAddress.getAddress());
                        jsonAddress.put("landmark", deliveryAddress.getLandmark());
                        jsonAddress.put("phone_no", deliveryAddress.getPhone_no());
                        jsonAddress.put("contact_name", deliveryAddress.getName());
                    }
                    orderJson.put("address", jsonAddress);
                    // Shipping is waived at or above the minimum, which gives the same shipping
                    // value that updateView showed on screen.
                    if (total_amount >= min_amount) {
                        shipping_amount = 0;
                    }
                    orderJson.put("total_amount", total_amount);
                    orderJson.put("discount", discount - total_amount);
                    orderJson.put("shipping_charges", shipping_amount);
                    orderJson.put("self_pick", selfPick);
                    orderJson.put("payable_amount", (total_amount + shipping_amount));
                    // The slot fields are sent whenever the cart holds a slot, including for
                    // delivery orders.
                    if (cart.getTimeSlot() != null) {
                        orderJson.put("today", cart.isDeliverToday());
                        orderJson.put("start_time", cart.getTimeSlot().getStart());
                        orderJson.put("end_time", cart.getTimeSlot().getEnd());
                    }
                    if (cart.getStore() != null) {
                        orderJson.put("store_pk", cart.getStore().getPk());
                    }
                    JSONArray lineItems = new JSONArray();

                    for (CartItem cartItem : item) {
                        JSONObject lineItem = new JSONObject();
                        lineItem.put("pk", cartItem.getItemPk());
                        lineItem.put("__quantity__", cartItem.getSelected_quantity());
                        lineItem.put("discount", cartItem.getDiscount());
                        lineItem.put("price", cartItem.getSale_price());
                        // The line total uses the unrounded sale price, so a price of 45.5 and a
                        // quantity of 3 give 136.5, while the order-level amounts are rounded.
                        double total = cartItem.getSale_price() * cartItem.getSelected_quantity();
                        lineItem.put("mrp", cartItem.getMrp());
                        lineItem.put("total", total);
                        lineItem.put("title", cartItem.getTitle());
                        lineItem.put("subtitle", cartItem.getSubtitle());
                        lineItem.put("item_type_name", cartItem.getProduct_type());
                        lineItem.put("product_image_url", cartItem.getImage());
                        lineItems.put(lineItem);
                    }
                    orderJson.put("line_items", lineItems);
                    OrderService service = ServiceLoader.createService(OrderService.class);
                    Customer customer = PreferenceConnector.readObject(Customer.class, getBaseContext(), "customer", null);
                    // The customer is read again from preferences and must be present, as in
                    // onCreate.
                    Call<JsonObject> call = service.generateOrder(orderJson.toString(), customer.getPk(), customer.getPhone_no(), Util.getDeviceId(getBaseContext()));
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Response<JsonObject> response, Retrofit retrofit) {
                            showProgress(false);
                            // A successful response whose success flag is false only hides the
                            // progress; the cart stays unchanged and the screen remains open.
                            if (response.isSuccess()) {
                                JsonObject body = response.body();
                                boolean success = body.get("success").getAsBoolean();
                                if (success) {
                                    Toast.makeText(getBaseContext(), "Order Placed Successfully.", Toast.LENGTH_LONG).show();
                                    // Clear Shopping Cart
                                    ShoppingCart.getInstance(getBaseContext()).reset(getBaseContext());
                                    // Move user to Order Page
                                    long order_pk = body.get("order_pk").getAsLong();
                                    // Finishing removes this checkout from the back stack, so
                                    // going back does not return to the screen of the cart that
                                    // was just reset.
                                    Intent home = new Intent(getBaseContext(), OrderDetailActivity.class);
                                    home.putExtra("order_pk", order_pk);
                                    startActivity(home);
                                    finish();
                                }
                            } else {
                                try {
                                    // Shows the server's error text; if reading the body fails,
                                    // the HTTP status code is shown instead.
                                    Toast.makeText(getBaseContext(), response.errorBody().string(), Toast.LENGTH_LONG).show();
                                } catch (IOException e) {
                                    Toast.makeText(getBaseContext(), "ErrorCode:" + response.code(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            showProgress(false);
                            Toast.makeText(getBaseContext(), "No Internet Connection.", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (JSONException e) {
                    // Hides progress, since a put can fail after showProgress(true) was called.
                    showProgress(false);
                    e.printStackTrace();
                }
            }
        };
    }


    /**
     * While loading it hides the order detail, the place-order button and the address and
     * time-slot panels; when loading ends it restores them following the self-pick checkbox.
     */
    @Override
    protected void showProgress(boolean status) {
        mProgressView.setVisibility(status ? View.VISIBLE : View.GONE);
        mOrderDetail.setVisibility(status ? View.GONE : View.VISIBLE);
        if (status) {
            addressContainer.setVisibility(View.GONE);
            timeSlotView.setVisibility(View.GONE);
        } else {
            if (selfPickView.isChecked()) {
                addressContainer.setVisibility(View.GONE);
                timeSlotView.setVisibility(View.VISIBLE);
                storeListView.setVisibility(View.VISIBLE);
            } else {
                addressContainer.setVisibility(View.VISIBLE);
                timeSlotView.setVisibility(View.GONE);
                storeListView.setVisibility(View.GONE);
            }
        }
        mActionPlaceOrder.setVisibility(status ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are ignored, so a cancelled address screen also redraws;
        // updateView reads the address back from the cart.
        switch (requestCode) {
            case 102: {
                updateView();
                break;
            }
            case 103: {
                updateView();
                break;
            }
        }
    }
}
