/*
 * Shows the account security menu, with rows for changing the login password, the payment password
 * and the gesture password. Each tap logs a StatisticsUtils event for that row and then opens the
 * matching screen. The payment-password row and its divider line are made visible only when the
 * launching intent carries the extra isPaypwd equal to "1".
 */
package com.mz.mi.ui.activity.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.mz.mi.R;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.activity.login.UpdatePasswordActivity;
import com.mz.mi.ui.activity.my.gesturepwd.GestureActivity;
import com.mz.mi.ui.activity.my.paypwd.MyPayPasswordActivity;
import com.mz.mi.util.StatisticsUtils;

public class AccountSafeActivity extends BaseBarActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.act_my_account_safe;
    }

    @Override
    public void initViews() {
        pageName = "账户安全";
        toolBar.setTitle(pageName);
        setFinishOnBackClick(true);
        RelativeLayout updateLoginPwdLayout = (RelativeLayout) findViewById(R.id.rl_update_login_psd);
        RelativeLayout updatePayPwdLayout = (RelativeLayout) findViewById(R.id.rl_update_pay_psd);
        RelativeLayout updateGesturePwdLayout = (RelativeLayout) findViewById(R.id.rl_update_gesture_psd);
        updateLoginPwdLayout.setOnClickListener(this);
        updatePayPwdLayout.setOnClickListener(this);
        updateGesturePwdLayout.setOnClickListener(this);

        String isPaypwd = getIntent().getStringExtra("isPaypwd");
        // TextUtils.equals copes with a missing extra: null gives false, so the row keeps whatever
        // visibility the layout set.
        boolean hasPayPassword = TextUtils.equals(isPaypwd, "1");
        if(hasPayPassword){
            updatePayPwdLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.rl_update_pay_psd_line).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_update_login_psd: //修改登录密码
                // Each case logs its own event name and then starts a new activity on top, so this
                // menu stays on the back stack.
                StatisticsUtils.onEvent(context, "modify_key");
                startActivity(new Intent(context, UpdatePasswordActivity.class));
                break;
            case R.id.rl_update_pay_psd: //修改交易密码
                StatisticsUtils.onEvent(context, "transaction_key");
                startActivity(new Intent(context, MyPayPasswordActivity.class));
                break;
            case R.id.rl_update_gesture_psd: //修改手势密码
                StatisticsUtils.onEvent(context, "modify_gesture_password_key");
                startActivity(new Intent(context, GestureActivity.class));
                break;
        }
    }
}
