/*
 * Fills the activity's list view field from the layout when it is constructed and sets the field
 * back to null on unbind. A second unbind throws, because the first one clears target.
 */
package com.mz.mi.ui.activity.my.transfer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.ptr.PtrListView;

public class MyTransferActivity_ViewBinding implements Unbinder {
  private MyTransferActivity target;

  @UiThread
  public MyTransferActivity_ViewBinding(MyTransferActivity target, View source) {
    this.target = target;

    // The lookup throws if the layout lacks this id or the view is not a PtrListView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.my_transfer_listview, "field 'mListView'", PtrListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTransferActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
