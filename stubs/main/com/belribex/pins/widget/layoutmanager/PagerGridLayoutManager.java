// Stand-in for the paged grid layout library the code names in this package (not served): a grid of pages that snap.
package com.belribex.pins.widget.layoutmanager;

import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belribex.pins.PagerSmoothScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out in pages of rows x columns, one page per screen, paged along the orientation
 * (HORIZONTAL: pages side by side). Item i sits on page i / (rows * columns), filled row by row.
 * Only the items of the pages in view are attached.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    public int rows;
    public int columns;
    public int orientation;
    /** Scroll along the orientation, in pixels from the start of page 0. */
    public int offset;
    public int pageIndex = -1;
    public PageListener pageListener;
    public RecyclerView recyclerView;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        this.orientation = orientation;
    }

    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
        if (listener != null && pageIndex >= 0) {
            listener.onPageSelect(pageIndex);
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        this.recyclerView = view;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    public final int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public final int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /** The page's length along the orientation. */
    public final int pageLength() {
        return orientation == HORIZONTAL ? pageWidth() : pageHeight();
    }

    public final int itemsPerPage() {
        return rows * columns;
    }

    public final int getTotalPageCount() {
        int count = getItemCount();
        return count / itemsPerPage() + (count % itemsPerPage() == 0 ? 0 : 1);
    }

    public final int maxOffset() {
        return Math.max(0, (getTotalPageCount() - 1) * pageLength());
    }

    /** The page whose start is nearest to the current scroll. */
    public final int currentPage() {
        int length = pageLength();
        return length <= 0 ? 0 : (offset + length / 2) / length;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0 || pageWidth() <= 0 || pageHeight() <= 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            updatePages();
            return;
        }
        offset = Math.max(0, Math.min(offset, maxOffset()));
        fill(recycler);
        updatePages();
    }

    public final void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int itemWidth = pageWidth() / columns;
        int itemHeight = pageHeight() / rows;
        int length = pageLength();
        int first = length <= 0 ? 0 : offset / length * itemsPerPage();
        // At most the current page and the next one are in view.
        int last = Math.min(getItemCount(), first + itemsPerPage() * 2);
        for (int i = first; i < last; i++) {
            int page = i / itemsPerPage();
            int row = i % itemsPerPage() / columns;
            int column = i % columns;
            int left = column * itemWidth;
            int top = row * itemHeight;
            if (orientation == HORIZONTAL) {
                left += page * length - offset;
            } else {
                top += page * length - offset;
            }
            if (left >= pageWidth() || left + itemWidth <= 0 || top >= pageHeight() || top + itemHeight <= 0) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, itemWidth - lp.leftMargin - lp.rightMargin), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, itemHeight - lp.topMargin - lp.bottomMargin), View.MeasureSpec.EXACTLY));
            layoutDecoratedWithMargins(view, getPaddingLeft() + left, getPaddingTop() + top,
                    getPaddingLeft() + left + itemWidth, getPaddingTop() + top + itemHeight);
        }
        // Views scrapped above and not laid out again go back to the pool.
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
    }

    public final int scrollBy(int delta, RecyclerView.Recycler recycler) {
        int newOffset = Math.max(0, Math.min(offset + delta, maxOffset()));
        int consumed = newOffset - offset;
        offset = newOffset;
        fill(recycler);
        updatePages();
        return consumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    public final void updatePages() {
        int page = currentPage();
        if (page != pageIndex) {
            pageIndex = page;
            if (pageListener != null) {
                pageListener.onPageSelect(page);
            }
        }
    }

    /** Jumps to the page that holds the item. */
    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        offset = position / itemsPerPage() * pageLength();
        requestLayout();
    }

    public void scrollToItem(int position) {
        scrollToPosition(position);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        PagerSmoothScroller scroller = new PagerSmoothScroller(recyclerView);
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int direction = getOffsetForPosition(targetPosition)[orientation == HORIZONTAL ? 0 : 1];
        float step = Math.signum(direction);
        return orientation == HORIZONTAL ? new PointF(step, 0) : new PointF(0, step);
    }

    /** The scroll {dx, dy} that brings the page holding the item into view. */
    public int[] getOffsetForPosition(int position) {
        int delta = position / itemsPerPage() * pageLength() - offset;
        return orientation == HORIZONTAL ? new int[]{delta, 0} : new int[]{0, delta};
    }

    public int[] getSnapOffset(int position) {
        return getOffsetForPosition(position);
    }

    /** The first attached item of the page nearest to the current scroll. */
    public View findSnapView() {
        int first = currentPage() * itemsPerPage();
        View view = findViewByPosition(first);
        if (view == null && getChildCount() > 0) {
            view = getChildAt(0);
        }
        return view;
    }

    public interface PageListener {
        void onPageSelect(int pageIndex);
    }
}
