/*
 * Password login screen. initViews wires click handlers for WeChat login, switching to
 * verification-code login, forgot password and the login button, and hooks the host's
 * keyboardHelper. The login button checks for an 11-character mobile and a non-empty password,
 * then login() posts them with an MD5-hashed password. Progress is announced to the host by
 * posting LoginEvent objects through EventBusHelper. Several paths cast the host to
 * LoginRegisterActivity, so it must be that activity.
 */
package com.mz.mi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.net2.ErrorCallback;
import com.mz.mi.net2.StartCallback;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.response.StringParser;
import com.mz.mi.keyboard.EditTextTouchListener;
import com.mz.mi.keyboard.KeyboardUtil;
import com.mz.mi.ui.activity.login.FindLoginPwdActivity;
import com.mz.mi.ui.activity.login.LoginRegisterActivity;
import com.mz.mi.ui.event.EventBusHelper;
import com.mz.mi.ui.event.LoginEvent;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.view.CommonEditView;
import com.mz.mi.view.RefreshButton;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 普通登录Fragment
 *
 */

public class NormalLoginFragment extends NewBaseFragment implements View.OnClickListener {

    public static boolean loginInProgress = false;

    @BindView(R.id.username_editview)
    CommonEditView usernameView;

    @BindView(R.id.password_editview)
    CommonEditView passwordView;

    @BindView(R.id.login_id_btn_login)
    RefreshButton rbLogin;

    /**
     * Last mobile read from the username box, refreshed when the password box gains focus and on
     * login click; it is also passed to the forgot-password screen.
     */
    private String mobile = "";
    /**
     * Password as typed, read on login click and hashed only when sent.
     */
    private String password = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_normal_login;
    }

    @Override
    public void initViews(View view) {

        View ivWX = view.findViewById(R.id.login_id_weixin);
        View ivWXName = view.findViewById(R.id.login_id_weixin_name);
        View ivVerifyLogin = view.findViewById(R.id.iv_verify_login);
        View tvVerifyLogin = view.findViewById(R.id.tv_verify_login);

        ivWX.setOnClickListener(this);
        ivWXName.setOnClickListener(this);
        ivVerifyLogin.setOnClickListener(this);
        tvVerifyLogin.setOnClickListener(this);

        setKeyboardListeners();

        TextView forgetView = (TextView) view.findViewById(R.id.login_id_forget);

        rbLogin.setOnClickListener(this);
        forgetView.setOnClickListener(this);

        // Unlike setKeyboardListeners, this call casts the host to LoginRegisterActivity without
        // checking, so any other host throws ClassCastException here.
        setupListeners();

    }

    /**
     * Attaches the host's keyboardHelper to both edit boxes through EditTextTouchListener, with 8
     * for the username and 6 for the password. This only happens when the host is a
     * LoginRegisterActivity; otherwise the boxes keep their default touch handling.
     */
    private void setKeyboardListeners() {
        if (getActivity() instanceof LoginRegisterActivity) {
            usernameView.getEditView().setOnTouchListener(new EditTextTouchListener(
                    ((LoginRegisterActivity) getActivity()).keyboardHelper,
                    8,
                    -1));
            passwordView.getEditView().setOnTouchListener(new EditTextTouchListener(
                    ((LoginRegisterActivity) getActivity()).keyboardHelper,
                    6,
                    -1));
        }
    }

    /**
     * Installs two listeners on the password box. Keyboard state changes post a delayed
     * LoginEvent. Focus changes post another LoginEvent on blur and, on focus, query the server
     * with the current mobile.
     */
    private void setupListeners() {
        // 键盘状态监听
        ((LoginRegisterActivity) getActivity()).keyboardHelper.setKeyboardStateListener(new KeyboardUtil.KeyboardStateListener() {
            @Override
            public void onStateChanged(int currentState, EditText currentEditText) {
                // Reacts only when the password box reaches keyboard state 1. The post runs on a
                // new background thread after a 200 ms sleep; an interrupt during the sleep only
                // prints the trace and the event is still posted.
                if (currentEditText == passwordView.getEditView() && 1 == currentState) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            EventBusHelper.post(new LoginEvent(5, "mid"));
                        }
                    }).start();
                }
            }
        });

        passwordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    EventBusHelper.post(new LoginEvent(5, "top"));
                } else {
                    mobile = usernameView.getEditText();
                    // Queries only when the entry has at least 11 characters; e.g. a 10-character
                    // entry sends nothing. The response of get is not handled in this class.
                    if (!mobile.equals("") && mobile.length() >= 11) {
                        String url = ApiUrls.MOBILE_QUERY + "?mobile=" + mobile;
                        new StringParser(context).get(url);
                    }
                }
            }
        });
    }

    /**
     * The null check covers calls made before onCreateView has bound the views; in that case the
     * name is dropped.
     */
    public void setUsername(String username) {
        if (usernameView != null) {
            usernameView.setEditText(username);
        }
    }

    /**
     * Sends mobile and the MD5 of password to ApiUrls.LOGIN with the common parameters, so onClick
     * must set both first. The start callback posts LoginEvent(2, "0") and shows the button's
     * loading state. The error callback posts LoginEvent(2, "1") and hides it.
     */
    private void login() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);

        params.put("password", AppUtils.md5(password));
        new StringParser(context, false)
                .postWithCommonParams(ApiUrls.LOGIN, params)
                .setStartCallback(new StartCallback() {
                    @Override
                    public void onStart() {
                        EventBusHelper.post(new LoginEvent(2, "0"));
                        rbLogin.showLoading();
                    }
                })
                .setDataCallback(new DataCallback<String>() {
                    @Override
                    public void onData(String data) {
                        JSONObject object = JsonUtils.parseObject(data);
                        JSONObject user = JsonUtils.getJsonObject(object, "user");
                        // This local mobile comes from the server's user object, shadows the
                        // field, and is the value used for routing.
                        String mobile = JsonUtils.getString(user, "mobile");

                        ConfigManager.getInstance(context).saveUserInfo(context, user);

                        // getArguments() must be non-null here, since the launch marker is read
                        // from it.
                        String start = getArguments().getString("key_start_login_activity");
                        AppUtils.showToastText(context, "登录成功");

                        // context was set from getActivity() in NewBaseFragment, which is why the
                        // cast to Activity holds.
                        AppUtils.routeAfterLogin(mobile, start, (Activity) context);
                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(VolleyError volleyError) {
                        EventBusHelper.post(new LoginEvent(2, "1"));
                        // On failure the button leaves its loading state so the user can try
                        // again.
                        rbLogin.hideLoading();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Taps that AppUtils.isFastClick flags are ignored for every button handled below.
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.login_id_forget:
                StatisticsUtils.onEvent(context, "logindoings_click_putonglogin_forgetpassword_key39");
                Intent intent = new Intent(context, FindLoginPwdActivity.class);
                intent.putExtra("isForget", "true");
                // The mobile is forwarded only when the "isFromWX" argument is true. It is the
                // value last read, so it stays empty if the password box never gained focus and
                // login was never pressed.
                if (this.getArguments().getBoolean("isFromWX")) {
                    intent.putExtra("wxMobile", mobile);
                }
                startActivity(intent);
                break;

            case R.id.login_id_weixin:
            case R.id.login_id_weixin_name:
                StatisticsUtils.onEvent(context, "logindoings_click_putonglogin_weixinlogin_key38");
                AppUtils.wxLogin(this);
                break;

            case R.id.login_id_btn_login:
                ((LoginRegisterActivity) context).keyboardHelper.hide();//隐藏键盘
                StatisticsUtils.onEvent(context, "logindoings_click_putonglogin_putonglogin_key10000");
                mobile = usernameView.getEditText();
                password = passwordView.getEditText();
                // Only exactly 11 characters pass; e.g. 10 or 12 show the toast and nothing is
                // sent, and the characters themselves are not checked here.
                if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                    AppUtils.showToastText(context, "请输入11位手机号码");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    AppUtils.showToastText(context, "请输入密码");
                    return;
                }
                login();
                break;

            case R.id.iv_verify_login:
            case R.id.tv_verify_login:
                ((LoginRegisterActivity) context).keyboardHelper.hide();//隐藏键盘
                StatisticsUtils.onEvent(context, "logindoings_click_putonglogin_yzmlogin_key37");
                // Hands the current username text to the host as LoginEvent type 4, then wipes the
                // password box and hides it again, so the typed password doesn't remain after
                // switching modes.
                EventBusHelper.post(new LoginEvent(4, usernameView.getEditText()));
                passwordView.setEditText("");
                passwordView.setPasswordHidden(true);
                break;
        }
    }

}
