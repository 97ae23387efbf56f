// Stand-in for the paged grid layout library the code names in this package (not served): a grid of pages that snap.
package com.belribex.pins.widget.layoutmanager;

import android.support.v7.widget.RecyclerView;

import com.belribex.pins.PageSnapHelper;
import com.belribex.pins.PagerSmoothScroller;

/**
 * Snaps a PagerGridLayoutManager to whole pages: a fling turns one page in its direction, and a
 * slow drag settles on the nearest page.
 */
public class PagerGridSnapHelper extends PageSnapHelper {
    public RecyclerView pagerRecyclerView;

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        RecyclerView view = this.recyclerView;
        if (view == null || !(view.getLayoutManager() instanceof PagerGridLayoutManager)) {
            return false;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) view.getLayoutManager();
        int velocity = manager.canScrollHorizontally() ? velocityX : velocityY;
        int length = manager.pageLength();
        if (Math.abs(velocity) < view.getMinFlingVelocity() || length <= 0 || manager.getItemCount() == 0) {
            return false;
        }
        // The page that begins before the current scroll, or the one after it.
        int page = manager.offset / length + (velocity > 0 ? 1 : 0);
        page = Math.max(0, Math.min(page, manager.getTotalPageCount() - 1));
        PagerSmoothScroller scroller = new PagerSmoothScroller(view);
        scroller.setTargetPosition(page * manager.itemsPerPage());
        manager.startSmoothScroll(scroller);
        return true;
    }
}
