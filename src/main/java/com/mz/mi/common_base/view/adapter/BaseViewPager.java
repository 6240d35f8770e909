/*
 * A ViewPager whose setAdapter and getAdapter work with CountedPagerAdapter instead of
 * PagerAdapter.
 */
package com.mz.mi.common_base.view.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 以 CountedPagerAdapter 为适配器的 ViewPager
 */
public class BaseViewPager extends ViewPager {

    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(CountedPagerAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public CountedPagerAdapter getAdapter() {
        // The cast holds only when a CountedPagerAdapter was set; null passes through.
        return (CountedPagerAdapter) super.getAdapter();
    }
}
