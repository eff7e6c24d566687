/*
 * A scroll listener for lists laid out by a LinearLayoutManager. The decision runs only when
 * scrolling stops, and it reads the manager's row count and last visible position.
 */
package com.smart.core.recyclerviewbase.baseadapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore when a scroll comes to rest with the last row (the load-more footer) in view.
 * It remembers the row count at that moment and fires again only while the list holds at least
 * as many rows: a failed page (same count) can be retried by the next scroll, a page that grew
 * the list goes on, while a list that shrank (the footer removed at the last page) stays quiet
 * until resetCurrentCount, which a refresh calls.
 */
public abstract class LoadMoreOnScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager mLayoutManager;
    /**
     * Row count when onLoadMore last fired; 0 before that and after resetCurrentCount.
     */
    private int currentCount = 0;

    public LoadMoreOnScrollListener(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only a settled scroll is checked, so one fling ends in at most one call.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        int totalItemCount = mLayoutManager.getItemCount();
        // An empty list never loads. With currentCount 20, a list of 19 rows stays quiet, while a
        // list of 20 or 30 may load.
        if (totalItemCount == 0 || totalItemCount < currentCount) {
            return;
        }
        int lastVisible = mLayoutManager.findLastVisibleItemPosition();
        // NO_POSITION means no row is laid out; with 30 rows, the last one, position 29, must be
        // in view.
        if (lastVisible != RecyclerView.NO_POSITION && lastVisible >= totalItemCount - 1) {
            currentCount = totalItemCount;
            onLoadMore();
        }
    }

    public void resetCurrentCount() {
        currentCount = 0;
    }

    public abstract void onLoadMore();
}
