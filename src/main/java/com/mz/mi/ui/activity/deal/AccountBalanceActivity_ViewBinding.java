/*
 * ButterKnife binding for AccountBalanceActivity: the constructor finds the four annotated views
 * in the source view by id and assigns them to the activity's fields, failing if a view is missing
 * or of another type. unbind nulls those fields again.
 */
package com.mz.mi.ui.activity.deal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.ptr.PtrClassicLayout;

public class AccountBalanceActivity_ViewBinding implements Unbinder {
  private AccountBalanceActivity target;

  @UiThread
  public AccountBalanceActivity_ViewBinding(AccountBalanceActivity target, View source) {
    this.target = target;

    target.tvLookRecord = Utils.findRequiredViewAsType(source, R.id.look_record_tv, "field 'tvLookRecord'", TextView.class);
    target.balance_id_tv = Utils.findRequiredViewAsType(source, R.id.balance_id_tv, "field 'balance_id_tv'", TextView.class);
    target.balance_withdrawal_tv_ing = Utils.findRequiredViewAsType(source, R.id.balance_withdrawal_tv_ing, "field 'balance_withdrawal_tv_ing'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.account_balance_root, "field 'layout'", PtrClassicLayout.class);
  }

  @Override
  public void unbind() {
    AccountBalanceActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLookRecord = null;
    target.balance_id_tv = null;
    target.balance_withdrawal_tv_ing = null;
    target.layout = null;
  }
}
