/*
 * Subclasses create or refill a page's view in getView. instantiateItem caches that view by
 * position and adds it to the pager; destroyItem only detaches it.
 */
package com.mz.mi.view.ui.means;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter over plain views. Each page's view is kept after it leaves the pager and handed
 * back to getView as contentView when that page is shown again.
 */
public abstract class ViewsAdapter extends PagerAdapter {
    /**
     * Holds one entry for every position ever shown. An entry is replaced by getView's latest
     * result and is never removed.
     */
    private SparseArray<View> views = new SparseArray<>();

    public abstract View getView(int position, View contentView, ViewGroup viewGroup);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position, views.get(position), container);
        views.put(position, view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }
}
