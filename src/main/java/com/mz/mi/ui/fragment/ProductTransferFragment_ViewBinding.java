/*
 * Butter Knife view binding for ProductTransferFragment: the constructor assigns the list and the
 * empty-view background from the inflated layout, and unbind clears both fields.
 */
package com.mz.mi.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.ptr.PtrListView;

public class ProductTransferFragment_ViewBinding implements Unbinder {
  private ProductTransferFragment target;

  @UiThread
  public ProductTransferFragment_ViewBinding(ProductTransferFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_product_list, "field 'mListView'", PtrListView.class);
    // bgView is a plain View, so no type check or cast is needed.
    target.bgView = Utils.findRequiredView(source, R.id.product_activity_id_bg, "field 'bgView'");
  }

  @Override
  public void unbind() {
    ProductTransferFragment target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.bgView = null;
  }
}
