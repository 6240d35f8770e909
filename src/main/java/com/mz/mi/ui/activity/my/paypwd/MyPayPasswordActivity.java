/*
 * Password management menu with two rows. Each tap calls ShareUtils.openPayPassword with a mode
 * string: "1" for the update row and "2" for the forget row. setFinishOnBackClick makes the
 * toolbar back control close the screen.
 */
package com.mz.mi.ui.activity.my.paypwd;

import android.view.View;
import android.widget.RelativeLayout;

import com.mz.mi.R;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.util.ShareUtils;

/**
 * 交易密码管理页
 */
public class MyPayPasswordActivity extends BaseBarActivity implements View.OnClickListener{

	@Override
	public int getLayoutId() {
		return R.layout.act_my_pay_password;
	}

	@Override
	public void initViews() {
		pageName = "交易密码管理";
		toolBar.setTitle(pageName);
		setFinishOnBackClick(true);
		RelativeLayout btn_my_pay_update_password = (RelativeLayout)findViewById(R.id.btn_my_pay_update_password);
		RelativeLayout btn_my_pay_forget_password = (RelativeLayout)findViewById(R.id.btn_my_pay_forget_password);
		btn_my_pay_update_password.setOnClickListener(this);
		btn_my_pay_forget_password.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_my_pay_forget_password:
				// "2" is the same channel value that the forget-password steps pass along as an
				// extra.
				ShareUtils.openPayPassword(context, "2");
				break;
			case R.id.btn_my_pay_update_password:
				ShareUtils.openPayPassword(context, "1");
				break;
		}
	}

}
