/*
 * Settings screen with rows for login password, payment password, gesture or fingerprint lock, an
 * about row showing the version name, and app sharing. The payment-password row and its divider
 * are made visible only when the caller passes isSetPwd true. The lock row's label depends on
 * whether fingerprint is available. Clicks pass a fast-click guard, are dispatched by view id to
 * other screens or to sharing, and onRestart closes the page when ConfigUtils.shouldFinish() is
 * true.
 */
package com.mi.mz_account.ui;

import android.content.Intent;
import android.view.View;

import com.cydatix.lib.ui.util.UiUtils;
import com.mi.mz_account.R;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.biometric.BiometricHelper;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.share.ShareHelper;
import com.mz.mi.common_base.share.model.ShareType;
import com.mz.mi.common_base.view.ItemRelativeLayout2;

public class SettingActivity extends MzBarActivity {
    //生物识别
    ItemRelativeLayout2 gestureItem;

    @Override
    protected void onRestart() {
        super.onRestart();
        if (ConfigUtils.shouldFinish()) {
            finish();
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.account_act_setting;
    }
    @Override
    public void bindView(View view) {
        pageName = "设置";
        setTitle(pageName);
        ItemRelativeLayout2 pwdItem = (ItemRelativeLayout2) findViewById(R.id.irl_login_pwd);
        ItemRelativeLayout2 paidPwdItem = (ItemRelativeLayout2) findViewById(R.id.irl_pay_pwd);
        // Must be found before initGestureItem runs.
        gestureItem = (ItemRelativeLayout2) findViewById(R.id.irl_gesture_pwd);
        ItemRelativeLayout2 irlAboutMz = (ItemRelativeLayout2) findViewById(R.id.irl_about_mz);
        ItemRelativeLayout2 shareMz = (ItemRelativeLayout2) findViewById(R.id.irl_share_mz);
        // 图形手势，指纹是否支持
        initGestureItem();
        // 版本
        irlAboutMz.setRightText("版本" + AppInfoUtils.getVersionName(context));
        // The extra defaults to false when absent; then the row keeps the visibility set in the
        // layout.
        if (getIntent().getBooleanExtra("isSetPwd", false)) {
            paidPwdItem.setVisibility(View.VISIBLE);
            findViewById(R.id.irl_pay_pwd_line).setVisibility(View.VISIBLE);
        }
        pwdItem.setOnClickListener(this);
        paidPwdItem.setOnClickListener(this);
        gestureItem.setOnClickListener(this);
        irlAboutMz.setOnClickListener(this);
        shareMz.setOnClickListener(this);
    }

    private void initGestureItem() {
        // Only the label changes; both cases open GestureActivity when clicked.
        if (!BiometricHelper.getInstance(this).isFingerprintAvailable()) {
            gestureItem.setLeftText(UiUtils.getString(R.string.gesture_password));
        } else {
            gestureItem.setLeftText(UiUtils.getString(R.string.gesture_finger_password));
        }
    }

    @Override
    public void onClick(View view) {
        // Ignores taps that isFastClick treats as too quick.
        if (AppInfoUtils.isFastClick()) {
            return;
        }

        if (view.getId() == R.id.irl_login_pwd) {
            // 登录密码修改
            EventTracker.onEvent(context, "modify_key");
            startActivity(new Intent(context, UpdatePasswordActivity.class));
        } else if (view.getId() == R.id.irl_pay_pwd) {
            //支付密码
            EventTracker.onEvent(context, "transaction_key");
            startActivity(new Intent(context, MyPayPasswordActivity.class));

        } else if (view.getId() == R.id.irl_gesture_pwd) {
            // 图形手势，指纹密码
            EventTracker.onEvent(context, "modify_gesture_password_key");
            startActivity(new Intent(context, GestureActivity.class));
        } else if (view.getId() == R.id.irl_about_mz) {
            // 关于
            startActivity(new Intent(context, AboutActivity.class));

        } else if (view.getId() == R.id.irl_share_mz) {
            // 分享应用
            EventTracker.onEvent(context, "pageloss_click_mencenter_shareapp_key118");
            ShareHelper.share(context, ShareType.ShareApp, "");
        }
    }
}
