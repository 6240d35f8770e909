/*
 * Looks up each widget of a product list row by resource id inside the given root view and stores
 * it in the matching field of a ProductMarketAdapter2.Holder. unbind later sets those same fields
 * back to null. The constructor has to run before unbind, and a second unbind throws because the
 * first one clears the target reference.
 */
package com.mz.mi.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;

public class ProductMarketAdapter2$Holder_ViewBinding implements Unbinder {
  /**
   * The row whose fields were filled in; it becomes null on unbind, which is how a repeated unbind
   * is detected.
   */
  private ProductMarketAdapter2.Holder target;

  @UiThread
  public ProductMarketAdapter2$Holder_ViewBinding(ProductMarketAdapter2.Holder target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails with the quoted field name when the id is missing from
    // source or the view has another type, so a layout change that drops any of these ids makes
    // row creation fail here.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.item_product_rool, "field 'llRoot'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'tvTime'", TextView.class);
    target.llOnsale = Utils.findRequiredViewAsType(source, R.id.rl_onsale, "field 'llOnsale'", LinearLayout.class);
    target.tvBai = Utils.findRequiredViewAsType(source, R.id.tv_bai, "field 'tvBai'", TextView.class);
    target.barRound = Utils.findRequiredViewAsType(source, R.id.roundProgressBar, "field 'barRound'", ProgressBar.class);
    target.ivTag = Utils.findRequiredViewAsType(source, R.id.icon_tag, "field 'ivTag'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.item_product_title, "field 'tvTitle'", TextView.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.item_product_rate, "field 'tvRate'", TextView.class);
    target.tvActive = Utils.findRequiredViewAsType(source, R.id.item_product_active, "field 'tvActive'", TextView.class);
    target.tvTimeDesc = Utils.findRequiredViewAsType(source, R.id.tv_date_desc, "field 'tvTimeDesc'", TextView.class);
    target.llPreSell = Utils.findRequiredViewAsType(source, R.id.ll_presell, "field 'llPreSell'", LinearLayout.class);
    // The field is a plain View, so this lookup has no type to check.
    target.viewLine = Utils.findRequiredView(source, R.id.item_micai_bottom_line, "field 'viewLine'");
    target.descIv = Utils.findRequiredViewAsType(source, R.id.product_desc, "field 'descIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductMarketAdapter2.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind call sees null and throws
    // instead of touching the row again.
    this.target = null;

    // Each field set in the constructor is set to null here, which drops the row's references to
    // its views.
    target.llRoot = null;
    target.tvTime = null;
    target.llOnsale = null;
    target.tvBai = null;
    target.barRound = null;
    target.ivTag = null;
    target.tvTitle = null;
    target.tvRate = null;
    target.tvActive = null;
    target.tvTimeDesc = null;
    target.llPreSell = null;
    target.viewLine = null;
    target.descIv = null;
  }
}
