package com.renrira.emart.scroll;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list: when the user scrolls to the last row, a null item is appended and shown as a
 * progress footer, and the listener is asked for the next page. The caller removes the footer with
 * removeItem(null) when the page arrives or when there is none.
 */
public abstract class AbstractRecyclerViewFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_FOOTER = 1;

    protected Context context;
    /**
     * Items are copied into this list at construction, so later changes to the caller's list do
     * not reach the adapter; changes go through addItems, removeItem and resetItems.
     */
    private final List<T> dataSet = new ArrayList<>();
    /**
     * True from the moment a load is triggered until removeItem(null) or resetItems clears it;
     * while true, no further page is requested.
     */
    private boolean loading;

    public AbstractRecyclerViewFooterAdapter(Context context, RecyclerView recyclerView, List<T> items,
                                             final OnLoadMoreListener onLoadMoreListener) {
        this.context = context;
        dataSet.addAll(items);
        // Without a listener the adapter still shows items, but it never adds a footer or asks for
        // more.
        if (onLoadMoreListener == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull final RecyclerView view, int dx, int dy) {
                // The cast expects a LinearLayoutManager or a subclass such as GridLayoutManager;
                // any other layout manager throws ClassCastException.
                LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
                // Passes only on a downward scroll (dy > 0) with no load running and the last row
                // visible; with 20 items, a last visible position of 19 triggers a load, and 18
                // does not.
                if (dy <= 0 || loading || layoutManager.findLastVisibleItemPosition() < getItemCount() - 1) {
                    return;
                }
                // Set at once, before the posted work runs, so further scroll events in the same
                // gesture return early.
                loading = true;
                // Adapter changes are not allowed inside a scroll callback, so they run just after.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        dataSet.add(null);
                        // The footer goes at the end; with 20 items it lands at position 20.
                        notifyItemInserted(dataSet.size() - 1);
                        // Called after the footer is in place, so the listener can call
                        // removeItem(null) right away, even when there is no next page.
                        onLoadMoreListener.onLoadMore();
                    }
                });
            }
        });
    }

    public T getItem(int position) {
        return dataSet.get(position);
    }

    public List<T> getDataSet() {
        return dataSet;
    }

    /**
     * Appends after whatever is last, the footer included; with 20 items plus a footer, 10 new
     * items take positions 21 to 30 unless removeItem(null) runs first.
     */
    public void addItems(List<T> items) {
        int start = dataSet.size();
        dataSet.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void removeItem(T item) {
        // indexOf(null) finds the first null entry, which is the footer.
        int index = dataSet.indexOf(item);
        // Removing null ends the loading state even when no footer was found, so a new page can be
        // requested.
        if (item == null) {
            loading = false;
        }
        if (index >= 0) {
            dataSet.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Replaces everything, including any footer, and clears loading so paging can start again.
     */
    public void resetItems(List<T> items) {
        dataSet.clear();
        dataSet.addAll(items);
        loading = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the footer row; every other entry is a normal item.
        return dataSet.get(position) == null ? VIEW_TYPE_FOOTER : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            // The footer row is a bare ProgressBar wrapped in an anonymous ViewHolder, because
            // RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(new ProgressBar(parent.getContext())) {
            };
        }
        return onCreateBasicItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer rows need no binding, so subclasses never receive a null item.
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            onBindBasicItemView(holder, position);
        }
    }

    public abstract RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindBasicItemView(@NonNull RecyclerView.ViewHolder holder, int position);
}
