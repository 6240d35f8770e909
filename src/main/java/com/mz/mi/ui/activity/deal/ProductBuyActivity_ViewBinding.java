/*
 * Looks up the fourteen views that ProductBuyActivity uses from the given root by ID and assigns
 * them to its fields, then clears every one of them on unbind. The constructor is meant to run on
 * the UI thread. Each lookup throws if its view is missing or has a different type, so the layout
 * has to contain every ID listed. unbind can be called only once: it nulls target first, and any
 * later call throws IllegalStateException.
 */
package com.mz.mi.ui.activity.deal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.deal.BuyPayMethodLayout;
import com.mz.mi.view.ptr.PtrClassicLayout;
import com.mz.mi.view.ui.AgreeProtocolLayout;

public class ProductBuyActivity_ViewBinding implements Unbinder {
  private ProductBuyActivity target;

  @UiThread
  public ProductBuyActivity_ViewBinding(ProductBuyActivity target, View source) {
    this.target = target;

    // The views are looked up in this order and all must be present; a single missing ID stops the
    // binding with an exception, so the activity never gets a partly filled set of fields.
    target.mBuyPtrLayout = Utils.findRequiredViewAsType(source, R.id.buy_ptr_layout, "field 'mBuyPtrLayout'", PtrClassicLayout.class);
    target.mLeftMoneyTv = Utils.findRequiredViewAsType(source, R.id.product_buy_id_left_money_tv, "field 'mLeftMoneyTv'", TextView.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.ed_buy_money, "field 'etMoney'", EditText.class);
    target.mTipsTV = Utils.findRequiredViewAsType(source, R.id.buy_tv_tips, "field 'mTipsTV'", TextView.class);
    target.mTipsLL = Utils.findRequiredViewAsType(source, R.id.buy_ll_tips, "field 'mTipsLL'", LinearLayout.class);
    target.btnTips = Utils.findRequiredViewAsType(source, R.id.buy_btn_tips, "field 'btnTips'", TextView.class);
    target.mBuyPayLayout = Utils.findRequiredViewAsType(source, R.id.buy_pay_method_layout, "field 'mBuyPayLayout'", BuyPayMethodLayout.class);
    target.mUseNumTv = Utils.findRequiredViewAsType(source, R.id.buy_red_num_use_tv, "field 'mUseNumTv'", TextView.class);
    target.mIconRight = Utils.findRequiredViewAsType(source, R.id.buy_red_right_iv, "field 'mIconRight'", ImageView.class);
    target.mRedName = Utils.findRequiredViewAsType(source, R.id.buy_red_name, "field 'mRedName'", TextView.class);
    target.mRedIncome = Utils.findRequiredViewAsType(source, R.id.buy_red_income, "field 'mRedIncome'", TextView.class);
    target.mRedTips = Utils.findRequiredViewAsType(source, R.id.buy_red_tip_tv, "field 'mRedTips'", TextView.class);
    target.checkLayout = Utils.findRequiredViewAsType(source, R.id.agree_protocol_id_layout, "field 'checkLayout'", AgreeProtocolLayout.class);
    target.mBuyBtn = Utils.findRequiredViewAsType(source, R.id.btn_product_buy, "field 'mBuyBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductBuyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is set back to null so the activity no longer holds the views after unbind; these
    // fields are null from here on, so code that reads them after unbind gets null.
    target.mBuyPtrLayout = null;
    target.mLeftMoneyTv = null;
    target.etMoney = null;
    target.mTipsTV = null;
    target.mTipsLL = null;
    target.btnTips = null;
    target.mBuyPayLayout = null;
    target.mUseNumTv = null;
    target.mIconRight = null;
    target.mRedName = null;
    target.mRedIncome = null;
    target.mRedTips = null;
    target.checkLayout = null;
    target.mBuyBtn = null;
  }
}
