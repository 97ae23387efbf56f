/*
 * Feeds a ViewPager from a list of fragments: the page count is the list's size and page n is the
 * list's element n.
 */
package com.belribex.pins.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The video guide's pages: one fragment a page.
 */
public class GuideHelper extends FragmentPagerAdapter {
    public final List<? extends Fragment> fragments;

    public GuideHelper(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
