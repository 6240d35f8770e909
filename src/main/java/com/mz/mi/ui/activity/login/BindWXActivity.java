/*
 * Lets a user who signed in through WeChat tie that WeChat identity to a phone number. The screen
 * shows the stored WeChat avatar and nickname, then collects the phone, an image code (only when
 * shown) and an SMS code. The SMS button leads to sendSmsCode, which may reveal the image-code
 * field instead when the server answers status "1111". The submit button leads through onClick
 * into bindWeixinAccount. A successful bind saves the returned user and shows a confirmation
 * dialog whose answer routes on and finishes; status "1106" opens RegisterActivity2 with the phone
 * and code.
 */
package com.mz.mi.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.callback.ResultCallback;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.dialog.BindConfirmDialog;
import com.mz.mi.ui.dialog.HelpDialog;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.ImageLoader2;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.util.TimerHelper;
import com.mz.mi.keyboard.EditTextTouchListener;
import com.mz.mi.keyboard.KeyboardUtil;
import com.mz.mi.view.CommonEditView;
import com.mz.mi.view.RefreshButton;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 绑定手机号码+微信注册页面
 */
public class BindWXActivity extends BaseBarActivity implements View.OnClickListener {
    @BindView(R.id.register_phone_view)
    CommonEditView mPhoneView;
    @BindView(R.id.register_image_verify_view)
    CommonEditView mImageVellView;
    @BindView(R.id.register_btn_verify_view)
    CommonEditView mBtnVellView;

    @BindView(R.id.register_id_btn_reg)
    RefreshButton rbLogin;
    @BindView(R.id.register_id_help)
    TextView mHelpTv;
    @BindView(R.id.iv_wx_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_wx_nickname)
    TextView tvNickname;

    /**
     * Overwritten in initViews with the "key_start_login_activity" extra, which can be null when
     * absent, and passed unchanged to routeAfterLogin or RegisterActivity2.
     */
    private String startLoginFlag = "";
    /**
     * Re-read from the phone field by each click handler just before a request, so sendSmsCode and
     * bindWeixinAccount send what was typed at the latest click.
     */
    private String mobile;
    private String imageCode = "";
    /**
     * Set only in onClick right before bindWeixinAccount; it is also forwarded to
     * RegisterActivity2 on status "1106".
     */
    private String smsCode;

    /**
     * Started for 20000 ms after each successful SMS send; its timeout reveals the help link, and
     * onStop stops it.
     */
    private TimerHelper countDownTimer = new TimerHelper();
    public KeyboardUtil keyboardHelper;

    /**
     * Static, so it is shared by every instance of this screen; onRestart finishes the screen once
     * when it is true and clears it.
     */
    public static boolean shouldFinish = false;

    @Override
    public void onResume(){
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so each visible stretch is
        // counted once.
        StatisticsUtils.onPageStart(context,"绑定手机号码");
    }

    @Override
    public void onPause(){
        super.onPause();
        StatisticsUtils.onPageEnd(context,"绑定手机号码");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_wx;
    }

    @Override
    public void initViews() {
        pageName = "绑定手机号码";
        setFinishOnBackClick(true);
        toolBar.setTitle(pageName);


        // Cleared on creation so that a true value left over from an earlier instance does not
        // close this new screen on its first restart.
        shouldFinish = false;
        startLoginFlag = getIntent().getStringExtra("key_start_login_activity");
        rbLogin.setOnClickListener(this);
        // The avatar and nickname come from values already saved in AppPreferences, with the
        // default WeChat drawable used by the loader as its fallback.
        ImageLoader2.load(AppPreferences.getHeadImgUrl(this), ivIcon, R.drawable.wechat_default_icon);
        tvNickname.setText(AppPreferences.getNickName(this));
        //隐藏 帮助提示、图形验证码 框
        mHelpTv.setVisibility(View.GONE);
        // The listener is attached while the link is hidden; the link only becomes tappable after
        // the countdown timer's timeout makes it visible.
        mHelpTv.setOnClickListener(this);
        mImageVellView.setVisibility(View.GONE);

        //设置图形验证码点击事件
        mImageVellView.setImageVerifyListener(new CommonEditView.ImageVerifyListener() {
            @Override
            public void onClick() {
                // A new image is loaded only after the phone passes the 11-character check; the
                // check counts characters, not digits.
                mobile = mPhoneView.getEditText();
                if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                    AppUtils.showToastText(context, "请输入11位手机号码");
                    return;
                }
                mImageVellView.loadVerifyImage();
            }
        });
        mBtnVellView.setBtnVerifyListener(new CommonEditView.VerifyClickListener() {
            @Override
            public void onClick() {
                mobile = mPhoneView.getEditText();
                imageCode = mImageVellView.getEditText();

                if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                    AppUtils.showToastText(context, "请输入11位手机号码");
                    return;
                }
                // The keyboard is hidden once the phone is valid but before the image-code check,
                // so it also closes when that check fails.
                keyboardHelper.hide();
                // The image code is required only while its field is visible, which happens after
                // the server has answered "1111".
                if (TextUtils.isEmpty(imageCode) && mImageVellView.getVisibility() == View.VISIBLE) {
                    AppUtils.showToastText(context, "请输入图形验证码");
                    return;
                }

                sendSmsCode();
            }
        });

        // This must be created before bindKeyboardTouch, because the touch listeners there
        // capture this reference. onStop also calls it without a null check.
        keyboardHelper = new KeyboardUtil(this, (LinearLayout) findViewById(R.id.activity_bind_wx));
        bindKeyboardTouch();

        //倒计时提示
        countDownTimer.setListener(new TimerHelper.OnTimeoutListener() {
            @Override
            public void onTimeout() {
                // Runs when the 20-second countdown ends, letting a user who got no SMS open the
                // help dialog.
                mHelpTv.setVisibility(View.VISIBLE);
            }
        });

    }

    private void bindKeyboardTouch() {
        // The phone and SMS fields get the same keyboard arguments; the image-code field passes 6
        // as its second argument instead of 8.
        mPhoneView.getEditView().setOnTouchListener(
                new EditTextTouchListener(keyboardHelper, 8, -1));
        mImageVellView.getEditView().setOnTouchListener(
                new EditTextTouchListener(keyboardHelper, 6, -1));
        mBtnVellView.getEditView().setOnTouchListener(
                new EditTextTouchListener(keyboardHelper, 8, -1));
    }


    @Override
    public void onStop() {
        super.onStop();
        countDownTimer.stop();
        // Depends on keyboardHelper having been created in initViews, since there is no null check
        // here.
        keyboardHelper.hide();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared before finishing so it does not also close a later instance.
        if (shouldFinish) {
            shouldFinish = false;
            finish();
        }
    }

    private void sendSmsCode() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("unionId", AppPreferences.getUnionId(this));
        params.put("action", "Weixin");
        // Before the first "1111" answer the field is hidden, so the request carries no checkCode
        // at all.
        if (mImageVellView.getVisibility() == View.VISIBLE) {
            params.put("checkCode", imageCode);
        }
        HttpClient.postForm(this, ApiUrls.URL_BIND_SEND_SMS, params, new ResponseCallback() {
            @Override
            public void onStart() {
                // The loading dialog opened here is closed in both onSuccess and onError, so every
                // completed request hides it.
                progressDialog.showLoading();
            }

            @Override
            public void onSuccess(Object object) {
                progressDialog.hideLoading();
                // The response arrives as a String; status is compared as text, so "0" means sent.
                JSONObject json = JsonUtils.parseObject((String) object);
                String status = JsonUtils.getString(json, "status");
                if ("0".equals(status)) {//验证码发送成功
                    countDownTimer.start(20000L);
                    AppUtils.showToastText(context, "发送成功");
                    mBtnVellView.startCountdown();
                } else if ("1111".equals(status)) {//显示并加载图形验证码
                    mImageVellView.setVisibility(View.VISIBLE);
                    // On "1111" no countdown starts: the user must type the new image code and
                    // press the SMS button again.
                    mImageVellView.loadVerifyImage();
                } else {
                    // Any other status shows the server's errorMsg as a toast.
                    String errorMsg = JsonUtils.getString(json, "errorMsg");
                    AppUtils.showToastText(context, errorMsg);
                }
            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.hideLoading();
                ErrorHandler.handle(context, error);
            }
        });
    }

    private void bindWeixinAccount() {
        HashMap<String, String> params = new HashMap<>();
        // The SMS code and phone are sent with the WeChat profile values saved in AppPreferences;
        // unionId matches the one sent with the SMS request.
        params.put("code", smsCode);
        params.put("mobile", mobile);
        params.put("unionId", AppPreferences.getUnionId(this));
        params.put("nickName", AppPreferences.getNickName(context));
        params.put("openId", AppPreferences.getOpenId(context));
        params.put("headimgurl", AppPreferences.getHeadImgUrl(context));
        params.put("action", "Weixin");
        HttpClient.postForm(this, ApiUrls.URL_WX_BIND, params, new ResponseCallback() {
            @Override
            public void onStart() {
                // Loading shows on the submit button itself rather than in progressDialog; both
                // callbacks hide it.
                rbLogin.showLoading();
            }

            @Override
            public void onSuccess(Object object) {
                rbLogin.hideLoading();
                JSONObject json = JsonUtils.parseObject((String) object);
                String status = JsonUtils.getString(json, "status");
                if ("0".equals(status)) {//绑定成功
                    JSONObject userJson = JsonUtils.getJsonObject(json, "user");
                    // The user is saved before the dialog opens, so it is stored even if the
                    // dialog is never answered.
                    ConfigManager.getInstance(context).saveUserInfo(context, userJson);
                    String allMsg = JsonUtils.getString(json, "allMsg");
                    String partMsg = JsonUtils.getString(json, "partMsg");
                    BindConfirmDialog dialog = new BindConfirmDialog(context, R.style.Common_Dialog, allMsg, partMsg, "wxBind", new ResultCallback() {
                        @Override
                        public void onResult(Object answer) {
                            // Routing and finishing happen only inside the dialog callback; the
                            // answer object is ignored.
                            AppUtils.routeAfterLogin(mobile, startLoginFlag, (Activity) context);
                            finish();
                        }
                    });
                    dialog.show();
                } else if ("1106".equals(JsonUtils.getString(json, "status"))) {
                    //跳转注册页完善信息
                    Intent intent = new Intent(BindWXActivity.this, RegisterActivity2.class);
                    // This screen is not finished here, so it stays underneath RegisterActivity2
                    // in the back stack.
                    intent.putExtra("key_start_login_activity", startLoginFlag);
                    intent.putExtra("wxRegisterTag", "weixin");
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("code", smsCode);
                    intent.putExtra("action", "Weixin");
                    startActivity(intent);
                } else {
                    String errorMsg = JsonUtils.getString(json, "errorMsg");
                    AppUtils.showToastText(context, errorMsg);
                }
            }

            @Override
            public void onError(VolleyError error) {
                rbLogin.hideLoading();
                ErrorHandler.handle(context, error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped before any input is read, which stops a double submit.
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.register_id_btn_reg://登录
                keyboardHelper.hide();
                mobile = mPhoneView.getEditText();
                imageCode = mImageVellView.getEditText();
                smsCode = mBtnVellView.getEditText();
                StatisticsUtils.onEvent(context, "logindoings_click_weixinlogin_confirm_key43");
                // Checks run in order (phone, image code if shown, SMS code) and the first failure
                // shows its toast and stops.
                if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                    AppUtils.showToastText(context, "请输入11位手机号码");
                    return;
                }
                //图形验证码显示时必须填写
                if (TextUtils.isEmpty(imageCode) && mImageVellView.getVisibility() == View.VISIBLE) {
                    AppUtils.showToastText(context, "请输入图形验证码");
                    return;
                }
                if (TextUtils.isEmpty(smsCode)) {
                    AppUtils.showToastText(context, "请输入验证码");
                    return;
                }
                // Only reached once all checks pass; mobile and smsCode were just refreshed above.
                bindWeixinAccount();
                break;
            case R.id.register_id_help:
                // The help link is visible only after the countdown has expired.
                new HelpDialog(this, R.style.Common_Dialog).show();
                break;
            default:
                break;
        }
    }
}
