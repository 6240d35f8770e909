/*
 * Base for pager adapters that take the page count from getItemCount; a subclass can override
 * getCount to report a different number of pages.
 */
package com.mz.mi.common_base.view.adapter;

import android.support.v4.view.PagerAdapter;

/**
 * 页数（getCount，给 ViewPager）和条目数（getItemCount）可以不同的适配器，默认两者相同
 */
public abstract class CountedPagerAdapter extends PagerAdapter {

    public abstract int getItemCount();

    @Override
    public int getCount() {
        return getItemCount();
    }
}
