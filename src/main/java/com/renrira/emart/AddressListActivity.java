/*
 * Lists the stored customer's addresses from the server and lets each row select, edit or delete
 * one through the AddressAction callbacks that the adapter invokes. Every server call goes through
 * Reply, which shows DataCallback's toasts on failure and brings the list back. Each success
 * either reloads the list or, for a selection made during checkout, finishes the screen. Because
 * onResume reloads, returning from NewAddressActivity after an add or edit shows the change
 * without extra wiring. The customer is read once in onCreate, and its pk keys the list and select
 * calls.
 */
package com.renrira.emart;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renrira.emart.adapter.AddressAdapter;
import com.renrira.emart.api.AddressAction;
import com.renrira.emart.api.ServiceLoader;
import com.renrira.emart.base.BaseActivity;
import com.renrira.emart.cart.ShoppingCart;
import com.renrira.emart.categories.service.AppService;
import com.renrira.emart.data.Address;
import com.renrira.emart.data.Customer;

import retrofit.Response;

/**
 * The customer's saved addresses. The chosen one becomes active and the cart's address; while
 * "making_order" the screen then returns to checkout.
 */
public class AddressListActivity extends BaseActivity implements AddressAction {

    private ProgressBar mProgressView;
    private RecyclerView recyclerView;
    private AddressAdapter addressAdapter;
    private AppService service;
    private Customer customer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        mProgressView = findViewById(R.id.progress_indicator);
        // getColor with a theme exists only from API 23 (M); older versions use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mProgressView.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark, this.getApplicationContext().getTheme()), PorterDuff.Mode.MULTIPLY);
        } else {
            mProgressView.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.MULTIPLY);
        }
        recyclerView = findViewById(R.id.address_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        addressAdapter = new AddressAdapter(this);
        recyclerView.setAdapter(addressAdapter);
        service = ServiceLoader.createService(AppService.class);
        // Read from preferences with a null default; every call below dereferences it for its pk,
        // so a stored customer is expected before this screen opens.
        customer = PreferenceConnector.readObject(Customer.class, this, PreferenceConnector.CUSTOMER, null);
        findViewById(R.id.add_address_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddressListActivity.this, NewAddressActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAddresses();
    }

    private void loadAddresses() {
        // The progress bar hides the list until a reply arrives; this success and Reply's two
        // failure handlers hide it again.
        showProgress(true);
        service.addressList(customer.getPk()).enqueue(new Reply<Address[]>() {
            @Override
            protected void success(Response<Address[]> response) {
                showProgress(false);
                addressAdapter.setAddresses(response.body());
            }
        });
    }

    @Override
    public void selectAddress(final Address address) {
        showProgress(true);
        // The server marks the address active first; only then is the local copy flagged, so the
        // cart receives an address whose active flag is true.
        service.makeAddressActive(address.getPk(), customer.getPk()).enqueue(new Reply<JsonObject>() {
            @Override
            protected void success(Response<JsonObject> response) {
                address.setActive(true);
                // The address is set on the shared cart before updateCartLocally runs, so the
                // local update carries the new address.
                ShoppingCart.getInstance(getBaseContext()).getCart().setAddress(address);
                ShoppingCart.getInstance(getBaseContext()).updateCartLocally(getBaseContext());
                // Opened with making_order, the screen closes and the caller resumes with the cart
                // already holding this address; otherwise the list reloads so the active tint
                // moves to the new row.
                if (getIntent().getBooleanExtra("making_order", false)) {
                    finish();
                } else {
                    loadAddresses();
                }
            }
        });
    }

    @Override
    public void editAddress(Address address) {
        Intent intent = new Intent(this, NewAddressActivity.class);
        // The address travels as JSON and NewAddressActivity parses it back, so its pk stays in
        // the JSON that the save sends.
        intent.putExtra("address", new Gson().toJson(address));
        startActivity(intent);
    }

    @Override
    public void deleteAddress(Long addressPk) {
        showProgress(true);
        service.deleteAddress(addressPk).enqueue(new Reply<JsonObject>() {
            @Override
            protected void success(Response<JsonObject> response) {
                loadAddresses();
            }
        });
    }

    /** A reply to this screen: a failure shows its toast and the list again. */
    private abstract class Reply<T> extends DataCallback<T> {
        Reply() {
            // Passing true turns on DataCallback's toasts for HTTP errors and lost connections;
            // the overrides below then restore the list.
            super(AddressListActivity.this, true);
        }

        @Override
        protected void failure(Throwable t) {
            showProgress(false);
        }

        @Override
        protected void failure(Response<T> response) {
            showProgress(false);
        }
    }

    @Override
    protected void showProgress(boolean show) {
        // The spinner and the list swap visibility, so exactly one of them shows.
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getSelfNavDrawerItem() {
        return R.id.nav_addresses;
    }
}
