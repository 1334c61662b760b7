/*
 * Collects a mobile number, checks that it is filled in and exactly ten characters long, and sends
 * it with device details to a registration call. The click handler validates the input, swaps the
 * form for a progress bar and queues the call. On success it saves the returned customer under
 * "customer" and opens the next screen before finishing. The next screen is activation, checkout
 * or the category list, chosen from the returned activation code and the makingOrder flag read in
 * onCreate. On failure it only restores the form.
 */
package com.renrira.emart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrira.emart.api.ServiceLoader;
import com.renrira.emart.categories.service.AppService;
import com.renrira.emart.data.Customer;

import org.json.JSONObject;

import retrofit.Call;
import retrofit.Response;

public class RegisterMobileActivity extends Activity implements View.OnClickListener {

    private ProgressBar mProgressView;
    private View mFormView;
    /**
     * Read from the "making_order" extra, so registering during checkout goes on to checkout.
     */
    private boolean makingOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mobile);
        // Defaults to false when the launching intent carries no such extra, as when the splash
        // screen opens this screen.
        makingOrder = getIntent().getBooleanExtra("making_order", false);
        TextView mobileSubmitButton = findViewById(R.id.submit_button);
        mobileSubmitButton.setOnClickListener(this);

        mFormView = findViewById(R.id.app_form);
        mProgressView = findViewById(R.id.progress_indicator);
        // The getColor overload that takes a theme exists from API 23. Older devices use the
        // one-argument form. Both tint the spinner the same colour with MULTIPLY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mProgressView.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark, this.getApplicationContext().getTheme()), PorterDuff.Mode.MULTIPLY);
        } else {
            mProgressView.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.MULTIPLY);
        }
        TextView welcomeText= (TextView) findViewById(R.id.welcome_text);
        Typeface typeface = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "fonts/NewsGothicBoldBT.ttf");
        welcomeText.setTypeface(typeface);
    }

    @Override
    public void onClick(View v) {
        // The field is looked up on each click. Its previous error is cleared first so that a
        // corrected entry shows no old message.
        EditText mobileNumber = (EditText) findViewById(R.id.activity_register_mobile);
        mobileNumber.setError(null);

        String mobile = mobileNumber.getText().toString();
        boolean cancel = false;
        View focusView = null;

        // Check for a valid mobile number.
        if (TextUtils.isEmpty(mobile)) {
            mobileNumber.setError(getString(R.string.error_field_required));
            focusView = mobileNumber;
            cancel = true;
        } else if (!isMobileValid(mobile)) {
            mobileNumber.setError(getString(R.string.error_invalid_mobile_number));
            focusView = mobileNumber;
            cancel = true;
        }

        // focusView is set whenever cancel is true, because both validation branches set the two
        // together.
        if (cancel) {
            // There was an error; don't attempt registration and focus the
            // form field with the error.
            focusView.requestFocus();
        } else {
            final JSONObject deviceInfo=Util.getDevice(this);
            AppService service = ServiceLoader.createService(AppService.class);
            // Turns the validated text into a long: "9876543210" becomes 9876543210. The device
            // JSON travels as a plain string.
            Call<Customer> call = service.register(Long.valueOf(mobile),deviceInfo.toString());
            showProgress(true);
            // Both failure overloads, one for a thrown error and one for an unsuccessful response,
            // only bring the form back so the user can try again.
            call.enqueue(new DataCallback<Customer>(this,true) {

                @Override
                protected void failure(Throwable t) {
                    showProgress(false);
                }

                @Override
                protected void failure(Response<Customer> response) {
                    showProgress(false);
                }

                @Override
                protected void success(Response<Customer> response) {
                    showProgress(false);
                    Customer customer = response.body();
                    // The typed number is set on the returned customer before saving, so the
                    // stored object holds the number that was registered.
                    customer.setPhone_no(Long.valueOf(mobile));
                    PreferenceConnector.writeObject(RegisterMobileActivity.this, "customer", customer);
                    // A non-null activation code means the number still needs confirming.
                    // makingOrder is passed on so the activation step can continue the order.
                    if (customer.getActivation_code() != null) {
                        Intent intent = new Intent(RegisterMobileActivity.this, MobileActivationActivity.class);
                        intent.putExtra("making_order", makingOrder);
                        startActivity(intent);
                    } else {
                        if (makingOrder) {
                            Intent intent = new Intent(RegisterMobileActivity.this, FinalCheckoutActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(RegisterMobileActivity.this, CategoryListActivity.class);
                            startActivity(intent);
                        }
                    }
                    // Removes registration from the back stack, so pressing back from the next
                    // screen does not return here.
                    finish();
                }
            });
        }
    }

    /**
     * Counts characters only: "9876543210" passes, while "987654321" (nine) and "+919876543210"
     * (thirteen) fail.
     */
    private boolean isMobileValid(String mobile) {
        return mobile.length() == 10;
    }

    /**
     * Spinner and form are shown one at a time: true hides the form, and false restores it.
     */
    private void showProgress(boolean show) {
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        mFormView.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
