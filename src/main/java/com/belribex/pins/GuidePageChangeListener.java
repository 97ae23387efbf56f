/*
 * Slides the guide screen's highlight dot along with the ViewPager by setting its left margin to
 * the page position times the activity's currentPage value.
 */
package com.belribex.pins;

import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    public final GuideActivity activity;

    public GuidePageChangeListener(GuideActivity guideActivity) {
        this.activity = guideActivity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.activity.lightDot.getLayoutParams();
        // Follows the drag continuously: with currentPage 40, page 1 and offset 0.5, the margin is
        // 40 × 1.5 = 60.
        layoutParams.leftMargin = (int) ((((float) this.activity.currentPage) * (((float) i) + f)) + 0.0f);
        this.activity.lightDot.setLayoutParams(layoutParams);
    }

    @Override
    public void onPageSelected(int i) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.activity.lightDot.getLayoutParams();
        // Snaps to the selected page with no offset, so page 2 gives 80 with the same value.
        layoutParams.leftMargin = (int) (0.0f + (((float) this.activity.currentPage) * ((float) i)));
        this.activity.lightDot.setLayoutParams(layoutParams);
    }
}
