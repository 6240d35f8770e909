/*
 * Binds the profile screen's six @BindView fields through ButterKnife. The constructor finds each
 * view in source by id and checks its type, failing when a view is missing. unbind clears every
 * field.
 */
package com.mz.mi.ui.activity.my;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;

public class MyUserCenterActivity_ViewBinding implements Unbinder {
  private MyUserCenterActivity target;

  @UiThread
  public MyUserCenterActivity_ViewBinding(MyUserCenterActivity target, View source) {
    this.target = target;

    target.tvMyMobile = Utils.findRequiredViewAsType(source, R.id.my_mobile, "field 'tvMyMobile'", TextView.class);
    target.tvMyRealName = Utils.findRequiredViewAsType(source, R.id.my_realname, "field 'tvMyRealName'", TextView.class);
    target.tvMyAge = Utils.findRequiredViewAsType(source, R.id.my_sex, "field 'tvMyAge'", TextView.class);
    target.tvMyCardNo = Utils.findRequiredViewAsType(source, R.id.my_cardno, "field 'tvMyCardNo'", TextView.class);
    target.headPic = Utils.findRequiredViewAsType(source, R.id.iv_head_pic, "field 'headPic'", ImageView.class);
    target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'nickNameTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MyUserCenterActivity target = this.target;
    // target is cleared before the fields, so a second unbind call returns here without doing
    // anything.
    if (target == null) {
      return;
    }
    this.target = null;

    target.tvMyMobile = null;
    target.tvMyRealName = null;
    target.tvMyAge = null;
    target.tvMyCardNo = null;
    target.headPic = null;
    target.nickNameTv = null;
  }
}
