/*
 * Edits an Address object, either empty or parsed from the JSON extra, through four required
 * fields, and posts it to the server as JSON. The object is filled from the form only after every
 * field passes validation, and it is tied to the stored customer's pk. On success, the pk from the
 * reply is kept on the object, the cart is saved locally, and the screen finishes with RESULT_OK.
 * While the request runs, the form is hidden behind the progress bar.
 */
package com.renrira.emart;

import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renrira.emart.api.ServiceLoader;
import com.renrira.emart.base.BaseActivity;
import com.renrira.emart.cart.ShoppingCart;
import com.renrira.emart.categories.service.AppService;
import com.renrira.emart.data.Address;
import com.renrira.emart.data.Customer;

import retrofit.Response;

/**
 * Adds an address, or edits the one passed as JSON in the "address" extra; the saved address is
 * the active one and the cart's.
 */
public class NewAddressActivity extends BaseActivity {

    private ProgressBar mProgressView;
    private View mFormView;
    private EditText nameView, addressView, landmarkView, phoneView;
    private Address address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address);
        mProgressView = findViewById(R.id.progress_indicator);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mProgressView.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark, this.getApplicationContext().getTheme()), PorterDuff.Mode.MULTIPLY);
        } else {
            mProgressView.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.MULTIPLY);
        }
        mFormView = findViewById(R.id.address_form);
        nameView = findViewById(R.id.new_address_name);
        addressView = findViewById(R.id.new_address_address);
        landmarkView = findViewById(R.id.new_address_landmark);
        phoneView = findViewById(R.id.new_address_phone);
        String json = getIntent().getStringExtra("address");
        // Without the extra, a fresh Address with no pk is used; with it, the parsed address keeps
        // its pk in the JSON that the save sends.
        address = json == null ? new Address() : new Gson().fromJson(json, Address.class);
        nameView.setText(address.getName());
        addressView.setText(address.getAddress());
        landmarkView.setText(address.getLandmark());
        phoneView.setText(address.getPhone_no());
        View searchView = findViewById(R.id.search_view);
        searchView.setVisibility(View.GONE);
        findViewById(R.id.save_address_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        View focusView = null;
        // Every empty field gets its own error, and the last empty one in this order takes focus:
        // with both name and phone empty, focus lands on name.
        for (EditText field : new EditText[]{phoneView, landmarkView, addressView, nameView}) {
            field.setError(null);
            if (TextUtils.isEmpty(field.getText().toString().trim())) {
                field.setError(getString(R.string.error_field_required));
                focusView = field;
            }
        }
        if (focusView != null) {
            focusView.requestFocus();
            return;
        }
        Customer customer = PreferenceConnector.readObject(Customer.class, this, PreferenceConnector.CUSTOMER, null);
        // The customer pk links the address to the stored customer; setActive(true) below makes a
        // new or edited address the active one.
        address.setCustomer_pk(customer.getPk());
        address.setName(nameView.getText().toString().trim());
        address.setAddress(addressView.getText().toString().trim());
        address.setLandmark(landmarkView.getText().toString().trim());
        address.setPhone_no(phoneView.getText().toString().trim());
        address.setActive(true);
        AppService service = ServiceLoader.createService(AppService.class);
        showProgress(true);
        service.updateAddress(new Gson().toJson(address)).enqueue(new DataCallback<JsonObject>(this, true) {
            @Override
            protected void failure(Throwable t) {
                showProgress(false);
            }

            @Override
            protected void failure(Response<JsonObject> response) {
                showProgress(false);
            }

            @Override
            protected void success(Response<JsonObject> response) {
                // The reply's pk replaces any earlier one, so a new address carries the server's
                // key before it goes into the cart.
                address.setPk(response.body().get("pk").getAsLong());
                ShoppingCart.getInstance(getBaseContext()).getCart().setAddress(address);
                ShoppingCart.getInstance(getBaseContext()).updateCartLocally(getBaseContext());
                // RESULT_OK is for a caller that used startActivityForResult; AddressListActivity
                // starts this screen plainly and reloads in onResume instead.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void showProgress(boolean show) {
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        // The form is gone while saving, so the save button cannot be tapped again until a failure
        // brings the form back.
        mFormView.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
