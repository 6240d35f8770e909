/*
 * Login screen that hosts two fragments in one container: a verification-code login shown first
 * and a password login kept hidden. switchFragment moves between them in response to LoginEvent
 * messages from EventBus or to a new Intent. The screen also loads a register-link tip from the
 * server, opens RegisterActivity, shows or cancels a loading dialog and scrolls its ScrollView on
 * request. Each instance joins the static activities list in initViews and leaves it in onDestroy,
 * so the static shouldFinishAll flag or the preference reg flag can close every instance at once
 * on resume or restart.
 */
package com.mz.mi.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.keyboard.KeyboardUtil;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.response.StringParser;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.dialog.LoadingDialog2;
import com.mz.mi.ui.event.EventBusHelper;
import com.mz.mi.ui.event.LoginEvent;
import com.mz.mi.ui.fragment.NormalLoginFragment;
import com.mz.mi.ui.fragment.VerifyCodeLoginFragment;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.LogUtils;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.util.StatisticsUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页面与手机号
 *
 */

public class LoginRegisterActivity extends BaseBarActivity implements View.OnClickListener {

    /**
     * When true, the next onResume or onRestart of any instance finishes every instance in
     * activities. It is reset to false in initViews and whenever it is consumed.
     */
    public static boolean shouldFinishAll;

    private FragmentManager fragmentManager;

    private VerifyCodeLoginFragment verifyCodeFragment;
    private NormalLoginFragment normalLoginFragment;

    public KeyboardUtil keyboardHelper;

    @BindView(R.id.scroll_view_login)
    ScrollView mScrollView;

    @BindView(R.id.tv_to_register)
    TextView tvToRegister;

    @Override
    public int getLayoutId() {
        return R.layout.act_login_register;
    }

    /**
     * Live instances in creation order: an entry is added in initViews and removed in onDestroy.
     */
    public static List<LoginRegisterActivity> activities = new ArrayList<>();

    /**
     * Overwritten in initViews with the key_start_login_activity extra, which is null if the extra
     * is absent; TextUtils.equals in onKeyDown accepts null. The value is also forwarded to both
     * fragments and to RegisterActivity.
     */
    private String startSource = "";
    private LoadingDialog2 loadingDialog;

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart(context, "登录");
        // The method returns right after the finish calls, so the keyboard hiding and scroll reset
        // are skipped for a closing screen.
        if (shouldFinishAll) {
            shouldFinishAll = false;
            //关闭所有的Activity
            for (LoginRegisterActivity act : activities) {
                act.finish();
            }
            return;
        }
        //隐藏软键盘并恢复首屏位置
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getCurrentFocus can be null, so the keyboard is hidden only when an input method is
        // active and some view holds focus.
        if (imm.isActive() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        mScrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd(context, "登录");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The preference flag is cleared here so that one registration closes the screens only
        // once.
        if (AppPreferences.isReg(context) || shouldFinishAll) {
            AppPreferences.setReg(context, false);
            shouldFinishAll = false;
            //关闭所有的Activity
            for (LoginRegisterActivity act : activities) {
                act.finish();
            }
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new Intent reuses this instance: it shows code login, fills the phone from the mobile
        // extra and resets the form. This relies on verifyCodeFragment having been created in
        // initViews.
        switchFragment(verifyCodeFragment);
        verifyCodeFragment.setPhone(intent.getStringExtra("mobile"));
        verifyCodeFragment.resetForm();
    }

    @Override
    public void initViews() {
        pageName = "登录";
        setFinishOnBackClick(true);
        toolBar.setTitle(pageName);
        tvToRegister.setOnClickListener(this);
        loadRegisterTip();
        // Registered here and unregistered in onDestroy.
        EventBusHelper.register(this);
        setGestureTipsEnabled(false);

        context = this;
        shouldFinishAll = false;
        loadingDialog = new LoadingDialog2(this);
        startSource = getIntent().getStringExtra("key_start_login_activity");
        activities.add(this);
        keyboardHelper = new KeyboardUtil(this, (LinearLayout) findViewById(R.id.ll_root_login_register));

        // 使用fragment效果的登录页面
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // One Bundle carrying the start source and the mobile extra is given to both fragments.
        Bundle bundle = new Bundle();
        bundle.putString("key_start_login_activity", startSource);
        bundle.putString("mobile", getIntent().getStringExtra("mobile"));
        verifyCodeFragment = new VerifyCodeLoginFragment();
        verifyCodeFragment.setArguments(bundle);
        normalLoginFragment = new NormalLoginFragment();
        normalLoginFragment.setArguments(bundle);
        // Both fragments are added once and then only shown or hidden, so switching keeps each
        // fragment's state instead of recreating it.
        fragmentTransaction.add(R.id.ll_fra_content, verifyCodeFragment, null);
        fragmentTransaction.add(R.id.ll_fra_content, normalLoginFragment, null);
        fragmentTransaction.hide(normalLoginFragment);
        fragmentTransaction.commit();

        // Example: a screen height of 800 is below 900, so ll_content gets a 50 dp top padding; at
        // 900 or more the padding is left unchanged.
        if (ScreenUtils.getScreenHeight(this) < 900) { // 适配小屏手机
            LogUtils.log("适配小屏手机 height:" + ScreenUtils.getScreenHeight(this));
            LinearLayout contentView = (LinearLayout) findViewById(R.id.ll_content);
            contentView.setPadding(0, ScreenUtils.dp2px(this, 50.0F), 0, 0);
        }
    }

    private void loadRegisterTip() {
        new StringParser(context).get(ApiUrls.REGISTER_TIP)
                .setDataCallback(new DataCallback<String>() {
                    @Override
                    public void onData(String entity) {
                        // The link text is replaced only when the response has a non-empty tip
                        // field; otherwise the layout's text stays.
                        String tip = JsonUtils.getString(entity, "tip");
                        if (!TextUtils.isEmpty(tip)) {
                            tvToRegister.setText(tip);
                        }
                    }
                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches the activity itself is reported as consumed.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 隐藏键盘操作
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first back press hides a visible custom keyboard. Later repeats skip this
            // and go on to the start-source checks: "mymeans" sets ConfigManager.mode to 3 and
            // finishes, "gesture" clears the gesture tip and finishes, and any other source falls
            // back to default handling.
            if (event.getRepeatCount() == 0) {
                if (keyboardHelper.isVisible()) {
                    keyboardHelper.hide();
                    return false;
                }
            }
            if (TextUtils.equals("mymeans", startSource)) {
                ConfigManager.mode = 3;
                finish();
                return true;
            }
            if (TextUtils.equals("gesture", startSource)) {
                AppUtils.setGestureTip2(context, "");
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any argument other than normalLoginFragment, including null, shows the verification-code
     * fragment.
     */
    public void switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (targetFragment == normalLoginFragment) {
            transaction.show(normalLoginFragment);
            transaction.hide(verifyCodeFragment);
        } else {
            transaction.show(verifyCodeFragment);
            transaction.hide(normalLoginFragment);
        }
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_to_register://注册
                StatisticsUtils.onEvent(context, "logindoings_click_yzmlogin_register_key34");
                intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("key_start_login_activity", startSource);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        keyboardHelper.hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        // Removing this instance keeps a later close-all loop from calling finish on a destroyed
        // activity.
        if (activities != null) {
            activities.remove(this);
        }
    }

    /**
     * Sticky main-thread subscriber, so an event posted before registration is still delivered.
     * Type 1 sets the username and shows password login. Type 2 with "0" shows the dialog and with
     * "1" cancels it. Type 3 disables gesture tips. Type 4 shows code login with the phone. Type 5
     * scrolls to "top" or "mid". Other types and messages are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMainViewEvent(LoginEvent event) {
        if (event != null) {
            if (event.getType() == 1) {////密码登录
                normalLoginFragment.setUsername(event.getMsg());
                switchFragment(normalLoginFragment);
            } else if (event.getType() == 2) {////数据加载

                if ("0".equals(event.getMsg())) {
                    loadingDialog.show();
                } else if ("1".equals(event.getMsg())) {
                    loadingDialog.cancel();
                }
            } else if (event.getType() == 3) {////设置手势提醒
                setGestureTipsEnabled(false);
            } else if (event.getType() == 4) {////验证码登录
                switchFragment(verifyCodeFragment);
                verifyCodeFragment.setPhone(event.getMsg());
            } else if (event.getType() == 5) {////滚动条的位置
                if ("top".equals(event.getMsg())) {
                    mScrollView.smoothScrollTo(0, 0);
                } else if ("mid".equals(event.getMsg())) {
                    // 20 * 4f is 80.0, cast to 80 pixels; it is not converted from dp.
                    mScrollView.smoothScrollTo(0, (int) (20 * 4f));
                }
            }
        }
    }
}
