// Stand-in for the MagicIndicator library (not served): a row of tab titles over an indicator, driven by a ViewPager.
package com.belribex.pins;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    public TitleNavigatorAdapter adapter;
    public HorizontalScrollView scrollView;
    public final FrameLayout layer;
    public final LinearLayout titleContainer;
    public final FrameLayout indicatorContainer;
    public ThumbnailListener indicator;
    public final List<Thumbnail> positions = new ArrayList<>();
    public boolean adjustMode;
    public int selectedIndex;
    public float scrollOffset;

    public final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        layer = new FrameLayout(context);
        indicatorContainer = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        layer.addView(indicatorContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layer.addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(TitleNavigatorAdapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.dataSetObservable.unregisterObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.dataSetObservable.registerObserver(observer);
        }
        rebuild();
    }

    /** In adjust mode the titles share the width and nothing scrolls. */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public final void rebuild() {
        removeAllViews();
        if (layer.getParent() != null) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        titleContainer.removeAllViews();
        indicatorContainer.removeAllViews();
        Context context = getContext();
        if (adjustMode) {
            scrollView = null;
            addView(layer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            scrollView.addView(layer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int count = getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) adapter.getTitleView(context, i);
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titleContainer.addView(title, lp);
        }
        indicator = adapter == null ? null : adapter.getIndicator(context);
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (selectedIndex >= count) {
            selectedIndex = Math.max(count - 1, 0);
        }
        applySelection(selectedIndex);
    }

    /** Measures where each title sits and hands the positions to the indicator. */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            Thumbnail position = new Thumbnail();
            position.left = child.getLeft();
            position.top = child.getTop();
            position.right = child.getRight();
            position.bottom = child.getBottom();
            position.contentLeft = position.left + child.getPaddingLeft();
            position.contentTop = position.top + child.getPaddingTop();
            position.contentRight = position.right - child.getPaddingRight();
            position.contentBottom = position.bottom - child.getPaddingBottom();
            positions.add(position);
        }
        if (indicator != null) {
            indicator.onThumbnailsLoaded(positions);
            indicator.onThumbnailScrolled(selectedIndex, scrollOffset, 0);
        }
        scrollToTitle(selectedIndex, scrollOffset);
    }

    @Override
    public void onAttachToMagicIndicator() {
        rebuild();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titleContainer.getChildCount();
        if (count == 0) {
            return;
        }
        scrollOffset = positionOffset;
        if (indicator != null) {
            indicator.onThumbnailScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (positionOffset > 0 && position + 1 < count) {
            title(position).onPageScrolled(position, count, positionOffset, true);
            title(position + 1).onPageSelected(position + 1, count, positionOffset, true);
        } else if (positionOffset == 0) {
            // Settled on a page: it is fully entered and every other one fully left.
            for (int i = 0; i < count; i++) {
                if (i == position) {
                    title(i).onPageSelected(i, count, 1f, false);
                } else {
                    title(i).onPageScrolled(i, count, 1f, false);
                }
            }
        }
        scrollToTitle(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        if (position >= 0 && position < titleContainer.getChildCount()) {
            applySelection(position);
            if (indicator != null) {
                indicator.onThumbnailSelected(position);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onThumbnailRemoved(state);
        }
    }

    public final void applySelection(int position) {
        selectedIndex = position;
        scrollOffset = 0;
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                title(i).onScrollStart(i, count);
                title(i).onPageSelected(i, count, 1f, false);
            } else {
                title(i).onScrollEnd(i, count);
                title(i).onPageScrolled(i, count, 1f, false);
            }
        }
        if (indicator != null) {
            indicator.onThumbnailScrolled(position, 0, 0);
        }
        scrollToTitle(position, 0);
    }

    public final TitleView title(int index) {
        return (TitleView) titleContainer.getChildAt(index);
    }

    /** Keeps the current title in the middle of a scrolling row. */
    public final void scrollToTitle(int position, float offset) {
        if (scrollView == null || positions.isEmpty()) {
            return;
        }
        Thumbnail current = positions.get(Math.min(Math.max(position, 0), positions.size() - 1));
        Thumbnail next = positions.get(Math.min(position + 1, positions.size() - 1));
        float center = (current.left + current.right) / 2f;
        float nextCenter = (next.left + next.right) / 2f;
        // The row jumps straight to the blended centre, with no pivot, smooth-scroll or
        // follow-touch setting like the ones MagicIndicator's navigator offers.
        scrollView.scrollTo((int) (center + (nextCenter - center) * offset - getWidth() / 2f), 0);
    }
}
