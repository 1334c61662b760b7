/*
 * Drawer version of the order list: the customer stored in preferences supplies the key for
 * OrderService.orderList, and a successful reply fills a vertical RecyclerView through
 * OrderListAdapter. It adds an up button when an action bar exists, inflates the navigation menu
 * into the action bar and reports nav_orders as its drawer item. The list is loaded once in
 * onCreate and reloaded in onRestart. onRestart runs only when a stopped screen starts again, so
 * the first start makes a single request.
 */
package com.renrira.emart;

import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrira.emart.adapter.OrderListAdapter;
import com.renrira.emart.api.ServiceLoader;
import com.renrira.emart.base.BaseActivity;
import com.renrira.emart.categories.service.OrderService;
import com.renrira.emart.data.Customer;
import com.renrira.emart.data.Order;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class OrderListDrawerActivity extends BaseActivity {

    private ProgressBar mProgressView;
    private RecyclerView recyclerView;
    private OrderListAdapter orderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_drawer_list);
        // getSupportActionBar returns null when the theme has no action bar, hence the check.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mProgressView = (ProgressBar) findViewById(R.id.progress_indicator);
        // The spinner tint follows the API level: the theme-aware getColor from API 23, the older
        // overload below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            mProgressView.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark, getApplicationContext().getTheme()), PorterDuff.Mode.MULTIPLY);
        }
        else{
            mProgressView.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.MULTIPLY);
        }

        recyclerView = (RecyclerView)findViewById(R.id.order_list_rv);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);
        orderAdapter = new OrderListAdapter(this);
        recyclerView.setAdapter(orderAdapter);
        // The first load; the list is requested again each time the user comes back to the screen.
        updateOrderList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.navigation, menu);
        return true;
    }

    @Override
    protected void onRestart() {
        // Unlike onResume, this doesn't run on first creation, so it adds no second request to the
        // one made in onCreate.
        super.onRestart();
        // Orders may have changed on other screens while this one was hidden.
        updateOrderList();
    }

    private void updateOrderList() {
        // readObject parses the customer's stored JSON, and its key is what the server uses to
        // pick the orders.
        Customer customer = PreferenceConnector.readObject(Customer.class, this, PreferenceConnector.CUSTOMER, null);
        OrderService service = ServiceLoader.createService(OrderService.class);
        Call<Order[]> call = service.orderList(customer.getPk());
        showProgress(true);
        call.enqueue(new Callback<Order[]>() {
            @Override
            public void onResponse(Response<Order[]> response, Retrofit retrofit) {
                // Hidden first in both outcomes so the list comes back after an error as well.
                showProgress(false);
                if (response.isSuccess()) {
                    orderAdapter.setOrders(response.body());
                }
                else{

                    // An HTTP error keeps the list as it was and reports only the status code.
                    Toast.makeText(getBaseContext(), "ErrorCode:"+response.code(), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Throwable t) {
                // Logs the failure and any cause before showing the no-connection toast.
                t.printStackTrace();
                if(t.getCause() != null){
                    t.getCause().printStackTrace();}
                showProgress(false);
                Toast.makeText(getBaseContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void showProgress(final boolean show) {

        // The spinner and the list are shown opposite each other, so only one is visible.
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getSelfNavDrawerItem() {
        // Reports R.id.nav_orders as this screen's drawer item.
        return R.id.nav_orders;
    }
}
