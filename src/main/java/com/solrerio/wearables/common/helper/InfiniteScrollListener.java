package com.solrerio.wearables.common.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener for infinite pagination.
 *
 * @see RecyclerView.OnScrollListener
 */
public abstract class InfiniteScrollListener extends RecyclerView.OnScrollListener {

    public final LinearLayoutManager layoutManager;

    // Minimum amount of items to have below your current scroll position
    // before loading more.
    public static final int VISIBLE_THRESHOLD = 9;
    // The total number of items in the dataset after the last load
    public int itemCount = 0;
    // Whether a page is currently being loaded
    public boolean isLoading = true;

    /**
     * Callback method to be invoked when the RecyclerView
     * has been scrolled.
     *
     * @param recyclerView The RecyclerView which scrolled.
     * @param dx           The amount of horizontal scroll.
     * @param dy           The amount of vertical scroll.
     */
    @Override public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {

        final int totalItemCount = this.layoutManager.getItemCount();
        int firstVisibleItem = this.layoutManager.findFirstVisibleItemPosition();
        final int visibleItemCount = recyclerView.getChildCount();

        // If the dataset shrank (for example after a reset), lower itemCount to match. At zero,
        // set loading so the next growth counts as a finished first page.
        if (totalItemCount < this.itemCount) {
            this.itemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.isLoading = true;
            }
        }

        // Growth while loading means the requested page arrived. Record the new total and allow
        // the next request.
        if (this.isLoading && totalItemCount > this.itemCount) {
            this.isLoading = false;
            this.itemCount = totalItemCount;
        }

        // Example: with 50 items, 10 visible and the first visible at 31, 50 - 10 = 40 <= 31 + 9,
        // so more are loaded. isLoading is set right after, so this fires once per page.
        if (!this.isLoading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + VISIBLE_THRESHOLD)) {
            onLoadMore();
            this.isLoading = true;
        }
    }

    /**
     * Clears the loading flag without changing itemCount, so the next scroll near the end requests
     * the page again.
     */
    public void onLoadFailed() {
        this.isLoading = false;
    }

    public abstract void onLoadMore();

    public InfiniteScrollListener(final LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }
}
