/*
 * Wraps a PagerAdapterBase so that a pager can scroll through its pages without end. It reports a
 * very large page count and maps each virtual position back to a real page with a modulo. Every
 * other call goes unchanged to the delegate.
 */
package com.mz.mi.view;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public class InfinitePagerAdapter extends PagerAdapterBase {
    private PagerAdapterBase delegate;

    public InfinitePagerAdapter(PagerAdapterBase adapterBase) {
        this.delegate = adapterBase;
    }

    @Override
    public int getCount() {
        // A single page or an empty delegate does not loop. Otherwise the pager sees
        // Integer.MAX_VALUE pages, and the modulo below divides by the delegate's count.
        if(delegate.getCount() <= 1){
            return delegate.getCount();
        }else{
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Returns the delegate's own page count, which is the divisor used to map positions.
     */
    int getRealCount(){
        return delegate.getCount();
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
        // Maps a virtual position onto a real page; with 3 real pages, virtual position 7 gives 7
        // % 3 = 1.
        final int pos = position % getRealCount();
        return delegate.instantiateItem(container, pos);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Uses the same mapping as instantiateItem, so the delegate is asked to destroy the same
        // real page it created.
        final int pos = position % getRealCount();
        delegate.destroyItem(container, pos, object);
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
