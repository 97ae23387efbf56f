/*
 * Smooth scroller that takes the target's placement from
 * PagerGridLayoutManager.getOffsetForPosition instead of the default alignment. With any other
 * layout manager, or none, the action is left unchanged.
 */
package com.belribex.pins;

import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import com.belribex.pins.widget.layoutmanager.PagerGridLayoutManager;

public class PagerSmoothScroller extends LinearSmoothScroller {
    public RecyclerView recyclerView;

    public PagerSmoothScroller(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
    }

    @Override
    public void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
        RecyclerView.LayoutManager lm = this.recyclerView.getLayoutManager();
        if (lm == null) {
            return;
        }
        if (lm instanceof PagerGridLayoutManager) {
            int[] offsets = ((PagerGridLayoutManager) lm).getOffsetForPosition(this.recyclerView.getChildAdapterPosition(targetView));
            int dx = offsets[0];
            int dy = offsets[1];
            // The duration follows the longer axis, so a move of dx 300 and dy 100 is timed as 300
            // pixels. A time of 0, as when both offsets are 0, skips the update.
            int time = calculateTimeForScrolling(Math.max(Math.abs(dx), Math.abs(dy)));
            if (time > 0) {
                action.update(dx, dy, time, this.mDecelerateInterpolator);
            }
        }
    }

    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Dividing by densityDpi turns milliseconds per inch into milliseconds per pixel, so the
        // speed is the same in physical distance on every screen.
        return ScrollConfig.MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
    }
}
