/*
 * This scroll listener asks for the next page when a downward scroll brings the last item fully
 * into view. It can also fade a bottom bar out on downward scrolls and back in on upward ones. The
 * loading flag gates paging: it starts true, clears once the item count exceeds previousTotal, and
 * is set again when onLoadMore fires. So only one page request is pending until the adapter gains
 * items. Call resetValues when the list is refilled from scratch; otherwise previousTotal stays at
 * the old count and loading may never clear.
 */
package com.zensaro.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerViewScrollOptimised extends RecyclerView.OnScrollListener {

    private View bottomBar = null;
    /**
     * Starts true so that no page is requested until the first items have been counted.
     */
    private boolean loading = true;
    public int current_page = 0;
    public int previousTotal = 0;
    private int visibleThreshold = 1;
    private int firstVisibleItem, visibleItemCount;
    public int totalItemCount;

    public EndlessRecyclerViewScrollOptimised() {

    }

    public EndlessRecyclerViewScrollOptimised(View view) {
        bottomBar = view;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0) //check for scroll down
        {
            visibleItemCount = recyclerView.getChildCount();
            totalItemCount = recyclerView.getLayoutManager().getItemCount();
            visibleThreshold = 1;
            // The layout manager must be a LinearLayoutManager, or these casts throw.
            firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (loading) {
                // Example: previousTotal is 0 and 12 items are loaded, so the first downward
                // scroll clears loading and records 12. Reaching item 11 sets loading, page
                // becomes 1 and onLoadMore(1) runs. Loading clears again only when the count
                // passes 12, for example at 24.
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }
            if (!loading && (lastVisible == totalItemCount - 1)) {
                loading = true;
                current_page++;
                recyclerView.scrollToPosition(lastVisible);
                onLoadMore(current_page);
            }
            if (bottomBar != null) {
                bottomBar.animate().alpha(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        bottomBar.setVisibility(View.GONE);
                    }
                });
            }
        } else if (dy < 0) {
            if (bottomBar != null) {
                // A GONE bar starts from alpha 0, so the fade-in is visible even when it was GONE
                // at full opacity; a shown one fades on from where it is.
                if (bottomBar.getVisibility() != View.VISIBLE) {
                    // A bar that is not shown starts from alpha 0, so the fade-in is visible.
                    bottomBar.setAlpha(0);
                    bottomBar.setVisibility(View.VISIBLE);
                }
                bottomBar.animate().alpha(1).setDuration(200).setListener(null);
            }
        }
    }

    public abstract void onLoadMore(int page);

    /**
     * Returns every counter to its starting state, so the next load is treated as page 0.
     */
    public void resetValues() {
        loading = true;
        current_page = 0;
        previousTotal = 0;
        visibleThreshold = 1;
        firstVisibleItem = 0;
        visibleItemCount = 0;
        totalItemCount = 0;
    }

}
