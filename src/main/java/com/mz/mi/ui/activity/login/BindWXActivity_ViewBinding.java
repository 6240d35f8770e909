/*
 * Binds the views of BindWXActivity by hand in the Butter Knife style. The constructor finds each
 * annotated id in the source view and assigns it to the matching field, and unbind nulls them all.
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

public class BindWXActivity_ViewBinding implements Unbinder {
  private BindWXActivity target;

  @UiThread
  public BindWXActivity_ViewBinding(BindWXActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name in its message when the id is
    // missing or the view has a different type.
    target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.register_phone_view, "field 'mPhoneView'", CommonEditView.class);
    target.mImageVellView = Utils.findRequiredViewAsType(source, R.id.register_image_verify_view, "field 'mImageVellView'", CommonEditView.class);
    target.mBtnVellView = Utils.findRequiredViewAsType(source, R.id.register_btn_verify_view, "field 'mBtnVellView'", CommonEditView.class);
    target.rbLogin = Utils.findRequiredViewAsType(source, R.id.register_id_btn_reg, "field 'rbLogin'", RefreshButton.class);
    target.mHelpTv = Utils.findRequiredViewAsType(source, R.id.register_id_help, "field 'mHelpTv'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_wx_icon, "field 'ivIcon'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_wx_nickname, "field 'tvNickname'", TextView.class);
  }

  @Override
  public void unbind() {
    BindWXActivity target = this.target;
    // unbind may run only once; the cleared target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so later calls see null and throw.
    this.target = null;

    target.mPhoneView = null;
    target.mImageVellView = null;
    target.mBtnVellView = null;
    target.rbLogin = null;
    target.mHelpTv = null;
    target.ivIcon = null;
    target.tvNickname = null;
  }
}
