/*
 * ButterKnife binding for MyBankListActivity: the constructor finds the recycler, the two text
 * views and the bind button in the source view by id and assigns them to the activity's fields,
 * and findRequiredViewAsType throws if a view is missing or of the wrong type. unbind clears those
 * fields again.
 */
package com.mz.mi.ui.activity.my;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.SwipeRecyclerView;

public class MyBankListActivity_ViewBinding implements Unbinder {
  private MyBankListActivity target;

  @UiThread
  public MyBankListActivity_ViewBinding(MyBankListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_bank_card_list, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.tvBlankDesc = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_list_blank_desc, "field 'tvBlankDesc'", TextView.class);
    target.tvLimitDesc = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_list_limit, "field 'tvLimitDesc'", TextView.class);
    target.btnBindCard = Utils.findRequiredViewAsType(source, R.id.btn_bank_card_list_bind_card, "field 'btnBindCard'", Button.class);
  }

  @Override
  public void unbind() {
    MyBankListActivity target = this.target;
    // After the first unbind, target is null, so any later call returns at once.
    if (target == null) {
      return;
    }
    this.target = null;

    target.mRecyclerView = null;
    target.tvBlankDesc = null;
    target.tvLimitDesc = null;
    target.btnBindCard = null;
  }
}
