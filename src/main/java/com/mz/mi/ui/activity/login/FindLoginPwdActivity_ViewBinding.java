/*
 * Binds four FindLoginPwdActivity fields to views found by id under the given root: a help
 * TextView, plus CommonEditView inputs for the phone number, the image check and the SMS code.
 * Every lookup is required, so a missing view or one of another type fails while binding. unbind
 * nulls the target reference before the fields, so a second call throws IllegalStateException
 * rather than clearing twice.
 */
package com.mz.mi.ui.activity.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.CommonEditView;

public class FindLoginPwdActivity_ViewBinding implements Unbinder {
  private FindLoginPwdActivity target;

  @UiThread
  public FindLoginPwdActivity_ViewBinding(FindLoginPwdActivity target, View source) {
    this.target = target;

    target.register_id_help = Utils.findRequiredViewAsType(source, R.id.register_id_help, "field 'register_id_help'", TextView.class);
    target.cePhone = Utils.findRequiredViewAsType(source, R.id.cev_phone_number, "field 'cePhone'", CommonEditView.class);
    target.ceImageVerify = Utils.findRequiredViewAsType(source, R.id.cev_image_verify, "field 'ceImageVerify'", CommonEditView.class);
    target.ceSMSVerify = Utils.findRequiredViewAsType(source, R.id.cev_code_verify, "field 'ceSMSVerify'", CommonEditView.class);
  }

  @Override
  public void unbind() {
    FindLoginPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.register_id_help = null;
    target.cePhone = null;
    target.ceImageVerify = null;
    target.ceSMSVerify = null;
  }
}
