/*
 * Serves a fixed list of fragments to a ViewPager through FragmentStatePagerAdapter, taking each
 * page's tab title from the titles list at the same index.
 */
package com.mz.mi.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabFragmentPagerAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> fragments;
	private List<String> titles;

	public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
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

	/**
	 * The titles list needs an entry for every fragment position, since getCount follows only the
	 * fragments list.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

}
