/*
 * Binds ProductBehindFragment's tab strip and pager by id from the inflated layout, typed as
 * TabLayout and ViewPager; unbind nulls both. findRequiredViewAsType makes the constructor fail if
 * a view is missing rather than leaving a null field. The target is dropped on unbind, so
 * unbinding twice throws IllegalStateException.
 */
package com.mz.mi.ui.fragment;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;

/**
 * Class ProductBehindFragment_ViewBinding
 */
public class ProductBehindFragment_ViewBinding implements Unbinder {

    private ProductBehindFragment target;

    @UiThread
    public ProductBehindFragment_ViewBinding(ProductBehindFragment target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_product_behind, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_product_behind, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ProductBehindFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
