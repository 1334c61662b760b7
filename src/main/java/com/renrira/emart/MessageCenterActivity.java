/*
 * Shows notifications in a list that fetches one page of 18 when the screen is created and another
 * each time the adapter's load-more listener fires. page and hasMoreData are the shared state.
 * fetchData advances page on each request, and each success sets hasMoreData from the page size,
 * which the listener checks before fetching again. Only the first fetch shows the full-screen
 * progress.
 */
package com.renrira.emart;

import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrira.emart.adapter.MessageCenterAdapter;
import com.renrira.emart.api.ServiceLoader;
import com.renrira.emart.base.BaseActivity;
import com.renrira.emart.categories.service.AppService;
import com.renrira.emart.data.MessageCenter;
import com.renrira.emart.scroll.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit.Response;

/**
 * The notifications, paged as the gifts are: offset page * limit, and a short page ends the list.
 */
public class MessageCenterActivity extends BaseActivity {

    private MessageCenterAdapter mAdapter;
    private ProgressBar mProgressView;
    private RecyclerView recyclerView;
    /**
     * Page size: a reply with 18 items means more may follow, while fewer marks the end.
     */
    int limit = 18;
    int page = 0;
    boolean hasMoreData = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        mProgressView = findViewById(R.id.progress_indicator);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mProgressView.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark, this.getApplicationContext().getTheme()), PorterDuff.Mode.MULTIPLY);
        } else {
            mProgressView.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.MULTIPLY);
        }
        recyclerView = findViewById(R.id.message_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // After the last page has arrived, the listener fetches nothing and instead removes the
        // adapter's null item.
        mAdapter = new MessageCenterAdapter(this, recyclerView, new ArrayList<MessageCenter>(), new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hasMoreData) {
                    fetchData(false);
                } else {
                    mAdapter.removeItem(null);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        fetchData(true);
    }

    private void fetchData(final boolean showProgress) {
        AppService service = ServiceLoader.createService(AppService.class);
        if (showProgress) {
            showProgress(true);
        }
        // The offset grows by limit per page: page 0 asks from 0, page 1 from 18, page 2 from 36.
        service.notifications(page * limit, limit).enqueue(new DataCallback<MessageCenter[]>(this, true) {
            @Override
            protected void failure(Throwable t) {
                showProgress(false);
            }

            @Override
            protected void failure(Response<MessageCenter[]> response) {
                showProgress(false);
            }

            @Override
            protected void success(Response<MessageCenter[]> response) {
                showProgress(false);
                // The adapter's null item is removed before the new page is appended.
                mAdapter.removeItem(null);
                MessageCenter[] messages = response.body();
                mAdapter.addItems(new ArrayList<MessageCenter>(Arrays.asList(messages)));
                // A full page (18 of 18) keeps paging on; a page of 7 sets hasMoreData false and
                // stops it.
                hasMoreData = limit == messages.length;
            }
        });
        // page advances when the request is sent, before its reply, so the next call asks for the
        // following offset whatever this reply turns out to be.
        page += 1;
    }

    @Override
    protected void showProgress(boolean show) {
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getSelfNavDrawerItem() {
        return R.id.nav_message_center;
    }
}
