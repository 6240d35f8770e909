/*
 * ButterKnife binding for ProductMonthupActivity. The constructor looks up each annotated view in
 * source by id and assigns it, cast, to the matching activity field. unbind later clears those
 * fields and the stored target. Together they bracket the period in which the activity's view
 * fields are usable.
 */
package com.mz.mi.ui.activity.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.ui.LadderView;

public class ProductMonthupActivity_ViewBinding implements Unbinder {
  private ProductMonthupActivity target;

  @UiThread
  public ProductMonthupActivity_ViewBinding(ProductMonthupActivity target, View source) {
    this.target = target;

    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'btnBuy'", Button.class);
    target.baiFenTv = Utils.findRequiredViewAsType(source, R.id.tv_baifen_value, "field 'baiFenTv'", TextView.class);
    target.lineProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_progressbar, "field 'lineProgressBar'", ProgressBar.class);
    target.mProductStreamTv = Utils.findRequiredViewAsType(source, R.id.product_content_stream_text, "field 'mProductStreamTv'", TextView.class);
    target.mActivityList = Utils.findRequiredViewAsType(source, R.id.product_activity_list, "field 'mActivityList'", ListView.class);
    target.productLines = Utils.findRequiredViewAsType(source, R.id.product_lines, "field 'productLines'", TextView.class);
    target.productResidualShare = Utils.findRequiredViewAsType(source, R.id.product_residual_share, "field 'productResidualShare'", TextView.class);
    target.rlProduct = Utils.findRequiredViewAsType(source, R.id.rl_product, "field 'rlProduct'", LinearLayout.class);
    target.tvFirstRate = Utils.findRequiredViewAsType(source, R.id.tv_first_rate, "field 'tvFirstRate'", TextView.class);
    target.tvRefundDesc = Utils.findRequiredViewAsType(source, R.id.tv_refund_desc, "field 'tvRefundDesc'", TextView.class);
    target.tvProgress1 = Utils.findRequiredViewAsType(source, R.id.tv_monthup_progress1, "field 'tvProgress1'", TextView.class);
    target.tvProgress2 = Utils.findRequiredViewAsType(source, R.id.tv_monthup_progress2, "field 'tvProgress2'", TextView.class);
    target.tvProgress3 = Utils.findRequiredViewAsType(source, R.id.tv_monthup_progress3, "field 'tvProgress3'", TextView.class);
    target.tvProgress4 = Utils.findRequiredViewAsType(source, R.id.tv_monthup_progress4, "field 'tvProgress4'", TextView.class);
    target.tvProgress5 = Utils.findRequiredViewAsType(source, R.id.tv_monthup_progress5, "field 'tvProgress5'", TextView.class);
    target.ladderView = Utils.findRequiredViewAsType(source, R.id.ladder_view, "field 'ladderView'", LadderView.class);
    target.tvLadderFooter = Utils.findRequiredViewAsType(source, R.id.tv_ladder_footer, "field 'tvLadderFooter'", TextView.class);
    target.iconRedTag = Utils.findRequiredViewAsType(source, R.id.icon_red_tag, "field 'iconRedTag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductMonthupActivity target = this.target;
    // unbind may run only once. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, and then every bound field is set to null, so the activity no
    // longer holds references to its views after unbinding.
    this.target = null;

    target.btnBuy = null;
    target.baiFenTv = null;
    target.lineProgressBar = null;
    target.mProductStreamTv = null;
    target.mActivityList = null;
    target.productLines = null;
    target.productResidualShare = null;
    target.rlProduct = null;
    target.tvFirstRate = null;
    target.tvRefundDesc = null;
    target.tvProgress1 = null;
    target.tvProgress2 = null;
    target.tvProgress3 = null;
    target.tvProgress4 = null;
    target.tvProgress5 = null;
    target.ladderView = null;
    target.tvLadderFooter = null;
    target.iconRedTag = null;
  }
}
