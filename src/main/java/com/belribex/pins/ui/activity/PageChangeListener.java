package com.belribex.pins.ui.activity;

import android.support.v4.view.ViewPager;

import com.ali.fixHelper;

/**
 * Page-change listener bound to one VideoGuideActivity. All three callbacks are native, and the
 * activity is fixed at construction.
 */
final class PageChangeListener
        implements ViewPager.f {

    final VideoGuideActivity activity;

    static {
        fixHelper.fixfunc(new int[]{1478, 1479, 1480});
    }

    PageChangeListener(VideoGuideActivity paramVideoGuideActivity) {
        activity = paramVideoGuideActivity;
    }

    @Override
    public final native void a(int paramInt);

    @Override
    public final native void a(int paramInt1, float paramFloat);

    @Override
    public final native void b(int paramInt);
}
