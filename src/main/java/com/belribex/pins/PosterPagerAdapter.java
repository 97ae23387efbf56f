package com.belribex.pins;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per poster category; the list is filled by the activity, which then calls
 * notifyDataChanged.
 */
public class PosterPagerAdapter extends FragmentPagerAdapter {
    public final List<BaseFragment> fragments;

    public PosterPagerAdapter(FragmentManager fragmentManager, List<BaseFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }
}
