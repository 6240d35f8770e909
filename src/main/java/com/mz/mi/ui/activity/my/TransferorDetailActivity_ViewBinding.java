/*
 * Binds and releases the four views that TransferorDetailActivity declares with @BindView. The
 * constructor looks each one up by id in the given root view and assigns it to the activity's
 * field, and unbind clears those fields again.
 */
package com.mz.mi.ui.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.ui.means.ProductAgreementLayout;
import com.mz.mi.view.ui.means.ProductRateLayout;

public class TransferorDetailActivity_ViewBinding implements Unbinder {
  private TransferorDetailActivity target;

  @UiThread
  public TransferorDetailActivity_ViewBinding(TransferorDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field in its message, when the id is missing
    // or the view has a different class.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.my_means_detail_id_name, "field 'tvName'", TextView.class);
    target.layoutRate = Utils.findRequiredViewAsType(source, R.id.my_means_detail_id_rate_layout, "field 'layoutRate'", ProductRateLayout.class);
    target.layoutAgree = Utils.findRequiredViewAsType(source, R.id.my_means_detail_id_agreement_layout, "field 'layoutAgree'", ProductAgreementLayout.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_transferor_detail_share, "field 'btnShare'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferorDetailActivity target = this.target;
    // The first call clears target below, so a second unbind finds it null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.layoutRate = null;
    target.layoutAgree = null;
    target.btnShare = null;
  }
}
