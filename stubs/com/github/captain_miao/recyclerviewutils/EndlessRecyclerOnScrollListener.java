/*
 * Stand-in for RecyclerViewUtils (captain_miao; not served by any registry): a scroll listener that asks for the
 * next page (onLoadMore) once the last row of a LinearLayoutManager list shows, one page at a time: on a scroll down,
 * or after a page has arrived and laid out (RecyclerView reports that as a zero scroll).
 */
package com.github.captain_miao.recyclerviewutils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /** Rows left below the last visible one when the next page is asked for. */
    private static final int VISIBLE_THRESHOLD = 1;

    private final LinearLayoutManager layoutManager;
    private int previousTotal;
    private boolean loading = true;
    private int currentPage = 1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int currentPage);

    /** Back to the first page, e.g. after a reload from the top. */
    public void restoreStatus() {
        previousTotal = 0;
        loading = true;
        currentPage = 1;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy < 0) {
            return;
        }
        int visibleCount = recyclerView.getChildCount();
        int totalCount = layoutManager.getItemCount();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        if (loading && totalCount > previousTotal) {
            // the page asked for has arrived
            loading = false;
            previousTotal = totalCount;
        }
        if (!loading && totalCount - visibleCount <= firstVisible + VISIBLE_THRESHOLD) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage);
        }
    }
}
