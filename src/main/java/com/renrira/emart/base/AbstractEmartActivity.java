/*
 * Base activity that tracks the foreground activity in a shared app holder, refreshes the cart on
 * resume, and wires cart, checkout and drawer-header views when a layout provides them. onResume
 * registers this activity as current, and onPause and onDestroy clear it only if it still matches,
 * so the cart and checkout handlers can act on whichever activity is in front. Checkout first
 * re-fetches the selected cart items from the server by their keys and marks changed or
 * unpublished items. It then either sends the user to the cart to review the changes, or on to
 * registration, activation or final checkout depending on the stored customer.
 */
package com.renrira.emart.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrira.emart.AppInfo;
import com.renrira.emart.DataCallback;
import com.renrira.emart.FinalCheckoutActivity;
import com.renrira.emart.MobileActivationActivity;
import com.renrira.emart.PreferenceConnector;
import com.renrira.emart.R;
import com.renrira.emart.RegisterMobileActivity;
import com.renrira.emart.ShoppingCartActivity;
import com.renrira.emart.api.ServiceLoader;
import com.renrira.emart.cart.ShoppingCart;
import com.renrira.emart.categories.service.ICategoryService;
import com.renrira.emart.data.CartItem;
import com.renrira.emart.data.Customer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

public class AbstractEmartActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the current one; the click handlers below read it to decide
        // whether the cart screen is already in front.
        AppInfo.INSTANCE.setCurrentActivity(this);
        ShoppingCart.getInstance(this).fireCartUpdateEvent(this);
    }

    @Override
    protected void onPause() {
        // Cleared before super, so a paused activity no longer counts as current.
        clearReferences();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        clearReferences();
        super.onDestroy();
    }

    private void clearReferences() {
        AbstractEmartActivity currentActivity = AppInfo.INSTANCE.getCurrentActivity();
        // Clears only while this activity is still the registered one; onDestroy can run after
        // another activity's onResume, and clearing unconditionally would unregister that newer
        // activity.
        if (this.equals(currentActivity))
            AppInfo.INSTANCE.setCurrentActivity(null);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Each view is optional; layouts without them skip the matching wiring.
        final TextView cartView = (TextView) findViewById(R.id.cart_view);
        final TextView cartDetailView = (TextView) findViewById(R.id.cart_detail_action);
        final TextView checkoutView = (TextView) findViewById(R.id.go_for_checkout);
        if (cartView != null) {
            View.OnClickListener cartClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AbstractEmartActivity currentActivity = AppInfo.INSTANCE.getCurrentActivity();
                    // If the cart screen is already in front, tapping the cart closes it with a
                    // slide-down; otherwise the cart opens with a slide-up.
                    if (currentActivity instanceof ShoppingCartActivity) {
                        overridePendingTransition(R.anim.slide_down, R.anim.stay);
                        onBackPressed();
                    } else {
                        startActivity(new Intent(getBaseContext(), ShoppingCartActivity.class));
                        overridePendingTransition(R.anim.slide_up, R.anim.stay);
                    }
                }
            };
            cartView.setOnClickListener(cartClickListener);
            // Assumes the cart detail view exists whenever the cart view does.
            cartDetailView.setOnClickListener(cartClickListener);
        }
        if (checkoutView != null) {
            checkoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<CartItem> selectedItems = ShoppingCart.getInstance(AbstractEmartActivity.this).getCart().getSelectedItems();
                    // With nothing selected there is nothing to re-price, so checkout goes
                    // straight to the customer check.
                    if (selectedItems == null || selectedItems.size() <= 0) {
                        verifyAndCheckout();
                        return;
                    }
                    ICategoryService categoryService = ServiceLoader.createService(ICategoryService.class);
                    StringBuilder builder = new StringBuilder();
                    // Joins the item keys into a comma-separated list; for example, keys 12, 7 and
                    // 30 give "12,7,30".
                    for (CartItem item : selectedItems) {
                        if (builder.length() == 0)
                            builder.append(item.getItemPk());
                        else
                            builder.append(",").append(item.getItemPk());
                    }
                    Call<JsonArray> call = categoryService.loadItemsByPk(builder.toString());
                    showProgress(true);
                    // Progress is shown before the call and hidden on every outcome, whether
                    // failure or success.
                    call.enqueue(new DataCallback<JsonArray>(AbstractEmartActivity.this, true) {
                        @Override
                        protected void failure(Throwable t) {
                            showProgress(false);
                        }

                        @Override
                        protected void failure(Response<JsonArray> response) {
                            showProgress(false);
                        }

                        @Override
                        protected void success(Response<JsonArray> response) {
                            showProgress(false);
                            JsonArray items = response.body();
                            Map<String, JsonObject> itemMap = new HashMap<>();
                            for (int i = 0; i < items.size(); i++) {
                                JsonObject element = items.get(i).getAsJsonObject();
                                // Keyed by the string form of pk so it matches the cart item's
                                // key, which is converted the same way below.
                                itemMap.put(String.valueOf(element.get("pk").getAsLong()), element);
                            }
                            boolean priceChanged = false;
                            // Re-reads the selection when the response arrives, so it reflects the
                            // cart at that moment.
                            List<CartItem> selectedItems = ShoppingCart.getInstance(AbstractEmartActivity.this).getCart().getSelectedItems();
                            for (CartItem item : selectedItems) {
                                JsonObject jsonObject = itemMap.get(String.valueOf(item.getItemPk()));
                                // An item missing from the response is treated as withdrawn: it is
                                // unpublished and counts as a change.
                                if (jsonObject == null) {
                                    priceChanged = true;
                                    item.setPublished(false);
                                } else {
                                    // Stores the fresh prices on the item. A change is flagged
                                    // when either price differs from the one stored in the cart or
                                    // the item is unpublished; for example, a cart sale_price of
                                    // 99.0 against a server value of 95.0 flags it.
                                    double sale_price = jsonObject.get("sale_price").getAsDouble();
                                    double mrp = jsonObject.get("mrp").getAsDouble();
                                    item.setUpdatedMrp(mrp);
                                    item.setUpdatedPrice(sale_price);
                                    JsonElement published = jsonObject.get("published");
                                    // A missing published field counts as unpublished.
                                    boolean publish = published != null && published.getAsBoolean();
                                    item.setPublished(publish);
                                    if (sale_price != item.getSale_price() || item.getMrp() != mrp || !publish)
                                        priceChanged = true;
                                }
                            }
                            // On any change the user is shown the cart instead of checking out; if
                            // the cart is already in front, it only refreshes its list.
                            if (priceChanged) {
                                AbstractEmartActivity currentActivity = AppInfo.INSTANCE.getCurrentActivity();
                                if (currentActivity instanceof ShoppingCartActivity) {
                                    ((ShoppingCartActivity) currentActivity).refreshItemList();
                                } else {
                                    startActivity(new Intent(getBaseContext(), ShoppingCartActivity.class));
                                    overridePendingTransition(R.anim.slide_up, R.anim.stay);
                                }
                            } else {
                                verifyAndCheckout();
                            }
                        }
                    });
                }
            });
        }
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        if (navigationView != null) {
            View headerView = navigationView.getHeaderView(0);
            TextView mobileText = (TextView) headerView.findViewById(R.id.user_mobile_text);
            Customer customer = PreferenceConnector.readObject(Customer.class, getBaseContext(), "customer", null);
            if (mobileText != null && customer != null && customer.getPhone_no() != 0) {
                mobileText.setVisibility(View.VISIBLE);
                mobileText.setText(String.valueOf(customer.getPhone_no()));
            }
        }
    }

    private void verifyAndCheckout() {
        // The stored customer decides the next step. With no customer, the user registers a mobile
        // number; with a pending activation code, the user activates it; otherwise the user goes
        // to final checkout. Each screen gets the making_order flag.
        Customer customer = PreferenceConnector.readObject(Customer.class, getBaseContext(), "customer", null);
        if (customer == null) {
            Intent i = new Intent(getBaseContext(), RegisterMobileActivity.class);
            i.putExtra("making_order", true);
            startActivity(i);
        } else if (customer.getActivation_code() != null) {
            Intent i = new Intent(getBaseContext(), MobileActivationActivity.class);
            i.putExtra("making_order", true);
            startActivity(i);
        } else {
            Intent i = new Intent(getBaseContext(), FinalCheckoutActivity.class);
            i.putExtra("making_order", true);
            startActivity(i);
        }
    }

    /**
     * Does nothing here; subclasses can override it to show or hide a progress indicator during
     * the checkout price check.
     */
    protected void showProgress(boolean show) {

    }

    public void setToolbar() {
        // Installs the toolbar only when the layout contains one.
        Toolbar actionBarToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (actionBarToolbar != null)
            setToolbar(actionBarToolbar);
    }

    public void setToolbar(Toolbar actionBarToolbar) {
        // Installs the toolbar as the action bar, then enables the up arrow on it.
        setSupportActionBar(actionBarToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
