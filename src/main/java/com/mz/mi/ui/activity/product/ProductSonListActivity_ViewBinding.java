/*
 * Butter Knife binding for ProductSonListActivity: it looks up the list, the two tab labels and
 * the two tab underlines in the inflated layout and assigns them to the activity's fields.
 */
package com.mz.mi.ui.activity.product;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.ptr.PtrListView;

public class ProductSonListActivity_ViewBinding implements Unbinder{

    private ProductSonListActivity target;

    @UiThread
    public ProductSonListActivity_ViewBinding(ProductSonListActivity target, View source) {
        this.target = target;
        // Each lookup fails with the quoted field name if the id is missing or the view has a
        // different type.
        target.lv_product_son_list = Utils.findRequiredViewAsType(source, R.id.lv_product_son_list, "field 'lv_product_son_list'", PtrListView.class);
        target.tv_soldout_tab = Utils.findRequiredViewAsType(source,R.id.tv_soldout_tab,"field 'tv_soldout_tab'", TextView.class);
        target.tv_honour_tab = Utils.findRequiredViewAsType(source,R.id.tv_honour_tab,"field 'tv_honour_tab'", TextView.class);
        target.v_soldout_tab = Utils.findRequiredViewAsType(source,R.id.v_soldout_tab,"field 'v_soldout_tab'", TextView.class);
        target.v_honour_tab = Utils.findRequiredViewAsType(source,R.id.v_honour_tab,"field 'v_honour_tab'", TextView.class);
    }

    @Override
    public void unbind() {
        // Only the activity reference is released; the views already assigned stay in the
        // activity's fields.
        this.target = null;
    }

}
