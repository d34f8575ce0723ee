package com.zensaro.common;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pulls every item after the first left over the one before it, so pictures overlap.
 */
public class OverlapDecoration extends RecyclerView.ItemDecoration {
    private static final int OVERLAP_DP = 14;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.set((int) (-OVERLAP_DP * view.getResources().getDisplayMetrics().density), 0, 0, 0);
        }
    }
}
