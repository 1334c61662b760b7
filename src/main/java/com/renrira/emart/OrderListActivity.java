/*
 * Shows the signed-in customer's orders in a vertical list. The customer is read back from
 * preferences under PreferenceConnector.CUSTOMER, and its key is sent to OrderService.orderList. A
 * successful reply is handed to the adapter behind the RecyclerView. updateOrderList is called
 * from onCreate and again from onResume, so the list is fetched afresh whenever the screen comes
 * back to the foreground.
 */
package com.renrira.emart;

import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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

public class OrderListActivity extends BaseActivity {

    private ProgressBar mProgressView;
    private RecyclerView recyclerView;
    private OrderListAdapter orderAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        recyclerView = (RecyclerView)findViewById(R.id.order_list_rv);

        mProgressView = (ProgressBar) findViewById(R.id.progress_indicator);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            mProgressView.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark, getApplicationContext().getTheme()), PorterDuff.Mode.MULTIPLY);
        }
        else{
            mProgressView.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.MULTIPLY);
        }

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        // setHasFixedSize tells the RecyclerView that changes to its items don't alter its own
        // size, letting it skip some layout passes.
        recyclerView.setHasFixedSize(true);
        orderAdapter = new OrderListAdapter(this);
        recyclerView.setAdapter(orderAdapter);
        updateOrderList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateOrderList();
    }

    private void updateOrderList() {
        Log.e("refresh Order", "Refresh Order List");
        // The stored customer JSON is parsed back into a Customer, and its key selects whose
        // orders the server returns.
        Customer customer = PreferenceConnector.readObject(Customer.class, this, PreferenceConnector.CUSTOMER, null);
        OrderService service = ServiceLoader.createService(OrderService.class);
        Call<Order[]> call = service.orderList(customer.getPk());
        showProgress(true);
        call.enqueue(new Callback<Order[]>() {
            @Override
            public void onResponse(Response<Order[]> response, Retrofit retrofit) {
                // The spinner is hidden before branching, so the list becomes visible again after
                // an HTTP error too.
                showProgress(false);
                if (response.isSuccess()) {

                    // Hands the array from the body to the adapter; on an HTTP error the adapter
                    // is not touched.
                    orderAdapter.setOrders(response.body());
                }
                else{

                    Toast.makeText(getBaseContext(), "ErrorCode:"+response.code(), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Throwable t) {
                // The stack traces of the failure and of its cause go to the log before the user
                // gets the no-connection toast.
                t.printStackTrace();
                if(t.getCause() != null) {
                    t.getCause().printStackTrace();
                }

                showProgress(false);
                Toast.makeText(getBaseContext(), "No Internet Connection:", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void showProgress(final boolean show) {

        // Only one of the spinner and the list is visible at a time.
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
