/*
 * Hosts a ViewPager that is created in code and fills this FrameLayout, and exposes a small paging
 * API over it. A caller's PagerAdapterBase is wrapped in AdapterBridge, so the ViewPager sees an
 * ordinary PagerAdapter while every call is forwarded back to the caller's adapter. Page-change
 * events travel the same way: an anonymous ViewPager listener forwards them to this class's own
 * OnPageChangeListener. Current item, offscreen limit and smooth scrolling are delegated straight
 * to the inner pager.
 */
package com.mz.mi.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 以 PagerAdapterBase 为适配器的翻页控件：内部是一个 ViewPager，适配器和翻页回调经桥接转给它。
 */
public class BaseViewPager extends FrameLayout {
    /**
     * Created in the constructor and never replaced, so it exists before any setter runs; every
     * public method acts on it.
     */
    private final ViewPager pager;
    /**
     * The adapter exactly as the caller passed it, kept so getAdapter returns it rather than the
     * bridge the pager holds.
     */
    private PagerAdapterBase adapter;

    public BaseViewPager(Context context) {
        this(context, null);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATCH_PARENT in both directions makes the pager take this layout's full size.
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(PagerAdapterBase adapter) {
        this.adapter = adapter;
        // Null clears the pager's adapter. Otherwise a new bridge is built on every call, and each
        // bridge registers its own observer on the given adapter.
        pager.setAdapter(adapter == null ? null : new AdapterBridge(adapter));
    }

    public PagerAdapterBase getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        pager.setCurrentItem(item);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        pager.setCurrentItem(item, smoothScroll);
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    public void setOffscreenPageLimit(int limit) {
        pager.setOffscreenPageLimit(limit);
    }

    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        // All pager listeners are removed first, so only the most recently set listener gets
        // events, and passing null simply clears them.
        pager.clearOnPageChangeListeners();
        if (listener == null) {
            return;
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Mirrors ViewPager.OnPageChangeListener so that callers do not depend on the support-library
     * type.
     */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /** 把 PagerAdapterBase 的各方法转给 ViewPager 用的 PagerAdapter */
    private static class AdapterBridge extends PagerAdapter {
        /**
         * Every overridden method hands its arguments unchanged to this adapter.
         */
        private final PagerAdapterBase base;

        AdapterBridge(PagerAdapterBase base) {
            this.base = base;
            // Change notifications from the caller's adapter are relayed to this bridge's
            // notifyDataSetChanged. That is what makes the ViewPager ask again for the count and
            // item positions.
            base.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return base.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return base.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            base.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return base.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            base.destroyItem(container, position, object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            base.setPrimaryItem(container, position, object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            base.finishUpdate(container);
        }

        @Override
        public Parcelable saveState() {
            return base.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            base.restoreState(state, loader);
        }

        @Override
        public int getItemPosition(Object object) {
            return base.getItemPosition(object);
        }

        @Override
        public float getPageWidth(int position) {
            return base.getPageWidth(position);
        }
    }
}
