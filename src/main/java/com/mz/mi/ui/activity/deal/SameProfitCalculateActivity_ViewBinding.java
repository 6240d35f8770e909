/*
 * Binds the five views of SameProfitCalculateActivity: the constructor finds each id in source,
 * checks its type and assigns it to the matching field, and unbind sets them to null. Once target
 * is cleared, a second unbind throws IllegalStateException.
 */
package com.mz.mi.ui.activity.deal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;

public class SameProfitCalculateActivity_ViewBinding implements Unbinder {
  private SameProfitCalculateActivity target;

  @UiThread
  public SameProfitCalculateActivity_ViewBinding(SameProfitCalculateActivity target, View source) {
    this.target = target;

    // A missing or wrongly typed view makes this lookup fail, and the error names the field given
    // here.
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.same_calculator_et_money, "field 'etMoney'", EditText.class);
    target.etDay = Utils.findRequiredViewAsType(source, R.id.same_calculator_et_day, "field 'etDay'", EditText.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.same_calculator_calc_listview, "field 'mListView'", ListView.class);
    target.tvProfit = Utils.findRequiredViewAsType(source, R.id.same_calculator_tv_profit, "field 'tvProfit'", TextView.class);
    target.tvBackMoney = Utils.findRequiredViewAsType(source, R.id.same_calculator_tv_back, "field 'tvBackMoney'", TextView.class);
  }

  @Override
  public void unbind() {
    SameProfitCalculateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMoney = null;
    target.etDay = null;
    target.mListView = null;
    target.tvProfit = null;
    target.tvBackMoney = null;
  }
}
