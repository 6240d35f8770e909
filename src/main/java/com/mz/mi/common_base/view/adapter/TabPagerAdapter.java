/*
 * Serves a fixed list of fragments to a ViewPager through FragmentPagerAdapter, with optional tab
 * titles looked up by the same position. Both lists are held by reference, not copied.
 */
package com.mz.mi.common_base.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment 翻页适配器，titles 为各页标签标题（可为 null）
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;
    private final List<String> titles;

    public TabPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null titles list gives every tab a null title. A non-null list needs at least as many
        // entries as there are fragments, or get throws for the missing positions.
        return titles == null ? null : titles.get(position);
    }
}
