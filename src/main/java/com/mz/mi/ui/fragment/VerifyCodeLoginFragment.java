/*
 * Signs a user in with a phone number and an SMS code. The get-code button first checks the number
 * with the server. A data reply opens a register prompt, status "1004" or "1009" goes on to send
 * the code, and status "1111" from the send reveals an image code that later sends must include.
 * The login button validates the form and posts the number and code. Data saves the user and
 * routes onward, while a status opens a second register screen, the prompt or a toast. LoginEvent
 * posts tell the host which tab to show and when loading starts and ends.
 */
package com.mz.mi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.callback.ResultCallback;
import com.mz.mi.keyboard.EditTextTouchListener;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.response.StringParser;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.net2.ErrorCallback;
import com.mz.mi.net2.StartCallback;
import com.mz.mi.net2.StatusCallback;
import com.mz.mi.ui.activity.login.LoginRegisterActivity;
import com.mz.mi.ui.activity.login.RegisterActivity;
import com.mz.mi.ui.activity.login.RegisterActivity2;
import com.mz.mi.ui.dialog.ConfirmDialog;
import com.mz.mi.ui.dialog.HelpDialog;
import com.mz.mi.ui.event.LoginEvent;
import com.mz.mi.ui.event.EventBusHelper;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.util.TimerHelper;
import com.mz.mi.view.CommonEditView;
import com.mz.mi.view.RefreshButton;

import java.util.HashMap;

import org.json.JSONObject;

public class VerifyCodeLoginFragment extends NewBaseFragment implements View.OnClickListener {

    /**
     * These five views are filled by VerifyCodeLoginFragment_ViewBinding and set back to null by
     * its unbind.
     */
    @BindView(R.id.register_phone_view)
    CommonEditView mPhoneView;
    @BindView(R.id.register_image_verify_view)
    CommonEditView mImageVellView;
    @BindView(R.id.register_btn_verify_view)
    CommonEditView mBtnVellView;
    @BindView(R.id.register_id_help)
    TextView mHelpTv;
    @BindView(R.id.register_id_btn_reg)
    RefreshButton rbLogin;//登录按钮

    /**
     * mobile, checkCode and code are read from the form on each button press, so requests use the
     * values typed at that moment. loginSource is passed on to the register screens and to routing
     * after login.
     */
    private String mobile, code, checkCode = "", loginSource;

    /**
     * Started after each successful code send and stopped in onDestroy.
     */
    private TimerHelper countDownHelper = new TimerHelper();//倒计时工具类

    @Override
    public int getLayoutId() {
        return R.layout.fragment_verify_code_loginr;
    }

    @Override
    public void initViews(View mRootView) {
        // The arguments must be set, since they are read here without a null check.
        loginSource = getArguments().getString("key_start_login_activity");

        //发布Event切换TAG
        EventBusHelper.post(new LoginEvent(3,""));

        rbLogin.setOnClickListener(this);
        mHelpTv.setOnClickListener(this);
        mRootView.findViewById(R.id.login_id_weixin).setOnClickListener(this);
        mRootView.findViewById(R.id.login_id_weixin_name).setOnClickListener(this);
        mRootView.findViewById(R.id.iv_normal_login).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_normal_login).setOnClickListener(this);

        // The phone field is first filled from AppUtils.getGestureMobile and then replaced by a
        // non-empty "mobile" argument.
        mPhoneView.setEditText(AppUtils.getGestureMobile(context));
        mobile = getArguments().getString("mobile");
        if (!TextUtils.isEmpty(mobile)) {
            mPhoneView.setEditText(mobile);
        }
        // Stays hidden until a send returns status "1111".
        mImageVellView.setVisibility(View.GONE);
        mImageVellView.setImageVerifyListener(new CommonEditView.ImageVerifyListener() {
            @Override
            public void onClick() {
                mobile = mPhoneView.getEditText();
                // A number is accepted only when it is exactly 11 characters long; its characters
                // are not checked further.
                if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
                    mImageVellView.loadVerifyImage();
                } else {
                    AppUtils.showToastText(context, "请输入11位手机号码");
                }
            }
        });

        mBtnVellView.setBtnVerifyListener(new CommonEditView.VerifyClickListener() {
            @Override
            public void onClick() {
                StatisticsUtils.onEvent(context, "logindoings_click_yzmlogin_fetchyzm_key33");
                mobile = mPhoneView.getEditText();
                // An empty image code only blocks the request while the image field is visible.
                checkCode = mImageVellView.getEditText();
                if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
                    ((LoginRegisterActivity) getActivity()).keyboardHelper.hide();//收起键盘
                    if (TextUtils.isEmpty(checkCode) && mImageVellView.getVisibility() == View.VISIBLE) {
                        AppUtils.showToastText(context, "请输入图形验证码");
                    } else {
                        //检查号码是否已注册
                        checkMobileRegistered();
                    }
                } else {
                    AppUtils.showToastText(context, "请输入11位手机号码");
                }
            }
        });
        // The keyboard touch listeners are set only when the host is a LoginRegisterActivity,
        // since that class supplies keyboardHelper.
        setKeyboardListeners();

        // When the countdown started by a successful send runs out, the help link appears.
        countDownHelper.setListener(new TimerHelper.OnTimeoutListener() {
            @Override
            public void onTimeout() {
                mHelpTv.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setKeyboardListeners() {
        if (getActivity() instanceof LoginRegisterActivity) {
            mPhoneView.getEditView().setOnTouchListener(new EditTextTouchListener(((LoginRegisterActivity) getActivity()).keyboardHelper, 8, -1));
            mImageVellView.getEditView().setOnTouchListener(new EditTextTouchListener(((LoginRegisterActivity) getActivity()).keyboardHelper, 6, -1));
            mBtnVellView.getEditView().setOnTouchListener(new EditTextTouchListener(((LoginRegisterActivity) getActivity()).keyboardHelper, 8, -1));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown started in sendVerifyCode together with the fragment.
        countDownHelper.stop();
    }

    /**
     * Clears the SMS code, resets its countdown and hides the help link. The phone number and
     * image code are kept.
     */
    public void resetForm() {
        mBtnVellView.resetCountdown();
        mHelpTv.setVisibility(View.GONE);
        mBtnVellView.setEditText("");
    }

    /**
     * 检查号码是否已经被注册
     */
    private void checkMobileRegistered() {
        // Any data reply is taken as the number needing registration and opens the prompt. A
        // status of "1004" or "1009" goes on to send the code, and any other status shows the
        // server's errorMsg.
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);

        new StringParser(context)
                .postWithCommonParams(ApiUrls.CHECK_MOBILE, map)
                .setDataCallback(new DataCallback<String>() {
                    @Override
                    public void onData(String data) {
                        showRegisterDialog();//未注册，弹框提示。
                    }
                })
                .setStatusCallback(new StatusCallback() {
                    @Override
                    public void onStatus(String code, String msg) {
                        if ("1004".equals(code) || "1009".equals(code)) {
                            sendVerifyCode();//发送验证码
                        } else {
                            AppUtils.showToastText(context, JsonUtils.getString(msg, "errorMsg"));
                        }
                    }
                });
    }

    /**
     * 提醒注册弹框
     */
    private void showRegisterDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context, R.style.Common_Dialog, "", "您的手机号码尚未注册,\n是否马上进行注册?", "取消", "立即注册", new ResultCallback() {
            @Override
            public void onResult(Object result) {
                // Only a result of 2 opens RegisterActivity with the typed number and loginSource.
                // Any other result does nothing here.
                if (2 == (int) result) {
                    Intent intent = new Intent(context, RegisterActivity.class);
                    intent.putExtra("key_start_login_activity", loginSource);//回跳到哪里
                    intent.putExtra("mobile", mobile);
                    startActivity(intent);
                }
            }
        });
        dialog.show();
        dialog.setButtonTextColor(ContextCompat.getColor(context, R.color.tv_orange));
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("action", "Login");
        // checkCode is sent only while the image field is visible, which means after a "1111"
        // status revealed it.
        if (mImageVellView.getVisibility() == View.VISIBLE) {
            map.put("checkCode", checkCode);
        }

        new StringParser(context)
                .postWithCommonParams(ApiUrls.SEND_VERIFY_CODE, map)
                .setDataCallback(new DataCallback<String>() {
                    @Override
                    public void onData(String data) {
                        // A successful send starts the help-link timer with 20000 and the button's
                        // own countdown.
                        countDownHelper.start(20000L);
                        AppUtils.showToastText(context, "发送成功");
                        mBtnVellView.startCountdown();
                    }
                })
                .setStatusCallback(new StatusCallback() {
                    @Override
                    public void onStatus(String code, String msg) {
                        // A "1111" status reveals the image-code field and loads an image. The
                        // user must then fill it in before the next send passes the check.
                        if ("1111".equals(code)) {
                            mImageVellView.setVisibility(View.VISIBLE);
                            mImageVellView.loadVerifyImage();
                        } else {
                            AppUtils.showToastText(context, JsonUtils.getString(msg, "errorMsg"));
                        }
                    }
                });
    }

    /**
     * 登录请求
     */
    private void login() {
        // code and mobile come from the latest login press in onClick. The image code is not part
        // of this request.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("code", code);
        hashMap.put("mobile", mobile);
        hashMap.put("action", "Login");

        new StringParser(context)
                .postWithCommonParams(ApiUrls.VERIFY_CODE_LOGIN, hashMap)
                .setStartCallback(new StartCallback() {
                    // The start posts LoginEvent(2, "0") and shows loading. Each of the three end
                    // paths below, data, status and error, posts LoginEvent(2, "1") and hides the
                    // loading.
                    @Override
                    public void onStart() {
                        //发布Event切换TAG
                        EventBusHelper.post(new LoginEvent(2,"0"));//开始加载，切换按钮为loading
                        rbLogin.showLoading();
                    }
                })
                .setDataCallback(new DataCallback<String>() {
                    @Override
                    public void onData(String data) {
                        //发布Event切换TAG
                        EventBusHelper.post(new LoginEvent(2,"1"));//加载结束
                        rbLogin.hideLoading();
                        // The reply's "user" object is saved as the user info. Its own mobile
                        // value, not the typed one, goes to routeAfterLogin, which needs context
                        // to be an Activity.
                        JSONObject jsonObject = JsonUtils.getJsonObject(JsonUtils.parseObject(data), "user");
                        String mobile = JsonUtils.getString(jsonObject, "mobile");

                        ConfigManager.getInstance(context).saveUserInfo(context, jsonObject);

                        AppUtils.routeAfterLogin(mobile, loginSource, (Activity) context);
                    }
                })
                .setStatusCallback(new StatusCallback() {
                    @Override
                    public void onStatus(String code, String msg) {
                        //发布Event切换TAG
                        EventBusHelper.post(new LoginEvent(2,"1"));//加载结束
                        rbLogin.hideLoading();
                        // Status "1102" opens RegisterActivity2 with the typed number, the SMS
                        // code and action "Login". Status "1105" opens the register prompt, and
                        // any other status shows the server's errorMsg.
                        if ("1102".equals(code)) {
                            Intent intent = new Intent(context, RegisterActivity2.class);
                            intent.putExtra("key_start_login_activity", loginSource);//回跳到哪里
                            intent.putExtra("mobile", mobile);
                            // The outer instance is named because the callback's code parameter,
                            // which holds the status, hides the field that holds the SMS code.
                            intent.putExtra("code", VerifyCodeLoginFragment.this.code);
                            intent.putExtra("action", "Login");//动作
                            startActivity(intent);
                        } else if ("1105".equals(code)) {//未注册
                            showRegisterDialog();
                        } else {
                            AppUtils.showToastText(context, JsonUtils.getString(msg, "errorMsg"));
                        }
                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(VolleyError error) {
                        // A network error only ends the loading state; no message is shown here.
                        EventBusHelper.post(new LoginEvent(2,"1"));//加载结束
                        rbLogin.hideLoading();

                    }
                });
    }

    /**
     * The null checks cover calls made before the views are bound. Hiding and clearing the image
     * code means the next send goes out without one.
     */
    public void setPhone(String phone) {
        if (mPhoneView != null) {
            mPhoneView.setEditText(phone);
        }
        if (mImageVellView != null) {
            mImageVellView.setVisibility(View.GONE);
            mImageVellView.setEditText("");
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any branch runs.
        if (AppUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.register_id_help:
                new HelpDialog(getActivity(), R.style.Common_Dialog).show();
                break;
            case R.id.register_id_btn_reg://登录
                ((LoginRegisterActivity) context).keyboardHelper.hide();
                StatisticsUtils.onEvent(context, "yanzhengma_sign_key2");
                // Checks run in order: an 11-character number, then the image code if visible,
                // then a non-empty SMS code. The first failure shows a toast and stops.
                mobile = mPhoneView.getEditText();
                checkCode = mImageVellView.getEditText();
                code = mBtnVellView.getEditText();
                if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                    AppUtils.showToastText(context, "请输入11位手机号码");
                    return;
                } else if (TextUtils.isEmpty(checkCode) && mImageVellView.getVisibility() == View.VISIBLE) {
                    AppUtils.showToastText(context, "请输入图形验证码");
                    return;
                } else if (TextUtils.isEmpty(code)) {
                    AppUtils.showToastText(context, "请输入验证码");
                    return;
                } else {
                    login();
                }
                break;
            case R.id.login_id_weixin:
            case R.id.login_id_weixin_name:
                StatisticsUtils.onEvent(context, "logindoings_click_yzmlogin_weixinlogin_key32");
                // Both the icon and its label start login through AppUtils.wxLogin with this
                // fragment.
                AppUtils.wxLogin(this);
                break;
            case R.id.tv_normal_login://普通登录
            case R.id.iv_normal_login:
                ((LoginRegisterActivity) context).keyboardHelper.hide();
                StatisticsUtils.onEvent(context, "logindoings_click_yzmlogin_putonglogin_key31");
                // This local hides the field, so the typed number goes to the host in
                // LoginEvent(1, mobile) without changing the stored value.
                String mobile = mPhoneView.getEditText();
                //发布Event切换TAG
                EventBusHelper.post(new LoginEvent(1,mobile));
                break;
            default:
                break;
        }
    }
}
