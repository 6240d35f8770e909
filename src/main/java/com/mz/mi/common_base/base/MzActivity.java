/*
 * Common base for app activities. It keeps resources at the default font scale, reports page
 * start, end, resume and pause to Umeng analytics, warns on resume when the network is down, and
 * can send the user to gesture verification. onStop records the time and sets
 * Config.activityVisible when the app is out of the foreground or the screen is locked. onResume
 * then compares that time against Config.GESTURE_INBACK_TIME to decide whether to launch
 * verification. Back can be set to need a second press within two seconds to exit.
 */
package com.mz.mi.common_base.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;

import com.cydatix.base.helper.ActivityStack;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.R;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.utils.GestureUtils;
import com.mz.mi.common_base.util.LogUtils;
import com.mz.mi.common_base.util.SystemUtils;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.dialog.AlertDialogBuilder;
import com.mz.mi.common_base.helper.Config;
import com.mz.mi.common_base.permission.impl.PermissionActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class MzActivity extends PermissionActivity {

    protected String pageName;
    protected Context context;
    private AlertDialogBuilder dialog2;
    private boolean exitConfirmEnabled;
    private boolean exitArmed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that code run from the superclass onCreate can already use
        // context.
        context = this;
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(context).onAppStart();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1) {
            // The result is unused because getResources resets the font scale as a side effect.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        resetFontScale(res);
        return res;
    }

    private void resetFontScale(Resources res) {
        try {
            if (res.getConfiguration().fontScale != 1) {
                Configuration newConfig = new Configuration();
                newConfig.setToDefaults();//设置默认的参数
                // Applies a full default configuration, which resets other fields as well as
                // fontScale, whenever the scale is not 1.
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
        } catch (Exception e) {
            LogUtils.error("base getResources:" + e.getMessage());
        }
    }

    public abstract int getLayoutId();

    @Override
    public int getRootLayoutId() {
        return getLayoutId();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
        if (!SystemUtils.isNetworkConnected(this)) {
            showNetworkErrorDialog();
        }
        if (GestureUtils.isGestureEnabled()) {
            String isSet = ConfigUtils.getSettingGestureFlag();
            boolean isSettingGesture = isSet != null && "1".equals(isSet);
            // Verification starts only when the app was marked as backgrounded, more than
            // GESTURE_INBACK_TIME has passed since then, and the user is not setting a gesture;
            // otherwise the timestamp is refreshed. activityVisible is cleared either way, so one
            // background period leads to at most one check.
            if (System.currentTimeMillis() - Config.time > Config.GESTURE_INBACK_TIME && Config.activityVisible && !isSettingGesture) {
                Config.activityVisible = false;
                Navigator.getInstance().startGestureVerify(context);
                Config.isStartVerify = true;
            } else {
                Config.time = System.currentTimeMillis();
                Config.activityVisible = false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (GestureUtils.isGestureEnabled() && (!SystemUtils.isAppOnForeground(this) || SystemUtils.isScreenLocked(this))) {
            Config.time = System.currentTimeMillis();
            Config.activityVisible = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SystemUtils.releaseContext(context);
        ActivityStack.remove(this);
    }


    private void showNetworkErrorDialog() {
        if (dialog2 == null) dialog2 = new AlertDialogBuilder(context);
        if (!dialog2.isShowing()) {
            dialog2.create().setTitle("提示").setMessage("庄主莫急, 网络不给力, 请稍后重试").showSingleButton(R.string.common_confirm);
        }
    }

    @Override
    public void onBackPressed() {
        if (exitConfirmEnabled) {
            if (exitArmed) {
                ActivityStack.finishAll();
                // A second press inside the window finishes every activity in the stack and ends
                // the process.
                System.exit(0);
            } else {
                exitArmed = true;
                ToastUtil.show("再点一次，退出程序.");
                // Disarms after 2000 ms, so presses further apart only show the toast again.
                new Handler().postDelayed(() -> exitArmed = false, 2000);
            }
        } else {
            super.onBackPressed();
        }
    }

    public void enableExitConfirm() {
        this.exitConfirmEnabled = true;
    }
}
