package com.talravia.safety.recycleview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore when a downward scroll brings the last row (the footer) into view. The
 * layout-time onScrolled(0, 0) never fires it, so the first page is not asked for twice.
 */
public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager layoutManager;

    public LoadMoreScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            onLoadMore();
        }
    }
}
