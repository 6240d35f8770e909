/*
 * Binds RedGiveActivity's redGiveList and btnGive fields to the views with those ids under the
 * given root, and nulls them in unbind. findRequiredViewAsType throws if an id is absent or has
 * the wrong type. The target is cleared first, so a second unbind throws IllegalStateException.
 */
package com.mz.mi.ui.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.ptr.PtrListView;

public class RedGiveActivity_ViewBinding implements Unbinder {
  private RedGiveActivity target;

  @UiThread
  public RedGiveActivity_ViewBinding(RedGiveActivity target, View source) {
    this.target = target;

    target.redGiveList = Utils.findRequiredViewAsType(source, R.id.red_give_list, "field 'redGiveList'", PtrListView.class);
    target.btnGive = Utils.findRequiredViewAsType(source, R.id.red_give_btn, "field 'btnGive'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    RedGiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.redGiveList = null;
    target.btnGive = null;
  }
}
