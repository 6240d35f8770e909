/*
 * Connects FindLoginPwdActivity2's annotated view fields to views found by id under the given root
 * view, and clears them in unbind. Each lookup is required, so a missing view or a view of the
 * wrong type fails while the binding is built.
 */
package com.mz.mi.ui.activity.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;

public class FindLoginPwdActivity2_ViewBinding implements Unbinder {
  private FindLoginPwdActivity2 target;

  @UiThread
  public FindLoginPwdActivity2_ViewBinding(FindLoginPwdActivity2 target, View source) {
    this.target = target;

    target.btn_reg_next = Utils.findRequiredViewAsType(source, R.id.find_login_pwd_id_btn_ok, "field 'btn_reg_next'", Button.class);
    target.mUserCodeEdit = Utils.findRequiredViewAsType(source, R.id.find_login_pwd_id_user, "field 'mUserCodeEdit'", EditText.class);
    target.clear = Utils.findRequiredViewAsType(source, R.id.register_id_user_clear, "field 'clear'", ImageView.class);
  }

  @Override
  public void unbind() {
    FindLoginPwdActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so a second unbind call hits the null
    // check and throws instead of clearing twice.
    this.target = null;

    target.btn_reg_next = null;
    target.mUserCodeEdit = null;
    target.clear = null;
  }
}
