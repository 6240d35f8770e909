/*
 * Sets ChooseRedActivity's mListView from the choose_red_id_list view in the given root and clears
 * it on unbind. The lookup throws if that view is missing or is not a PtrListView, and a second
 * unbind throws IllegalStateException.
 */
package com.mz.mi.ui.activity.deal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.ptr.PtrListView;

public class ChooseRedActivity_ViewBinding implements Unbinder {
  private ChooseRedActivity target;

  @UiThread
  public ChooseRedActivity_ViewBinding(ChooseRedActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.choose_red_id_list, "field 'mListView'", PtrListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseRedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
