/*
 * Shows a paged vertical list of items for one subcategory, picking one of three service queries
 * from the category type passed in the arguments. onCreateView builds the list and adapter and
 * loads the first page behind a full-screen progress indicator. Later pages are requested from the
 * adapter's load-more callback while hasMoreData holds. fetchData asks for limit items at offset
 * page*limit and advances page at once. Its reply either appends the items and updates
 * hasMoreData, or steps page back and shows a toast.
 */
package com.renrira.emart.fragments;

import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrira.emart.PreferenceConnector;
import com.renrira.emart.R;
import com.renrira.emart.adapter.SubcategoryAdapter;
import com.renrira.emart.api.ServiceLoader;
import com.renrira.emart.categories.service.ICategoryService;
import com.renrira.emart.data.Customer;
import com.renrira.emart.data.Item;
import com.renrira.emart.scroll.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class TabFragment extends Fragment {
    private RecyclerView recyclerView;
    private SubcategoryAdapter mAdapter;
    private ProgressBar progressView;
    /**
     * Each request asks for 18 items; page counts pages already requested, so with page 2 the
     * offset is 36.
     */
    int limit = 18, page = 0;
    /**
     * Cleared once a reply returns fewer items than limit, after which scrolling to the end sends
     * no more requests.
     */
    boolean hasMoreData = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final int categoryPk = getArguments().getInt("sub_category_pk");
        // A missing category_type becomes "Default", which matches neither named case in fetchData
        // and so uses loadItems.
        final String type =(getArguments().getString("category_type")==null)?"Default":getArguments().getString("category_type");
        View view = inflater.inflate(R.layout.fragment, container, false);
        recyclerView = view.findViewById(R.id.fragment_list_rv);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        progressView = view.findViewById(R.id.progress_indicator);
        // getColor with a theme argument exists only from API 23, so older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            progressView.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark,getActivity().getApplicationContext().getTheme()), PorterDuff.Mode.MULTIPLY);
        } else {
            progressView.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.MULTIPLY);
        }
        mAdapter = new SubcategoryAdapter(getContext(), recyclerView, new ArrayList<Item>(), new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With no more data no request is sent, so removeItem(null) is called here
                // directly, as a reply would do, to take the loading row away.
                if(hasMoreData)
                fetchData(categoryPk, false, type);
                else
                    mAdapter.removeItem(null);
            }
        });
        recyclerView.setAdapter(mAdapter);
        fetchData(categoryPk, true, type);
        return view;
    }

    private void fetchData(int categoryPk, final boolean showProgress, final String type) {
        ICategoryService service = ServiceLoader.createService(ICategoryService.class);
        Call<Item[]> call;
        switch (type) {
            case "MyList":
                // This branch needs a customer saved under "customer", because its phone number is
                // sent with the request.
                Customer customer = PreferenceConnector.readObject(Customer.class,
                        getContext(), "customer", null);
                call = service.myListItems(categoryPk,customer.getPhone_no(), page*limit, limit);
                break;
            case "Offer":
                call=service.loadOfferedItems(categoryPk, page*limit, limit);
                break;
            default:
                call = service.loadItems(categoryPk, page*limit, limit);
                break;
        }
        // Incremented before the reply arrives, and stepped back when the request fails, so the
        // next scroll asks for the same page again.
        page++;

        if(showProgress)
            showProgress(true);

        call.enqueue(new Callback<Item[]>() {
            @Override
            public void onResponse(Response<Item[]> response, Retrofit retrofit) {
                if(showProgress)
                    showProgress(false);

                // Done before the success check so the loading row goes away on both good and
                // error replies.
                mAdapter.removeItem(null);
                if (!response.isSuccess()) {
                    page--;
                    Toast.makeText(recyclerView.getContext(), "ErrorCode:" + response.code(), Toast.LENGTH_LONG).show();
                    return;
                }

                Item[] items = response.body();
                mAdapter.addItems(new ArrayList<Item>(Arrays.asList(items)));
                // A full page means more may follow: 18 items keeps it true, 7 sets it false. When
                // the total is an exact multiple of 18, one extra request returns 0 items and ends
                // paging.
                hasMoreData = (limit == items.length);
            }

            @Override
            public void onFailure(Throwable t) {
                // Also runs for background pages, where the progress view is already hidden, and
                // it shows the list again without the loading row.
                showProgress(false);
                mAdapter.removeItem(null);
                page--;
                Toast.makeText(recyclerView.getContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row on return without refetching; page and the loaded items are kept.
        mAdapter.notifyDataSetChanged();
    }

    private void showProgress(boolean show) {
        // The indicator and the list are always toggled in opposite ways, so only one of them is
        // shown.
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
