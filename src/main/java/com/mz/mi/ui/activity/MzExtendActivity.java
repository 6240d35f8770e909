/*
 * Forwards launches from other apps. Only when the "key_start_login_activity" extra equals
 * "mz_app" are both extras copied into a bundle and sent to the main screen (if logged in) or the
 * login screen, after which this activity finishes. Any other value leaves it open on its own
 * layout.
 */
package com.mz.mi.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mz.mi.R;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.base.MzActivity;
import com.mz.mi.common_base.helper.UserHelper;

/**
 * 扩展页面，供外部应用跳转进入
 */
public class MzExtendActivity extends MzActivity {


    /**
     * 此页面用于跳转到各个界面
     * 登录，如果已经登陆跳转到主页 【首页】
     */
    @Override
    public void bindView(View view) {

        // A missing extra is null, which TextUtils.equals treats as not equal, so nothing is
        // forwarded.
        String startFrom = getIntent().getStringExtra("key_start_login_activity");
        String fromAppPackageName = getIntent().getStringExtra("other_app_package_name");
        if (TextUtils.equals("mz_app", startFrom)) {
            Bundle bundle = new Bundle();
            bundle.putString("key_start_login_activity", startFrom);
            bundle.putString("other_app_package_name", fromAppPackageName);
            if (UserHelper.isLogin()) {
                Navigator.getInstance().startMain(context, bundle);
            } else {
                Navigator.getInstance().toLogin(context, bundle);
            }
            finish();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_mz_extend;
    }


}
