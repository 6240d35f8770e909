/*
 * Abstract pager adapter shaped like the PagerAdapter contract. Subclasses supply the page count
 * and the view-to-object matching, and override instantiateItem and destroyItem, which otherwise
 * throw. Each ViewGroup overload casts its container and forwards to the View overload, so a
 * subclass may override either form. Observers are held in a DataSetObservable through the
 * register and unregister methods.
 */
package com.mz.mi.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapterBase {
    /**
     * Holds the observers added through registerDataSetObserver.
     */
    private DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public void startUpdate(View container) {
    }

    /**
     * Default for the View overload: unless a subclass overrides this or the ViewGroup overload,
     * creating a page throws.
     */
    public Object instantiateItem(View container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void destroyItem(View container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public void setPrimaryItem(View container, int    position, Object object) {
    }

    public void finishUpdate(View container) {
    }

    public void startUpdate(ViewGroup container) {
        startUpdate((View) container);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((View) container, position);
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((View) container, position, object);
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        setPrimaryItem((View) container, position, object);
    }

    public void finishUpdate(ViewGroup container) {
        finishUpdate((View) container);
    }

    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public int getItemPosition(Object object) {
        // Returns -1 for every object, which is the value PagerAdapter uses for
        // POSITION_UNCHANGED.
        return -1;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /**
     * Each page takes the full pager width, a fraction of 1.0.
     */
    public float getPageWidth(int position) {
        return 1.f;
    }
}
