/*
 * Checks an activation code typed by the user against the server for the stored customer and this
 * device, and can ask the server to send the code again. A reply whose body has success true
 * clears the customer's activation code and saves the customer. It then opens
 * FinalCheckoutActivity when the screen was launched with making_order, or otherwise runs Util's
 * home fetch, which replaces this screen with the home screen. A body with success false puts the
 * server's message on the code field. This is a plain Activity that hides the window title itself.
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
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.renrira.emart.api.ServiceLoader;
import com.renrira.emart.categories.service.AppService;
import com.renrira.emart.data.Customer;

import retrofit.Response;

/**
 * Takes the code sent to the registered number and activates it; "making_order" sends the user on
 * to checkout afterwards, otherwise home.
 */
public class MobileActivationActivity extends Activity {

    private ProgressBar mProgressView;
    private View mFormView;
    private EditText codeView;
    private boolean makingOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window feature requests
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mobile_activation);
        // Read once here; the success handler uses it after the network reply.
        makingOrder = getIntent().getBooleanExtra("making_order", false);
        mFormView = findViewById(R.id.app_form);
        mProgressView = findViewById(R.id.progress_indicator);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mProgressView.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark, this.getApplicationContext().getTheme()), PorterDuff.Mode.MULTIPLY);
        } else {
            mProgressView.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.MULTIPLY);
        }
        TextView welcomeText = findViewById(R.id.welcome_text);
        // Loads the bold font from the app's assets for the welcome text; the file must exist
        // under assets/fonts.
        Typeface typeface = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "fonts/NewsGothicBoldBT.ttf");
        welcomeText.setTypeface(typeface);
        codeView = findViewById(R.id.activation_code);
        findViewById(R.id.activation_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activate();
            }
        });
        findViewById(R.id.resend_code_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendCode();
            }
        });
    }

    private void activate() {
        // The earlier error is cleared first, so only the current attempt's error shows.
        codeView.setError(null);
        String code = codeView.getText().toString().trim();
        // Input is trimmed first, so blank or space-only input stops here without sending a
        // request.
        if (TextUtils.isEmpty(code)) {
            codeView.setError(getString(R.string.error_field_required));
            codeView.requestFocus();
            return;
        }
        final Customer customer = PreferenceConnector.readObject(Customer.class, this, PreferenceConnector.CUSTOMER, null);
        AppService service = ServiceLoader.createService(AppService.class);
        showProgress(true);
        // Sends the customer pk, the trimmed code and the device's Android ID.
        service.activate(customer.getPk(), code, Util.getDeviceId(this)).enqueue(new DataCallback<JsonObject>(this, true) {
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
                showProgress(false);
                JsonObject body = response.body();
                // An HTTP success can still reject the code: success false in the body keeps the
                // user on the form and shows the server's message.
                if (!body.get("success").getAsBoolean()) {
                    codeView.setError(body.get("message").getAsString());
                    codeView.requestFocus();
                    return;
                }
                customer.setActivation_code(null);
                PreferenceConnector.writeObject(MobileActivationActivity.this, PreferenceConnector.CUSTOMER, customer);
                if (makingOrder) {
                    startActivity(new Intent(MobileActivationActivity.this, FinalCheckoutActivity.class));
                    // finish removes this screen, so going back from checkout does not return to
                    // the code form.
                    finish();
                } else {
                    // Once it succeeds, the home fetch finishes this activity itself.
                    Util.fetchCategoriesWithOfferAndNavigate(MobileActivationActivity.this);
                }
            }
        });
    }

    private void resendCode() {
        Customer customer = PreferenceConnector.readObject(Customer.class, this, PreferenceConnector.CUSTOMER, null);
        AppService service = ServiceLoader.createService(AppService.class);
        // The resend has no progress or failure handling of its own; DataCallback's toasts report
        // failures, and a success toast confirms that the code was sent.
        service.resendCode(customer.getPk(), Util.getDeviceId(this)).enqueue(new DataCallback<JsonObject>(this, true) {
            @Override
            protected void success(Response<JsonObject> response) {
                Toast.makeText(MobileActivationActivity.this, R.string.code_sent, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showProgress(boolean show) {
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        mFormView.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
