/*
 * Pages a fixed list of fragments in a ViewPager; getItem returns the fragment at a position and
 * getCount the list size. FragmentPagerAdapter calls getItem only when the FragmentManager holds
 * no fragment for that position yet, and reuses the existing instance after that.
 */
package com.mz.mi.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 多个fragment适配器
 */
public class FragmentsPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public FragmentsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
