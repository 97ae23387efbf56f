package com.belribex.pins;

import android.support.v4.view.ViewPager;

/**
 * The thumbnail of the preview page in view is marked and scrolled into sight.
 */
public class PagerPageListener extends ViewPager.SimpleOnPageChangeListener {
    public final NewVideoEditActivity activity;

    public PagerPageListener(NewVideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.thumbAdapter.selectedPosition = position;
        activity.thumbAdapter.notifyDataSetChanged();
        activity.thumbnailRecycler.smoothScrollToPosition(position);
    }
}
