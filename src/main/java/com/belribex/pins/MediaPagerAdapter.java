package com.belribex.pins;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One preview page per picked media. The list is refilled in place when media go away, and pages
 * no longer in it are dropped.
 */
public class MediaPagerAdapter extends FragmentStatePagerAdapter {
    public List<BaseFragment> fragmentList;

    public MediaPagerAdapter(FragmentManager manager, List<BaseFragment> fragments) {
        super(manager);
        this.fragmentList = new ArrayList<>(fragments);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragmentList.indexOf(object);
        return index >= 0 ? index : PagerAdapter.POSITION_NONE;
    }
}
