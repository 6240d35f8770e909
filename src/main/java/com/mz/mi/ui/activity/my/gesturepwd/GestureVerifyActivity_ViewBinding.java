/*
 * Connects GestureVerifyActivity's view fields to the views in its layout. The constructor finds
 * each id under source and casts the view to the field's type, and Utils.findRequiredViewAsType
 * fails with the field name if a view is missing or has the wrong type. unbind clears both the
 * stored activity and every field.
 */
package com.mz.mi.ui.activity.my.gesturepwd;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;

public class GestureVerifyActivity_ViewBinding implements Unbinder {

  /**
   * Non-null only from construction until unbind, which uses null to reject a second call.
   */
  private GestureVerifyActivity target;

  @UiThread
  public GestureVerifyActivity_ViewBinding(GestureVerifyActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_gesture_top_back, "field 'ivBack'", ImageView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_gesture_top_day, "field 'tvDay'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_gesture_top_month, "field 'tvMonth'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_gesture_verify_phone, "field 'tvPhone'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_gesture_verify_tips, "field 'tvTips'", TextView.class);
    target.flGestureContainer = Utils.findRequiredViewAsType(source, R.id.fl_gesture_verify_container, "field 'flGestureContainer'", FrameLayout.class);
    target.tvForgetGesture = Utils.findRequiredViewAsType(source, R.id.tv_gesture_verify_forget_gesture, "field 'tvForgetGesture'", TextView.class);
  }

  @Override
  public void unbind() {
    GestureVerifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat unbind throws instead of running again; nulling the fields drops
    // the activity's references to its views.
    this.target = null;

    target.ivBack = null;
    target.tvDay = null;
    target.tvMonth = null;
    target.tvPhone = null;
    target.tvTips = null;
    target.flGestureContainer = null;
    target.tvForgetGesture = null;
  }
}
