/*
 * Assigns each BindView field of WithdrawalResultActivity from the matching id under the given
 * source view, and sets them back to null on unbind. Each lookup is required and typed, so a
 * missing id or a wrong view class fails while binding rather than on later use.
 */
package com.mz.mi.ui.activity.deal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;

public class WithdrawalResultActivity_ViewBinding implements Unbinder {
  private WithdrawalResultActivity target;

  @UiThread
  public WithdrawalResultActivity_ViewBinding(WithdrawalResultActivity target, View source) {
    this.target = target;

    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_msg'", TextView.class);
    target.tv_bank_name = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tv_bank_name'", TextView.class);
    target.tv_fee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'tv_fee'", TextView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.withdrawal_finish = Utils.findRequiredViewAsType(source, R.id.withdrawal_finish, "field 'withdrawal_finish'", Button.class);
  }

  @Override
  public void unbind() {
    WithdrawalResultActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_msg = null;
    target.tv_bank_name = null;
    target.tv_fee = null;
    target.tv_amount = null;
    target.tv_money = null;
    target.withdrawal_finish = null;
  }
}
