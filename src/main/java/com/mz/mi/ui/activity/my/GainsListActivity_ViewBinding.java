/*
 * Fills the five view fields of GainsListActivity by looking up each id in the source view and
 * casting it to the field's type. The quoted field name goes into the error raised when a view is
 * missing or has another type. unbind clears the target reference first and then nulls every
 * field, so the activity drops its view references.
 */
package com.mz.mi.ui.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.ptr.PtrListView;
import com.mz.mi.view.ui.EmptyPageView;

public class GainsListActivity_ViewBinding implements Unbinder {
  private GainsListActivity target;

  @UiThread
  public GainsListActivity_ViewBinding(GainsListActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_gains_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_gains_title, "field 'tvTitle'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_gains_arrow, "field 'ivArrow'", ImageView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_my_list, "field 'mListView'", PtrListView.class);
    target.emptyPageView = Utils.findRequiredViewAsType(source, R.id.empty_page_gains, "field 'emptyPageView'", EmptyPageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GainsListActivity target = this.target;
    // A second unbind finds target already null and throws, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivArrow = null;
    target.mListView = null;
    target.emptyPageView = null;
  }
}
