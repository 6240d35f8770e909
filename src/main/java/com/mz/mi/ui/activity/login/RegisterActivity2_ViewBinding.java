/*
 * Butter Knife binding for RegisterActivity2: the constructor looks up the password field and
 * checkbox in the source view and assigns them to the activity's fields, failing when an id is
 * missing or has the wrong type.
 */
package com.mz.mi.ui.activity.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.CommonEditView;

public class RegisterActivity2_ViewBinding implements Unbinder {
  private RegisterActivity2 target;

  @UiThread
  public RegisterActivity2_ViewBinding(RegisterActivity2 target, View source) {
    this.target = target;

    target.check_box = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'check_box'", ImageView.class);
    target.cePsd = Utils.findRequiredViewAsType(source, R.id.ce_set_psd, "field 'cePsd'", CommonEditView.class);
  }

  @Override
  public void unbind() {
    RegisterActivity2 target = this.target;
    // unbind nulls target on its first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.check_box = null;
    target.cePsd = null;
  }
}
