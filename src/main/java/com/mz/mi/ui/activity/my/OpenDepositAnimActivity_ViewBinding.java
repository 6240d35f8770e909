/*
 * Binds the deposit animation screen's four @BindView fields through ButterKnife. The constructor
 * finds each view in source by id and checks its type, failing when a view is missing. unbind
 * nulls the fields.
 */
package com.mz.mi.ui.activity.my;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;

public class OpenDepositAnimActivity_ViewBinding implements Unbinder {
  private OpenDepositAnimActivity target;

  @UiThread
  public OpenDepositAnimActivity_ViewBinding(OpenDepositAnimActivity target, View source) {
    this.target = target;

    target.descTv = Utils.findRequiredViewAsType(source, R.id.deposit_open_desc, "field 'descTv'", TextView.class);
    target.rootFF = Utils.findRequiredViewAsType(source, R.id.deposit_open_root, "field 'rootFF'", FrameLayout.class);
    target.animIv = Utils.findRequiredViewAsType(source, R.id.deposit_open_anim_iv, "field 'animIv'", ImageView.class);
    target.animBgIv = Utils.findRequiredViewAsType(source, R.id.deposit_open_anim_bg, "field 'animBgIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    OpenDepositAnimActivity target = this.target;
    // Because target is cleared first, a second unbind call returns here at once.
    if (target == null) {
      return;
    }
    this.target = null;

    target.descTv = null;
    target.rootFF = null;
    target.animIv = null;
    target.animBgIv = null;
  }
}
