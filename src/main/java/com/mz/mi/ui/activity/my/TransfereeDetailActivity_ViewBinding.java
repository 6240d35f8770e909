/*
 * Connects TransfereeDetailActivity's three bound fields (rate layout, agreement layout and share
 * button) to their views, and clears them on unbind. Views not bound here are looked up by the
 * activity itself with findViewById.
 */
package com.mz.mi.ui.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.ui.means.ProductAgreementLayout;
import com.mz.mi.view.ui.means.ProductRateLayout;

public class TransfereeDetailActivity_ViewBinding implements Unbinder {
  private TransfereeDetailActivity target;

  @UiThread
  public TransfereeDetailActivity_ViewBinding(TransfereeDetailActivity target, View source) {
    this.target = target;

    // Each view must exist in the layout with the given type, or the lookup fails with the quoted
    // field name.
    target.rateLayout = Utils.findRequiredViewAsType(source, R.id.my_means_detail_id_rate_layout, "field 'rateLayout'", ProductRateLayout.class);
    target.layoutAgree = Utils.findRequiredViewAsType(source, R.id.my_transfer_means_detail_id_agreement_layout, "field 'layoutAgree'", ProductAgreementLayout.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_transferee_detail_share, "field 'btnShare'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransfereeDetailActivity target = this.target;
    // Guards against a second unbind, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rateLayout = null;
    target.layoutAgree = null;
    target.btnShare = null;
  }
}
