package com.renrira.emart.scroll;

/**
 * Asked for the next page when a paged list is scrolled to its end.
 */
public interface OnLoadMoreListener {
    /**
     * Runs on the main thread once the footer row is added. Finish with removeItem(null).
     */
    void onLoadMore();
}
