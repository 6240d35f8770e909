/*
 * ButterKnife binding for AccountRecordFragment: the constructor finds the list view and the
 * empty-state view by id, failing if either is missing or of another type. unbind nulls both
 * fields.
 */
package com.mz.mi.ui.activity.deal;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.ptr.PtrListView;
import com.mz.mi.view.ui.EmptyPageView;

public class AccountRecordFragment_ViewBinding implements Unbinder {
  private AccountRecordFragment target;

  @UiThread
  public AccountRecordFragment_ViewBinding(AccountRecordFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.frag_record_listview, "field 'mListView'", PtrListView.class);
    target.emptyPageView = Utils.findRequiredViewAsType(source, R.id.state_page_record, "field 'emptyPageView'", EmptyPageView.class);
  }

  @Override
  public void unbind() {
    AccountRecordFragment target = this.target;
    // Unbinding twice throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.emptyPageView = null;
  }
}
