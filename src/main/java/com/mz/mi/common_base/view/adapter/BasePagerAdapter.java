/*
 * Builds ViewPager pages through getView and reuses them like a list adapter. destroyItem keeps
 * each removed view in a pool, and instantiateItem hands the oldest pooled view to getView as
 * convertView. The page object is the view itself.
 */
package com.mz.mi.common_base.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 按 getView 建页面的适配器；移出的页面留着，下次作为 convertView 交给 getView
 */
public abstract class BasePagerAdapter extends CountedPagerAdapter {

    private final List<View> recycled = new ArrayList<>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public abstract int getCount();

    @Override
    public int getItemCount() {
        return getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A reused view may have shown another position, so getView must reset all of its content.
        View convertView = recycled.isEmpty() ? null : recycled.remove(0);
        View view = getView(position, convertView, container);
        // getView must return a view that has no parent, since it is added to the container here.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        recycled.add((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
