/*
 * Wires the six `@BindView` fields of `SendDealSMSActivity` by resource id, each lookup requiring
 * the view to exist with the given type. `unbind` nulls those fields and the target, so a second
 * call throws.
 */
package com.mz.mi.ui.activity.deal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;

public class SendDealSMSActivity_ViewBinding implements Unbinder {
  private SendDealSMSActivity target;

  @UiThread
  public SendDealSMSActivity_ViewBinding(SendDealSMSActivity target, View source) {
    this.target = target;

    // The quoted field name only labels the error raised when a view is missing or of the wrong
    // type.
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.sms_phone_tv, "field 'phoneTv'", TextView.class);
    target.verifyTv = Utils.findRequiredViewAsType(source, R.id.sms_send_time_tv, "field 'verifyTv'", TextView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_sms_code_loading, "field 'loadingLayout'", LinearLayout.class);
    target.codeLayout = Utils.findRequiredViewAsType(source, R.id.layout_sms_code, "field 'codeLayout'", LinearLayout.class);
    target.codeLayoutLL = Utils.findRequiredViewAsType(source, R.id.layout_sms_code_ll, "field 'codeLayoutLL'", LinearLayout.class);
    target.sendSmsFl = Utils.findRequiredViewAsType(source, R.id.send_sms_fl, "field 'sendSmsFl'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SendDealSMSActivity target = this.target;
    // The target is cleared before the fields, so later calls hit this check instead of touching
    // the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneTv = null;
    target.verifyTv = null;
    target.loadingLayout = null;
    target.codeLayout = null;
    target.codeLayoutLL = null;
    target.sendSmsFl = null;
  }
}
