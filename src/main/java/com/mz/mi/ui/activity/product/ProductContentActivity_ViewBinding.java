/*
 * Connects ProductContentActivity's three bound fields to views in a given root view, and clears
 * them again. The constructor looks up each id with Utils.findRequiredViewAsType, which fails when
 * the view is missing or has another type. unbind clears target first, so any later call returns
 * without touching the activity.
 */
package com.mz.mi.ui.activity.product;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;

public class ProductContentActivity_ViewBinding implements Unbinder {
    private ProductContentActivity target;

    @UiThread
    public ProductContentActivity_ViewBinding(ProductContentActivity target, View source) {
        this.target = target;

        target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'btnBuy'", Button.class);
        target.llBuy = Utils.findRequiredViewAsType(source, R.id.ll_buy_time, "field 'llBuy'", LinearLayout.class);
        target.tvBuyTime = Utils.findRequiredViewAsType(source, R.id.tv_buy_time, "field 'tvBuyTime'", TextView.class);
    }

    @Override
    public void unbind() {
        ProductContentActivity target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        target.btnBuy = null;
        target.llBuy = null;
        target.tvBuyTime = null;
    }
}
