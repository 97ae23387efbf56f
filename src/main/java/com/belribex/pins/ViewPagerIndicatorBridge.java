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
    public void ʼ(int i) {
        indicator.ʼ(i);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void ʻ(int i) {
        indicator.ʻ(i);
    }
}
