/*
 * Binds four views of the repayment plan screen into the activity's fields and clears them again.
 * The constructor looks up each view by id under the given source view and stores it in the
 * matching field, and unbind later nulls all four fields together with its own target reference.
 */
package com.mz.mi.ui.activity.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;

public class RepayMoneyPlanActivity_ViewBinding implements Unbinder {
  private RepayMoneyPlanActivity target;

  @UiThread
  public RepayMoneyPlanActivity_ViewBinding(RepayMoneyPlanActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.repay_plan_listview, "field 'listView'",
        ListView.class);
    target.amountTv = Utils.findRequiredViewAsType(source, R.id.plan_amount, "field 'amountTv'", TextView.class);
    target.termTv = Utils.findRequiredViewAsType(source, R.id.plan_term, "field 'termTv'", TextView.class);
    target.repayRmountTv = Utils.findRequiredViewAsType(source, R.id.plan_repay_money, "field 'repayRmountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepayMoneyPlanActivity target = this.target;
    // A second call finds the target already null and throws, so unbind can run only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.amountTv = null;
    target.termTv = null;
    target.repayRmountTv = null;
  }
}
