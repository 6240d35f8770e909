/*
 * Binds RedGivePhoneActivity's editText, button and rule fields to the views with the matching ids
 * under the given root, and nulls all three in unbind. Each lookup throws if the id is absent or
 * the view has another type. The target is cleared first, so calling unbind twice throws
 * IllegalStateException.
 */
package com.mz.mi.ui.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;

public class RedGivePhoneActivity_ViewBinding implements Unbinder {
  private RedGivePhoneActivity target;

  @UiThread
  public RedGivePhoneActivity_ViewBinding(RedGivePhoneActivity target, View source) {
    this.target = target;

    target.editText = Utils.findRequiredViewAsType(source, R.id.red_give_phone_et, "field 'editText'", EditText.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.red_give_phone_btn, "field 'button'", Button.class);
    target.rule = Utils.findRequiredViewAsType(source, R.id.red_give_rule, "field 'rule'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    RedGivePhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.button = null;
    target.rule = null;
  }
}
