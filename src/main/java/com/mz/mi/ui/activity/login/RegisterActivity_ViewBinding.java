/*
 * Butter Knife binding for RegisterActivity: the constructor finds the three CommonEditView
 * fields, the poster, the next button and the help link in the source view and assigns each to the
 * activity field of the same name. Each lookup fails when the id is missing or the view has
 * another type.
 */
package com.mz.mi.ui.activity.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.CommonEditView;
import com.mz.mi.view.RefreshButton;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // The activity's code reads these fields in initViews, so they have to be assigned before it
    // runs.
    target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.register_phone_view, "field 'mPhoneView'", CommonEditView.class);
    target.mImageVellView = Utils.findRequiredViewAsType(source, R.id.register_image_verify_view, "field 'mImageVellView'", CommonEditView.class);
    target.mBtnVellView = Utils.findRequiredViewAsType(source, R.id.register_btn_verify_view, "field 'mBtnVellView'", CommonEditView.class);
    target.ivPoster = Utils.findRequiredViewAsType(source, R.id.iv_register_poster, "field 'ivPoster'", ImageView.class);
    target.rbLogin = Utils.findRequiredViewAsType(source, R.id.register_id_btn_reg, "field 'rbLogin'", RefreshButton.class);
    target.mHelpTv = Utils.findRequiredViewAsType(source, R.id.register_id_help, "field 'mHelpTv'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind call throw.
    this.target = null;

    target.mPhoneView = null;
    target.mImageVellView = null;
    target.mBtnVellView = null;
    target.ivPoster = null;
    target.rbLogin = null;
    target.mHelpTv = null;
  }
}
