/*
 * Shows a fixed list of page views, adding a page's own view when it is created and removing it
 * when it is destroyed.
 */
package com.belribex.pins;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The guide's pages: one ready-made view per page.
 */
public class GuidePagerAdapter extends PagerAdapter {
    public final List<View> pageViews;

    public GuidePagerAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageViews.get(position);
        // The same view object is reused each time, so it is returned as the page key; destroyItem
        // must remove it before it can be added again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
