/*
 * Wires FindLoginPwdActivity3's two CommonEditView fields to views found by id under the given
 * root. The lookups are required, so an absent view or a view of another type fails while binding.
 * unbind clears the target first and then the fields, and a second call throws
 * IllegalStateException.
 */
package com.mz.mi.ui.activity.login;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.CommonEditView;

public class FindLoginPwdActivity3_ViewBinding implements Unbinder {
  private FindLoginPwdActivity3 target;

  @UiThread
  public FindLoginPwdActivity3_ViewBinding(FindLoginPwdActivity3 target, View source) {
    this.target = target;

    target.cePsd = Utils.findRequiredViewAsType(source, R.id.cev_psd, "field 'cePsd'", CommonEditView.class);
    target.cePsdConfirm = Utils.findRequiredViewAsType(source, R.id.cev_psd_confirm, "field 'cePsdConfirm'", CommonEditView.class);
  }

  @Override
  public void unbind() {
    FindLoginPwdActivity3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cePsd = null;
    target.cePsdConfirm = null;
  }
}
