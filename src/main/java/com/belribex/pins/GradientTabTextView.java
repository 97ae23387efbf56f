/*
 * Pager tab title that sets its text color with AdTracker.blendColor from selectedColor,
 * normalColor and the scroll fraction while the pager moves; start and end hooks do nothing.
 */
package com.belribex.pins;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class GradientTabTextView extends SimplePagerTitleView {
    public GradientTabTextView(final Context context) {
        super(context);
    }

    @Override
    public void onScrollStart(final int position, final int page) {
    }

    @Override
    public void onPageScrolled(final int position, final int page, final float scrollOffset, final boolean isScroll) {
        // The same call appears in onPageSelected with the two colors swapped, so the same
        // fraction moves the color in the opposite direction.
        setTextColor(AdTracker.blendColor(scrollOffset, selectedColor, normalColor));
    }

    @Override
    public void onPageSelected(final int position, final int page, final float scrollOffset, final boolean isScroll) {
        setTextColor(AdTracker.blendColor(scrollOffset, normalColor, selectedColor));
    }

    @Override
    public void onScrollEnd(final int position, final int page) {
    }
}
