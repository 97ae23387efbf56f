package com.belribex.pins.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.belribex.pins.ui.fragment.VideoGuideFragment;

import java.util.List;

/**
 * Page-change listener bound to one VideoGuideActivity. Only a page selection acts, and the
 * activity is fixed at construction.
 */
final class PageChangeListener
        implements ViewPager.OnPageChangeListener {

    final VideoGuideActivity activity;

    PageChangeListener(VideoGuideActivity paramVideoGuideActivity) {
        activity = paramVideoGuideActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int paramInt) {
    }

    @Override
    public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
    }

    /**
     * Only the page shown plays: the others stop. Once the guide is over nothing changes; the dots
     * hide on the last page.
     */
    @Override
    public final void onPageSelected(int paramInt) {
        if (VideoGuideActivity.access$800(activity)) {
            return;
        }
        List<VideoGuideFragment> fragments = VideoGuideActivity.access$900(activity);
        for (int i = 0; i < fragments.size(); i++) {
            if (i != paramInt) {
                fragments.get(i).stopVideo();
            }
        }
        VideoGuideActivity.access$700(activity).setVisibility(paramInt == fragments.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }
}
