/*
 * Connects GestureActivity's two @BindView fields to the views with matching ids under the given
 * root, and unbind sets them back to null. Unbinding twice throws IllegalStateException because
 * the first call clears target.
 */
package com.mz.mi.ui.activity.my.gesturepwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;

public class GestureActivity_ViewBinding implements Unbinder {
  private GestureActivity target;

  @UiThread
  public GestureActivity_ViewBinding(GestureActivity target, View source) {
    this.target = target;

    // Each lookup fails when its id is absent or the view is not of the requested class.
    target.llGestureModify = Utils.findRequiredViewAsType(source, R.id.ll_gesture_modify, "field 'llGestureModify'", LinearLayout.class);
    target.ivGestureSwitch = Utils.findRequiredViewAsType(source, R.id.iv_gesture_switcher, "field 'ivGestureSwitch'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GestureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llGestureModify = null;
    target.ivGestureSwitch = null;
  }
}
