/*
 * Connects the seven @BindView fields of GestureEditActivity to the views under the given root and
 * releases them in unbind. The contentView field is not among them; the activity creates that
 * GestureContentView itself and places it in the container bound here.
 */
package com.mz.mi.ui.activity.my.gesturepwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.ui.gesture.LockIndicator;

public class GestureEditActivity_ViewBinding implements Unbinder {
  private GestureEditActivity target;

  @UiThread
  public GestureEditActivity_ViewBinding(GestureEditActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a wrong view class fails binding with the field
    // name in the message, so act_gesture_edit must keep these ids and view types.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_gesture_top_back, "field 'ivBack'", ImageView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_gesture_top_day, "field 'tvDay'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_gesture_top_month, "field 'tvMonth'", TextView.class);
    target.btnSkip = Utils.findRequiredViewAsType(source, R.id.btn_gesture_edit_skip, "field 'btnSkip'", Button.class);
    target.mLockIndicator = Utils.findRequiredViewAsType(source, R.id.lock_indicator_gesture_edit, "field 'mLockIndicator'", LockIndicator.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_gesture_edit_tips, "field 'tvTips'", TextView.class);
    target.flGestureContent = Utils.findRequiredViewAsType(source, R.id.fl_gesture_edit_container, "field 'flGestureContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GestureEditActivity target = this.target;
    // The first unbind clears target, so a second one throws here instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvDay = null;
    target.tvMonth = null;
    target.btnSkip = null;
    target.mLockIndicator = null;
    target.tvTips = null;
    target.flGestureContent = null;
  }
}
