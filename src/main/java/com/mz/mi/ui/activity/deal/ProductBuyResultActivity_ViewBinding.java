/*
 * Binds the twelve views of ProductBuyResultActivity: the constructor looks up each id in source,
 * checks its type and assigns it to the matching field, and unbind sets those fields back to null.
 * After the first unbind, target is null, so a second call throws IllegalStateException instead of
 * clearing again.
 */
package com.mz.mi.ui.activity.deal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.AnnouncementLayout;

public class ProductBuyResultActivity_ViewBinding implements Unbinder {
  private ProductBuyResultActivity target;

  @UiThread
  public ProductBuyResultActivity_ViewBinding(ProductBuyResultActivity target, View source) {
    this.target = target;

    // A missing view or one of the wrong class makes findRequiredViewAsType fail, and its message
    // names the field given here.
    target.annLayout = Utils.findRequiredViewAsType(source, R.id.announcement_layout, "field 'annLayout'", AnnouncementLayout.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.icon_status, "field 'ivStatus'", ImageView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.product_success_id_status, "field 'status'", TextView.class);
    target.tvRedName = Utils.findRequiredViewAsType(source, R.id.tv_product_red_name, "field 'tvRedName'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_purchase_amount_d, "field 'tvAmount'", TextView.class);
    target.btShare = Utils.findRequiredViewAsType(source, R.id.btn_share_red_pocket, "field 'btShare'", Button.class);
    target.orderNumTv = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'orderNumTv'", TextView.class);
    target.autoText = Utils.findRequiredViewAsType(source, R.id.product_success_id_tip, "field 'autoText'", TextView.class);
    target.ivAd = Utils.findRequiredViewAsType(source, R.id.buy_result_ad_iv, "field 'ivAd'", ImageView.class);
    target.btnAssets = Utils.findRequiredViewAsType(source, R.id.buy_result_assets_btn, "field 'btnAssets'", Button.class);
    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.buy_result_buy_btn, "field 'btnBuy'", Button.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.buy_result_phone_tv, "field 'tvPhone'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductBuyResultActivity target = this.target;
    // Guards against a second unbind, since target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.annLayout = null;
    target.ivStatus = null;
    target.status = null;
    target.tvRedName = null;
    target.tvAmount = null;
    target.btShare = null;
    target.orderNumTv = null;
    target.autoText = null;
    target.ivAd = null;
    target.btnAssets = null;
    target.btnBuy = null;
    target.tvPhone = null;
  }
}
