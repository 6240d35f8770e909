/*
 * Connects GestureStartVerifyActivity's view fields to the views in its layout. The constructor
 * looks up each id under source and casts the view to the field's type, and ButterKnife's
 * Utils.findRequiredViewAsType fails with the field name in its message if a view is missing or
 * has the wrong type. unbind later drops all of these references.
 */
package com.mz.mi.ui.activity.my.gesturepwd;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;

public class GestureStartVerifyActivity_ViewBinding implements Unbinder {

  /**
   * Holds the activity only between construction and unbind; unbind relies on null to detect a
   * second call.
   */
  private GestureStartVerifyActivity target;

  @UiThread
  public GestureStartVerifyActivity_ViewBinding(GestureStartVerifyActivity target, View source) {
    this.target = target;

    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_gesture_top, "field 'rlTop'", RelativeLayout.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_gesture_top_day, "field 'tvDay'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_gesture_top_month, "field 'tvMonth'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_gesture_start_verify_phone, "field 'tvPhone'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_gesture_start_verify_tips, "field 'tvTips'", TextView.class);
    target.flGestureContent = Utils.findRequiredViewAsType(source, R.id.fl_gesture_start_verify_container, "field 'flGestureContent'", FrameLayout.class);
    target.tvForgetGesture = Utils.findRequiredViewAsType(source, R.id.tv_gesture_start_verify_forget_gesture, "field 'tvForgetGesture'", TextView.class);
  }

  @Override
  public void unbind() {
    GestureStartVerifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind throws instead of running again; nulling the
    // fields drops the activity's references to its views.
    this.target = null;

    target.rlTop = null;
    target.tvDay = null;
    target.tvMonth = null;
    target.tvPhone = null;
    target.tvTips = null;
    target.flGestureContent = null;
    target.tvForgetGesture = null;
  }
}
