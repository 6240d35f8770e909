/*
 * Attaches the seven view fields of MyTransferDetailActivity to views found in a source view and
 * detaches them again. The constructor looks up each id and casts the view, failing when a view is
 * missing or has another type. unbind sets each field back to null and can run only once.
 */
package com.mz.mi.ui.activity.my.transfer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.CommonHorizontalLayout;

public class MyTransferDetailActivity_ViewBinding implements Unbinder {
  private MyTransferDetailActivity target;

  @UiThread
  public MyTransferDetailActivity_ViewBinding(MyTransferDetailActivity target, View source) {
    this.target = target;

    target.svRoot = Utils.findRequiredViewAsType(source, R.id.visibility_id_ll, "field 'svRoot'", LinearLayout.class);
    target.ivCheckBox = Utils.findRequiredViewAsType(source, R.id.iv_my_transfer_detail_id_check_box, "field 'ivCheckBox'", ImageView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_transfer_detail_id_confirm, "field 'btnConfirm'", Button.class);
    target.layoutCost = Utils.findRequiredViewAsType(source, R.id.transfer_detail_id_cost, "field 'layoutCost'", CommonHorizontalLayout.class);
    target.tvGetMoney = Utils.findRequiredViewAsType(source, R.id.transfer_detail_id_get_money, "field 'tvGetMoney'", CommonHorizontalLayout.class);
    target.etValue = Utils.findRequiredViewAsType(source, R.id.et_cut_rate_value, "field 'etValue'", EditText.class);
    target.ivMsg = Utils.findRequiredViewAsType(source, R.id.transfer_detail_id_msg_iv, "field 'ivMsg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTransferDetailActivity target = this.target;
    // A second call finds target already null and throws, so each binding is unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svRoot = null;
    target.ivCheckBox = null;
    target.btnConfirm = null;
    target.layoutCost = null;
    target.tvGetMoney = null;
    target.etValue = null;
    target.ivMsg = null;
  }
}
