/*
 * Forwards each ViewPager page-change event unchanged to a MagicIndicator, so the indicator
 * follows the pager's selection, scroll offset and scroll state. It keeps no state of its own.
 */
package com.belribex.pins;

import android.support.v4.view.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * ViewPager桥接
 */
public final class ViewPagerIndicatorBridge implements ViewPager.OnPageChangeListener {
    public final MagicIndicator indicator;

    public ViewPagerIndicatorBridge(MagicIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageSelected(int i) {
        indicator.onPageSelected(i);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        indicator.onPageScrollStateChanged(i);
    }
}
