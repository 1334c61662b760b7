/*
 * Static helpers with no state of their own. The home fetch reads the stored customer and asks the
 * category service for the home Model by phone number. It then writes the store-customer and
 * registered flags back, and opens CategoryListActivity with the Model while finishing the caller.
 * Device details put the Android ID, device model and OS release into JSON that is sent without a
 * customer. The other helpers measure a ListView to its full height, style the quantity buttons by
 * selection, and format numbers.
 */
package com.renrira.emart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.renrira.emart.api.ServiceLoader;
import com.renrira.emart.categories.service.AppService;
import com.renrira.emart.categories.service.ICategoryService;
import com.renrira.emart.data.Customer;
import com.renrira.emart.data.Item;
import com.renrira.emart.data.Model;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Response;

/**
 * Helpers shared by the screens: the home fetch, device details and small view helpers.
 */
public class Util {

    /**
     * Loads the home payload for the stored customer, copies its store customer and registered
     * flag into the stored customer, then replaces the activity with the home screen.
     */
    public static void fetchCategoriesWithOfferAndNavigate(final Activity activity) {
        final Customer customer = PreferenceConnector.readObject(Customer.class, activity, PreferenceConnector.CUSTOMER, null);
        ICategoryService service = ServiceLoader.createService(ICategoryService.class);
        // The two true flags are passed as the service defines them; a failure only shows a toast,
        // and the activity stays where it is.
        service.fetchCategories(customer.getPhone_no(), true, true).enqueue(new DataCallback<Model>(activity, true) {
            @Override
            protected void success(Response<Model> response) {
                Model model = response.body();
                customer.setStore_customer(model.getStore_customer());
                customer.setRegistered_customer(model.isRegistered_customer());
                PreferenceConnector.writeObject(activity, PreferenceConnector.CUSTOMER, customer);
                Intent intent = new Intent(activity, CategoryListActivity.class);
                intent.putExtra("model", model);
                activity.startActivity(intent);
                // finish closes the calling activity, so the home screen replaces it rather than
                // stacking on top of it.
                activity.finish();
            }
        });
    }

    public static void updateDeviceInfo(Context context) {
        AppService service = ServiceLoader.createService(AppService.class);
        // Passing false keeps failures silent, and the reply body is ignored.
        service.registerDeviceWithoutCustomer(getDevice(context).toString()).enqueue(new DataCallback<JsonObject>(context, false) {
            @Override
            protected void success(Response<JsonObject> response) {
            }
        });
    }

    public static JSONObject getDevice(Context context) {
        JSONObject device = new JSONObject();
        try {
            device.put("device_id", getDeviceId(context));
            device.put("model", Build.MODEL);
            device.put("os_version", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return device;
    }

    public static String getDeviceId(Context context) {
        // ANDROID_ID is the per-device id that is also sent with the activation and resend
        // requests.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Sets the list's height to the sum of its rows, so it shows whole inside a scrolling form.
     */
    public static void updateListViewSize(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int height = 0;
        // UNSPECIFIED lets each row report its natural height; the same spec is also used for the
        // width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(widthSpec, widthSpec);
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit between rows, so n rows add n-1 divider heights: 3 rows of 50 with a
        // divider of 2 give 154, and no rows give 0.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static void updateButtonStyles(Context context, Button plusButton, Button minusButton, Item item) {
        // Any selected quantity above zero switches both buttons to the accent background with
        // white text; zero keeps the plain background with black text.
        boolean selected = item.getSelected_quantity() > 0;
        int background = selected ? R.drawable.button_item_accent : R.drawable.button_item;
        int text = getColor(context, selected ? R.color.white : android.R.color.black);
        plusButton.setBackgroundResource(background);
        minusButton.setBackgroundResource(background);
        plusButton.setTextColor(text);
        minusButton.setTextColor(text);
    }

    /**
     * Whole amounts lose their decimals: 40.0 gives "40", 12.5 gives "12.5".
     */
    public static String formatNumber(double number) {
        // The comparison with rint holds only for whole values, and the cast to long then drops
        // the trailing ".0".
        if (number == Math.rint(number)) {
            return String.valueOf((long) number);
        }
        return String.valueOf(number);
    }
}
