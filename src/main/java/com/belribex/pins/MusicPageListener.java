package com.belribex.pins;

import android.view.View;

import com.belribex.pins.widget.layoutmanager.PagerGridLayoutManager;
import com.belribex.pintu.R;

/**
 * Marks the dot of the music page in view (one dot per page under the music grid).
 */
public class MusicPageListener implements PagerGridLayoutManager.PageListener {
    public final MusicFragment fragment;

    public MusicPageListener(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelect(int pageIndex) {
        if (fragment.pageIndicatorLayout == null) {
            return;
        }
        for (int i = 0; i < fragment.pageIndicatorLayout.getChildCount(); i++) {
            View dot = fragment.pageIndicatorLayout.getChildAt(i);
            dot.setBackgroundResource(i == pageIndex ? R.drawable.e9 : R.drawable.e8);
        }
    }
}
