/*
 * Adds gaps between RecyclerView items, split evenly across grid columns, or placed before every
 * item except the first in a linear list.
 */
package com.belribex.pins;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 留出中间的空白区域
 */

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;
    public int spanCount;

    public SpacingItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // This grid test must come first, because GridLayoutManager is also a LinearLayoutManager.
        if (parent.getLayoutManager() instanceof GridLayoutManager) { // grid
            int column = position % spanCount; // column

            // With spacing 12 and 3 columns, the left and right offsets are 0/8, 4/4 and 8/0, so
            // the outer edges stay flush and each gap between columns adds up to 12.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;

            outRect.top = spacing;
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) { // linear
            if (position != 0) {
                outRect.left = spacing;
            } else {
                outRect.left = 0;
            }
        }
    }
}
