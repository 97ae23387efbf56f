package com.belribex.pins;

import android.view.View;

/**
 * A dot under the guide's pages: a click turns to its page.
 */
public class DotClickListener implements View.OnClickListener {
    public final GuideActivity activity;
    public final int page;

    public DotClickListener(GuideActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(page);
    }
}
