/*
 * ButterKnife binding for MyDealHistoryActivity: the constructor finds the list and empty-page
 * views by id and assigns them to the activity, throwing if either is missing or of the wrong
 * type. unbind nulls both fields.
 */
package com.mz.mi.ui.activity.my;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.ptr.PtrListView;
import com.mz.mi.view.ui.EmptyPageView;

public class MyDealHistoryActivity_ViewBinding implements Unbinder {
  private MyDealHistoryActivity target;

  @UiThread
  public MyDealHistoryActivity_ViewBinding(MyDealHistoryActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.my_deal_id_list, "field 'mListView'", PtrListView.class);
    target.emptyPageView = Utils.findRequiredViewAsType(source, R.id.empty_page_deal_history, "field 'emptyPageView'", EmptyPageView.class);
  }

  @Override
  public void unbind() {
    MyDealHistoryActivity target = this.target;
    // A second unbind returns early because target was already set to null.
    if (target == null) {
      return;
    }
    this.target = null;

    target.mListView = null;
    target.emptyPageView = null;
  }
}
