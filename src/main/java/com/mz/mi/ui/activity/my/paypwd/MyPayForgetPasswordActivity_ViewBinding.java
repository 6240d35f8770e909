/*
 * Butter Knife binding for the first forget-password step. The constructor finds the name and
 * ID-card EditTexts by id in the source view and assigns them to the target's package-private
 * fields; findRequiredViewAsType throws if a view is missing or has the wrong type. unbind clears
 * those fields and drops the target.
 */
package com.mz.mi.ui.activity.my.paypwd;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;

public class MyPayForgetPasswordActivity_ViewBinding implements Unbinder {
  private MyPayForgetPasswordActivity target;

  @UiThread
  public MyPayForgetPasswordActivity_ViewBinding(MyPayForgetPasswordActivity target, View source) {
    this.target = target;

    target.ed_my_pay_forget_password_name = Utils.findRequiredViewAsType(source, R.id.forget_pay_pwd_name, "field 'ed_my_pay_forget_password_name'", EditText.class);
    target.ed_my_pay_forget_password_idCard = Utils.findRequiredViewAsType(source, R.id.forget_pay_pwd_usercode, "field 'ed_my_pay_forget_password_idCard'", EditText.class);
  }

  @Override
  public void unbind() {
    MyPayForgetPasswordActivity target = this.target;
    // A second unbind call finds the target already null and returns without doing anything.
    if (target == null) {
      return;
    }
    this.target = null;

    target.ed_my_pay_forget_password_name = null;
    target.ed_my_pay_forget_password_idCard = null;
  }

}
