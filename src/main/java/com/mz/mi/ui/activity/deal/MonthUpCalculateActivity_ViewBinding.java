/*
 * Sets MonthUpCalculateActivity's etMoney, mListView and tvProfit from views in the given root by
 * ID, and clears all three on unbind. Each lookup throws if its view is missing or has the wrong
 * type; the quoted field name is used in that error message.
 */
package com.mz.mi.ui.activity.deal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;

public class MonthUpCalculateActivity_ViewBinding implements Unbinder {
  private MonthUpCalculateActivity target;

  @UiThread
  public MonthUpCalculateActivity_ViewBinding(MonthUpCalculateActivity target, View source) {
    this.target = target;

    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_month_up_calc, "field 'etMoney'", EditText.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.month_up_calc_listview, "field 'mListView'", ListView.class);
    target.tvProfit = Utils.findRequiredViewAsType(source, R.id.month_up_calc_profit, "field 'tvProfit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthUpCalculateActivity target = this.target;
    // unbind works only once: target is nulled here, so a later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMoney = null;
    target.mListView = null;
    target.tvProfit = null;
  }
}
