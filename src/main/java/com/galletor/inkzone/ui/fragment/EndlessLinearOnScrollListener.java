/*
 * Triggers page loads as a RecyclerView with a staggered grid nears its end. Each scroll reads the
 * child count, the total item count and the largest first-visible position across the spans. While
 * isPulling is set, it waits for the total to grow past the last recorded total. Once not pulling,
 * it increments the page, calls onLoadMore and waits again. reset returns to the starting state.
 */
package com.galletor.inkzone.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class EndlessLinearOnScrollListener extends RecyclerView.OnScrollListener {
    public static String TAG = EndlessLinearOnScrollListener.class.getSimpleName();
    private int currentPage = 0;
    private int previousTotal = 0;
    private boolean isPulling = true;
    private int visibleItemCount, totalItemCount, firstVisiableItem;
    private int[] firstVisiableItems;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;

    public EndlessLinearOnScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.staggeredGridLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = staggeredGridLayoutManager.getItemCount();
        // Only span counts of 1, 2 or 3 update firstVisiableItem; the largest of the spans' first
        // positions is used.
        firstVisiableItems = staggeredGridLayoutManager.findFirstVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);
        if(staggeredGridLayoutManager.getSpanCount() == 1) {
            firstVisiableItem = firstVisiableItems[0];
        } else if(staggeredGridLayoutManager.getSpanCount() == 2) {
            firstVisiableItem = Math.max(firstVisiableItems[0], firstVisiableItems[1]);
        } else if(staggeredGridLayoutManager.getSpanCount() == 3) {
            firstVisiableItem = Math.max(Math.max(firstVisiableItems[0], firstVisiableItems[1]), firstVisiableItems[2]);
        }

        // The count only has to rise, so the initial state treats the first non-empty list as
        // loaded.
        if (isPulling) {
            if (totalItemCount > previousTotal) {
                isPulling = false;
                previousTotal = totalItemCount;
            }
        } else if ((totalItemCount - visibleItemCount) <= firstVisiableItem) {
            currentPage = currentPage + 1;
            onLoadMore(currentPage);
            isPulling = true;
        }

    }

    public abstract void onLoadMore(int currentPage);

    /**
     * currentPage starts again at 0 (the first page), so the next load asks for page 1. The first
     * growth in item count is taken as the end of loading.
     */
    public void reset() {
        currentPage = 0;
        previousTotal = 0;
        isPulling = true;
    }
}
