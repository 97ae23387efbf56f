package com.belribex.pins;

import android.view.View;

/**
 * A tap on a clip's thumbnail turns the preview pager to that clip.
 */
public class ThumbItemListener implements BaseRecyclerAdapter.ItemClickCallback {
    public final NewVideoEditActivity activity;

    public ThumbItemListener(NewVideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        activity.viewPager.setCurrentItem(position);
    }
}
