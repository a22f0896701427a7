/*
 * Pages a RecyclerView list in cooperation with onLoadMore. onScrolled first waits until the item
 * count grows past the last count it recorded. Then, on a downward scroll that shows an item
 * within five of the end, it bumps the page and calls onLoadMore. The loading flag and
 * previousTotal together allow only one request at a time.
 */
package com.tallenia.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Asks for the next page once the list is scrolled near its end; page 1 is loaded before scrolling. */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 5;
    private final LinearLayoutManager layoutManager;
    private int previousTotal;
    /**
     * Starts true, so no page is requested until the item count has been seen above previousTotal,
     * which is 0 at first.
     */
    private boolean loading = true;
    private int currentPage = 1;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // A page counts as arrived once the count passes the previous one; if a requested page
        // adds no items, loading stays true and no further page is ever requested.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // Example: 20 items with item 15 last visible gives 15 + 5 >= 20, so page 2 is requested;
        // dy > 0 limits this to downward scrolls.
        if (!loading && dy > 0 && lastVisibleItem + VISIBLE_THRESHOLD >= totalItemCount) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page);
}
