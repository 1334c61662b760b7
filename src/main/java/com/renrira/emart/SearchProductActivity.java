/*
 * Runs a live product search with paged results. Every text change resets paging and the adapter,
 * then requests the first page. The adapter's load-more callback asks for the next page while
 * hasMoreData is true. The paging state in limit, page and hasMoreData is shared by performSearch,
 * fetchData and the response callback, and each request advances page as soon as its offset is
 * built. Responses are dropped if their text no longer matches the field. An empty result set
 * replaces the list with the result-message image.
 */
package com.renrira.emart;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrira.emart.adapter.SearchItemAdapter;
import com.renrira.emart.api.ServiceLoader;
import com.renrira.emart.base.AbstractEmartActivity;
import com.renrira.emart.categories.service.SearchService;
import com.renrira.emart.data.Item;
import com.renrira.emart.scroll.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class SearchProductActivity extends AbstractEmartActivity {
    private SearchItemAdapter mAdapter;
    private RecyclerView recyclerView;
    private ProgressBar mProgressView;
    private ImageView mResultMessage;
    /**
     * Page size sent to the server. It is also compared with the returned count to decide whether
     * more pages exist.
     */
    int limit=25;
    /**
     * Zero-based index of the next page to request. The server offset is page*limit.
     */
    int page=0;
    boolean hasMoreData=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);
        EditText inputView=(EditText)findViewById(R.id.search_field);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, so each keystroke starts a fresh first-page search.
                // Responses for older text are discarded in the callback.
                performSearch(true);
            }
        });

        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the Enter key on hardware keyboards. Returning true consumes the
                // action after hiding the keyboard, since results already load while typing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_NULL) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        mResultMessage = findViewById(R.id.result_message);
        recyclerView=(RecyclerView)findViewById(R.id.search_item_list_rv);
        mProgressView = findViewById(R.id.progress_indicator);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mProgressView.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark, this.getApplicationContext().getTheme()), PorterDuff.Mode.MULTIPLY);
        } else {
            mProgressView.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.MULTIPLY);
        }
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter calls onLoadMore as the user scrolls. When no data remains, it makes the
        // same removeItem(null) call that the response handler makes before appending a page.
        mAdapter=new SearchItemAdapter(getBaseContext(), recyclerView, new ArrayList<>(), new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if(hasMoreData) {
                    performSearch(false);
                }
                else{
                    mAdapter.removeItem(null);
                }
            }
        });

        recyclerView.setAdapter(mAdapter);
    }

    private void performSearch(boolean search){
        String searchText = ((EditText)findViewById(R.id.search_field)).getText().toString().trim();
        // A new search (true) clears the list and paging before fetching. Load-more (false) keeps
        // both so the next page appends.
        if(search) {
            mAdapter.resetItems(new ArrayList());
            limit = 25;
            page = 0;
            hasMoreData = true;
        }
        // Blank or whitespace-only text sends no request and leaves an empty list with paging
        // reset.
        if(searchText.trim().length()>0) {
            fetchData(searchText,search);
        }
        else{
            mAdapter.resetItems(new ArrayList());
            limit = 25;
            page = 0;
            hasMoreData = true;
        }
    }

    private void fetchData(final String searchText, final boolean showProgress){
        SearchService service = ServiceLoader.createService(SearchService.class);
        // With limit 25, page 0 asks for offset 0 and page 2 asks for offset 50.
        Call<Item[]> call=service.search(searchText, page*limit, limit);
        // Incremented before the response arrives, so a quick second load-more requests the
        // following page rather than the same one.
        page++;
        // Only a fresh search shows the full-screen spinner. Load-more pages do not.
        if(showProgress){
            showProgress(true);
        }
        call.enqueue(new Callback<Item[]>() {
            @Override
            public void onResponse(Response<Item[]> response, Retrofit retrofit) {
                // Ignore results for a search text that is no longer current, first pages and
                // later pages alike.
                EditText inputView=(EditText)findViewById(R.id.search_field);
                String currentSearchText=inputView.getText().toString().trim();
                if(!currentSearchText.equals(searchText)){
                    return;
                }
                // The spinner is hidden only after the text check, so a discarded response leaves
                // it showing for the current search.
                if(showProgress) {
                    showProgress(false);
                }
                mAdapter.removeItem(null);
                if(!response.isSuccess()){
                    Toast.makeText(getBaseContext(),"ErrorCode:"+response.code(),Toast.LENGTH_LONG).show();
                    return;
                }
                Item[] items=response.body();
                mAdapter.addItems(new ArrayList(Arrays.asList(items)));
                // A full page means more may follow: 25 items keeps paging on, while 24 stops it.
                // A last page of exactly 25 leads to one more request.
                hasMoreData = limit==items.length;
                // Tests the adapter's whole data set, not just this page, so an empty later page
                // keeps earlier results visible.
                if(mAdapter.getDataSet().size()==0){
                    recyclerView.setVisibility(View.GONE);
                    mResultMessage.setVisibility(View.VISIBLE);
                }
                else{
                    recyclerView.setVisibility(View.VISIBLE);
                    mResultMessage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Runs for first pages and load-more pages alike and does not compare the search
                // text, so the spinner is hidden and the list shown either way.
                showProgress(false);
                Toast.makeText(getBaseContext(),"No Internet Connection",Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Always hides the result message. The spinner and list are shown one at a time, and the
     * response handler later decides whether the message returns.
     */
    @Override
    protected void showProgress(final boolean showProgess) {
        mResultMessage.setVisibility(View.GONE);
        mProgressView.setVisibility(showProgess?View.VISIBLE:View.GONE);
        recyclerView.setVisibility(showProgess?View.GONE:View.VISIBLE);
    }
}
