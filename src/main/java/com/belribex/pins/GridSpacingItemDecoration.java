/*
 * Gives grid cells equal gaps by splitting the spacing between neighbouring columns according to
 * each item's column.
 */
package com.belribex.pins;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int spacing;
    public boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View v, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(v);
        int column = pos % this.spanCount;
        if (this.includeEdge) {
            // With spanCount 3 and spacing 30, the columns get left/right 30/10, 20/20 and 10/30.
            // Every cell loses 40, so all cells stay the same width. Only the first row gets a top
            // gap.
            outRect.left = this.spacing - (this.spacing * column / this.spanCount);
            outRect.right = this.spacing * (column + 1) / this.spanCount;
            if (pos < this.spanCount)
                outRect.top = this.spacing;
            outRect.bottom = this.spacing;
            return;
        }
        // Without edges the outer sides get 0: 0/20, 10/10 and 20/0 for the same values. The top
        // gap goes on every row except the first.
        outRect.left = this.spacing * column / this.spanCount;
        outRect.right = this.spacing - (this.spacing * (column + 1) / this.spanCount);
        if (pos >= this.spanCount) {
            outRect.top = this.spacing;
        }
    }
}
