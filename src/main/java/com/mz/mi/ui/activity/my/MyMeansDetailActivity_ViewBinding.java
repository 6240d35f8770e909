/*
 * Fills each @BindView field of MyMeansDetailActivity by finding its view id under the given root
 * view and casting it to the field's declared type. Binding happens all at once in the
 * constructor, and unbind ends the binder's link to the activity.
 */
package com.mz.mi.ui.activity.my;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.CommonHorizontalLayout;
import com.mz.mi.view.ui.means.ProductAgreementLayout;
import com.mz.mi.view.ui.means.ProductRateLayout;

public class MyMeansDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only so that unbind can drop it; nothing else in the binder reads it.
   */
  private MyMeansDetailActivity target;

  @UiThread public MyMeansDetailActivity_ViewBinding(MyMeansDetailActivity target, View source) {
    this.target = target;

    // Each id here matches the id in the field's @BindView annotation. If an annotation in the
    // activity changes, the matching line must change too.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.my_means_detail_id_name, "field 'tvName'", TextView.class);
    target.tvProfit =
        Utils.findRequiredViewAsType(source, R.id.my_means_detail_id_profit, "field 'tvProfit'", TextView.class);
    target.tvWillProfit =
        Utils.findRequiredViewAsType(source, R.id.my_means_detail_id_will_profit, "field 'tvWillProfit'", TextView.class);
    target.rlWillProfit =
        Utils.findRequiredViewAsType(source, R.id.rl_my_means_detail_id_will_profit, "field 'rlWillProfit'", RelativeLayout.class);
    target.ivWillProfitHelp =
        Utils.findRequiredViewAsType(source, R.id.iv_my_means_detail_profit_help, "field 'ivWillProfitHelp'",
            ImageView.class);
    target.layoutRate = Utils.findRequiredViewAsType(source, R.id.my_means_detail_id_rate_layout, "field 'layoutRate'",
        ProductRateLayout.class);
    target.llXplanTitle = Utils.findRequiredViewAsType(source, R.id.ll_xplan_title, "field 'llXplanTitle'", LinearLayout.class);
    target.tvXplanTitle =
        Utils.findRequiredViewAsType(source, R.id.tv_xplan_title, "field 'tvXplanTitle'", TextView.class);
    target.layoutHoldTime =
        Utils.findRequiredViewAsType(source, R.id.my_means_detail_id_hold_time, "field 'layoutHoldTime'", CommonHorizontalLayout.class);
    target.layoutAgree =
        Utils.findRequiredViewAsType(source, R.id.my_means_detail_id_agreement_layout, "field 'layoutAgree'", ProductAgreementLayout.class);
    target.llProductName =
        Utils.findRequiredViewAsType(source, R.id.ll_my_means_detail_id, "field 'llProductName'", LinearLayout.class);
    target.llRedeem =
        Utils.findRequiredViewAsType(source, R.id.ll_my_means_detail_redeem, "field 'llRedeem'", LinearLayout.class);
    target.tvRedeemState =
        Utils.findRequiredViewAsType(source, R.id.tv_my_means_detail_state_txt, "field 'tvRedeemState'", TextView.class);
    target.tvRedeemTime =
        Utils.findRequiredViewAsType(source, R.id.tv_my_means_detail_time_txt, "field 'tvRedeemTime'", TextView.class);
    target.btShare =
        Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btShare'", Button.class);
    target.directDescTv =
        Utils.findRequiredViewAsType(source, R.id.direct_status_desc, "field 'directDescTv'", TextView.class);
    target.directAmountTv =
        Utils.findRequiredViewAsType(source, R.id.direct_safe_amount, "field 'directAmountTv'", TextView.class);
  }

  /**
   * Only nulls the binder's reference. The view fields already assigned on the activity keep their
   * values.
   */
  @Override public void unbind() {
    this.target = null;
  }
}
