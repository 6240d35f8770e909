/*
 * Fills ProductListActivity's two tab title TextViews and its NoScrollViewPager from a root view,
 * and clears them on unbind. Each lookup goes through Utils.findRequiredViewAsType, with the field
 * name as the description used when the view is absent or has the wrong type. unbind returns early
 * once target is null, so a second call leaves the activity untouched.
 */
package com.mz.mi.ui.activity.product;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.NoScrollViewPager;

public class ProductListActivity_ViewBinding implements Unbinder {
    private ProductListActivity target;

    @UiThread
    public ProductListActivity_ViewBinding(ProductListActivity target, View source) {
        this.target = target;

        target.product_list_id_title = Utils.findRequiredViewAsType(source, R.id.product_list_id_title, "field 'product_list_id_title'", TextView.class);
        target.transfer_list_id_title = Utils.findRequiredViewAsType(source, R.id.transfer_list_id_title, "field 'transfer_list_id_title'", TextView.class);
        target.product_page_view_pager = Utils.findRequiredViewAsType(source, R.id.product_page_view_pager, "field 'product_page_view_pager'", NoScrollViewPager.class);
    }

    @Override
    public void unbind() {
        ProductListActivity target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        target.product_list_id_title = null;
        target.transfer_list_id_title = null;
        target.product_page_view_pager = null;
    }
}
