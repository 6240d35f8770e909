/*
 * Wraps a PagerAdapter so that a ViewPager can swipe around it endlessly. The wrapper reports a
 * huge page count and maps each position back onto the delegate with a modulo. Every other
 * PagerAdapter call is passed straight through. getItemCount still reports the real page count,
 * for callers that need it.
 */
package com.mz.mi.common_base.view;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mz.mi.common_base.view.adapter.CountedPagerAdapter;

/**
 * 无限轮播：把 delegate 的页面首尾相接。多于一页时页数为 Integer.MAX_VALUE，
 * 页码按 delegate 的页数取余，LoopViewPager 从第 getRealCount() 页开始
 */
public class OffsetAdapter extends CountedPagerAdapter {

    private final PagerAdapter delegate;

    public OffsetAdapter(PagerAdapter delegate) {
        this.delegate = delegate;
    }

    public int getRealCount() {
        return delegate.getCount();
    }

    @Override
    public int getItemCount() {
        return getRealCount();
    }

    @Override
    public int getCount() {
        // With 0 or 1 pages no loop is offered. A count of 0 also means ViewPager never
        // instantiates an item, so the modulo below never divides by zero.
        return getRealCount() <= 1 ? getRealCount() : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return delegate.isViewFromObject(view, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        delegate.startUpdate(container);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 real pages, starting at page 3 maps to index 0, and the user can still swipe left
        // to page 2, which is index 2.
        return delegate.instantiateItem(container, position % getRealCount());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The same modulo as instantiateItem, so the delegate destroys the index it created.
        delegate.destroyItem(container, position % getRealCount(), object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        delegate.finishUpdate(container);
    }

    @Override
    public Parcelable saveState() {
        return delegate.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        delegate.restoreState(state, loader);
    }
}
