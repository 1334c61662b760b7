/*
 * Shows a paged list of gifts, with a greeting and point balance for the customer saved in
 * preferences. Pages of limit items are requested from AppService.gifts by offset. The adapter's
 * load-more callback asks for the next page while the last page came back full, and otherwise
 * calls removeItem(null), which every response path also calls before doing anything else. The
 * page counter, the limit and hasMoreData are shared between the callback and fetchData.
 */
package com.renrira.emart;

import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renrira.emart.adapter.GiftAdapter;
import com.renrira.emart.api.ServiceLoader;
import com.renrira.emart.base.BaseActivity;
import com.renrira.emart.categories.service.AppService;
import com.renrira.emart.data.Customer;
import com.renrira.emart.scroll.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit.Call;
import retrofit.Response;

public class GiftActivity extends BaseActivity {

    private GiftAdapter mAdapter;
    /**
     * Page size, also used to decide whether another page may exist.
     */
    int limit = 18;
    int page = 0;
    /**
     * Starts true so the first load-more can fetch; only a successful response changes it.
     */
    boolean hasMoreData = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);

        ProgressBar progressBar = findViewById(R.id.progress_indicator);
        // The themed getColor overload exists from API 23 on; older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            progressBar.getIndeterminateDrawable().setColorFilter(
                    getResources().getColor(R.color.colorPrimaryDark, getApplicationContext().getTheme()),
                    PorterDuff.Mode.MULTIPLY);
        } else {
            progressBar.getIndeterminateDrawable().setColorFilter(
                    getResources().getColor(R.color.colorPrimaryDark),
                    PorterDuff.Mode.MULTIPLY);
        }
        View searchView = findViewById(R.id.search_view);
        if (searchView != null) {
            searchView.setVisibility(View.GONE);
        }
        RecyclerView gift_item_list_rv = findViewById(R.id.gift_item_list_rv);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gift_item_list_rv.setLayoutManager(mLinearLayoutManager);
        gift_item_list_rv.setHasFixedSize(true);

        mAdapter = new GiftAdapter(this, gift_item_list_rv, new ArrayList<JsonObject>(), new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                if (hasMoreData) {
                    fetchData(false);
                } else {
                    mAdapter.removeItem(null);
                }
            }
        });
        gift_item_list_rv.setAdapter(mAdapter);
        // A customer must be saved under the "customer" key. Without a store customer, a guest
        // greeting is shown and the points line is hidden.
        Customer customer = PreferenceConnector.readObject(Customer.class, this, "customer", null);
        TextView customer_name = (TextView) findViewById(R.id.customer);
        TextView customer_Point = (TextView) findViewById(R.id.customer_Point);
        if (customer.getStore_customer() != null) {
            customer_name.setText(String.format("Hi %s",customer.getStore_customer().getName()));
            customer_Point.setText(String.valueOf("Your points are: " + customer.getStore_customer().getPoint()));
        } else {
            customer_name.setText(String.format("Hi Guest"));
            customer_Point.setVisibility(View.GONE);
        }
        // Only the first page shows the full-screen progress; pages from load-more do not.
        fetchData(true);
    }

    private void fetchData(final boolean showProgress) {
        AppService service = ServiceLoader.createService(AppService.class);
        // Offset is page * limit, e.g. page 2 with limit 18 asks from 36. The page advances before
        // the response and steps back when the request fails, so that page is asked for again.
        Call<JsonObject[]> products = service.gifts(page * limit, limit);
        page += 1;
        if (showProgress) {
            showProgress(true);
        }
        products.enqueue(new DataCallback<JsonObject[]>(this, true) {
            @Override
            protected void failure(Throwable t) {
                // The cause is printed separately as well, after the throwable's own trace.
                t.printStackTrace();
                Throwable cause = t.getCause();
                if (cause != null) {
                    cause.printStackTrace();
                }
                if (showProgress) {
                    showProgress(false);
                }
                mAdapter.removeItem(null);
                // hasMoreData is left unchanged on failure, so the next load-more requests the
                // same offset again.
                page -= 1;
            }

            @Override
            protected void failure(Response<JsonObject[]> response) {
                if (showProgress) {
                    showProgress(false);
                }
                mAdapter.removeItem(null);
                page -= 1;
            }

            @Override
            protected void success(Response<JsonObject[]> response) {
                if (showProgress) {
                    showProgress(false);
                }
                mAdapter.removeItem(null);
                JsonObject[] products = response.body();
                // Appends the page after removeItem(null) has run for this response.
                mAdapter.addItems(new ArrayList<JsonObject>(Arrays.asList(products)));
                // A full page keeps loading on: 18 items keep it true, while 7 items set it false
                // and stop further requests.
                hasMoreData = limit == products.length;
            }
        });
    }
}
