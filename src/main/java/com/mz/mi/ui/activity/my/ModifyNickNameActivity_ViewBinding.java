/*
 * Fills ModifyNickNameActivity's text field and clear icon with the views found by id in the
 * source view, cast to their field types. unbind drops the target reference and nulls both fields.
 */
package com.mz.mi.ui.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;

public class ModifyNickNameActivity_ViewBinding implements Unbinder {
  private ModifyNickNameActivity target;

  @UiThread
  public ModifyNickNameActivity_ViewBinding(ModifyNickNameActivity target, View source) {
    this.target = target;

    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_view, "field 'editText'", EditText.class);
    target.clearIv = Utils.findRequiredViewAsType(source, R.id.clear_image, "field 'clearIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyNickNameActivity target = this.target;
    // A repeated unbind throws here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.clearIv = null;
  }
}
