/*
 * Offers two trade-password actions, change and forgotten-password reset, each on its own button.
 * Both show a loading dialog and then hand off to PayPasswordNavigator with a code naming the
 * action.
 */
package com.mi.mz_account.ui;

import android.view.View;

import com.mi.mz_account.R;
import com.mi.mz_account.helper.PayPasswordNavigator;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.dialog.LoadingDialog;

public class MyPayPasswordActivity extends MzBarActivity implements View.OnClickListener {
    /**
     * 支付管理
     */
    @Override
    public int getLayoutId() {
        return R.layout.act_my_pay_password;
    }

    @Override
    public void bindView(View view) {
        pageName = "交易密码";
        setTitle(pageName);
        findViewById(R.id.btn_my_pay_update_password).setOnClickListener(this);
        findViewById(R.id.btn_my_pay_forget_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_my_pay_update_password) {
            LoadingDialog.show(context);
            // Code "1" selects changing the password, and "2" below selects the forgotten-password
            // path.
            PayPasswordNavigator.start(context,"1");
        } else if (id == R.id.btn_my_pay_forget_password) {
            LoadingDialog.show(context);
            PayPasswordNavigator.start(context,"2");
        }
    }
}
