/*
 * Fling-listener base that also carries a scroll listener. After a scroll that actually moved
 * content comes to rest, that listener snaps to the page view reported by a
 * PagerGridLayoutManager. Snapping depends on scrollListener being added to the same RecyclerView
 * held in recyclerView. snapToCenter returns without scrolling when the view or manager is null,
 * when the manager is another type, or when no offset is needed.
 */
package com.belribex.pins;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belribex.pins.widget.layoutmanager.PagerGridLayoutManager;
import com.belribex.pins.widget.layoutmanager.PagerGridSnapHelper;

public abstract class PageSnapHelper extends RecyclerView.OnFlingListener {

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        public boolean scrolled = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // State 0 is SCROLL_STATE_IDLE. The flag stops a touch that did not move content from
            // snapping. The snap's own smooth scroll sets the flag again, and the next idle check
            // then finds a zero offset and stops.
            if (newState == 0 && scrolled) {
                scrolled = false;
                snapToCenter();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dx != 0 || dy != 0) {
                scrolled = true;
            }
        }

    };

    public RecyclerView recyclerView;

    public void snapToCenter() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        PagerGridSnapHelper pageSnapHelper = (PagerGridSnapHelper) PageSnapHelper.this;

        View centerView = null;
        // Only PagerGridLayoutManager supplies a snap view; for other managers centerView stays
        // null and the method returns.
        boolean isHorizontal = (layoutManager instanceof PagerGridLayoutManager);

        if (isHorizontal) {
            centerView = ((PagerGridLayoutManager) layoutManager).findSnapView();
        }

        if (centerView == null) {
            return;
        }
        int position = layoutManager.getPosition(centerView);
        int[] snapDistance = new int[2];

        if (isHorizontal) {
            snapDistance = ((PagerGridLayoutManager) layoutManager).getSnapOffset(position);
        }

        // The offset array holds x then y; for example {-120, 0} smooth-scrolls content 120 px in
        // the negative x direction.
        final int dx = snapDistance[0];
        final int dy = snapDistance[1];
        if (dx != 0 || dy != 0) {
            this.recyclerView.smoothScrollBy(dx, dy);
        }
    }


}
