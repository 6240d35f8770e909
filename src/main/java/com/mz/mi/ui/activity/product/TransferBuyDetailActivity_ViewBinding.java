/*
 * Binds the amount row and the rate arrow image of the transfer detail screen into the activity's
 * fields. unbind nulls both fields and its own target reference, so a second unbind throws
 * IllegalStateException instead of clearing anything again.
 */
package com.mz.mi.ui.activity.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;

public class TransferBuyDetailActivity_ViewBinding implements Unbinder {
  private TransferBuyDetailActivity target;

  @UiThread
  public TransferBuyDetailActivity_ViewBinding(TransferBuyDetailActivity target, View source) {
    this.target = target;

    target.llAmount = Utils.findRequiredViewAsType(source, R.id.transfer_detail_id_amount_ll, "field 'llAmount'", LinearLayout.class);
    target.ivRate = Utils.findRequiredViewAsType(source, R.id.my_means_detail_id_rate_iamge, "field 'ivRate'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferBuyDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAmount = null;
    target.ivRate = null;
  }
}
