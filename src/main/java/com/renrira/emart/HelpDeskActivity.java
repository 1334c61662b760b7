/*
 * Fetches the app profile once, when the screen is created, and prints its name, phone, email and
 * address into a single text view. The progress bar covers the text from the request until a reply
 * or a failure arrives. For either kind of failure, DataCallback shows a toast before the
 * overrides hide the spinner.
 */
package com.renrira.emart;

import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrira.emart.api.ServiceLoader;
import com.renrira.emart.base.BaseActivity;
import com.renrira.emart.categories.service.AppService;

import retrofit.Response;

/**
 * The store's contact details from the app profile.
 */
public class HelpDeskActivity extends BaseActivity {

    private ProgressBar mProgressView;
    private TextView detailsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_desk);
        mProgressView = findViewById(R.id.progress_indicator);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mProgressView.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark, this.getApplicationContext().getTheme()), PorterDuff.Mode.MULTIPLY);
        } else {
            mProgressView.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.MULTIPLY);
        }
        detailsView = findViewById(R.id.help_desk_details);
        AppService service = ServiceLoader.createService(AppService.class);
        showProgress(true);
        // Passing true makes DataCallback toast HTTP errors and lost connections before these
        // failure overrides run.
        service.profile().enqueue(new DataCallback<JsonObject>(this, true) {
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
                JsonObject profile = response.body();
                // Prints four lines: the name, then "Phone: " and "Email: " before their values,
                // then the address. All four keys must be present in the body, since each value is
                // read with get and then getAsString.
                detailsView.setText(String.format("%s\nPhone: %s\nEmail: %s\n%s",
                        profile.get("name").getAsString(), profile.get("phone").getAsString(),
                        profile.get("email").getAsString(), profile.get("address").getAsString()));
            }
        });
    }

    @Override
    protected void showProgress(boolean show) {
        // The spinner and the text swap visibility, so only one of them shows.
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        detailsView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getSelfNavDrawerItem() {
        return R.id.nav_helpdesk;
    }
}
