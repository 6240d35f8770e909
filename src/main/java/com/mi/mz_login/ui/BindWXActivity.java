/*
 * Runs the phone-binding screen for a Weixin login whose identity (unionId, openId, nickname,
 * avatar URL) is read from ConfigUtils. It shows the stored avatar and nickname and sends the SMS
 * code directly, with no server check first. A 1111 error on sending reveals the image-code field.
 * Confirming posts the code, mobile and stored profile to the bind endpoint; success saves the
 * user and, once the dialog is confirmed, either posts a CommonEvent for the mz_app entry or
 * closes the login screen and runs LoginHelper.onLoginSuccess. Error 1106 forwards to
 * RegisterActivity2. Its own KeyboardHelper is created in bindView and used by the click, SMS and
 * onStop paths.
 */
package com.mi.mz_login.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.base.helper.ActivityStack;
import com.cydatix.btl.lf.util.EventBusUtils;
import com.cydatix.btl.lf.image.ImageLoader;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.mi.mz_login.ApiEndpoints;
import com.mi.mz_login.R;
import com.mi.mz_login.helper.LoginHelper;
import com.mi.mz_login.model.AuthLoginResult;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.dialog.AlertDialogBuilder;
import com.mz.mi.common_base.helper.ActivityManager;
import com.mz.mi.common_base.helper.TimerManager;
import com.mz.mi.common_base.helper.UserHelper;
import com.mz.mi.common_base.keyboard.KeyboardHelper;
import com.mz.mi.common_base.keyboard.KeyboardTouchListener;
import com.mz.mi.common_base.model.event.CommonEvent;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.view.CommonEditView;
import com.mz.mi.common_base.view.RefreshButton;

import java.util.HashMap;

/**
 * 绑定手机号码(微信登录)
 */
@Route(path = "/login/bind/wx")
public class BindWXActivity extends MzBarActivity implements View.OnClickListener {

    /**
     * 手机号输入框
     */
    CommonEditView phoneView;

    /**
     * 图形验证码输入框
     */
    CommonEditView imageVerifyView;

    /**
     * 获取短信验证码按钮框
     */
    CommonEditView btnVerifyView;

    /**
     * 登录按钮
     */
    RefreshButton refreshButton;

    /**
     * 帮助按钮
     */
    TextView helpView;

    /**
     * 微信icon
     */
    ImageView iconView;

    /**
     * 昵称
     */
    TextView nicknameView;

    /**
     * 自定义键盘
     */
    public KeyboardHelper keyboardHelper;

    /**
     * 手机号
     */
    private String phone;
    /**
     * 验证码
     */
    private String code;
    /**
     * 入口来源
     */
    private String startLoginTag = "";
    /**
     * 图片验证码
     */
    private String checkCode = "";

    /**
     * Started for 20 * 1000 = 20000 ms after each successful SMS send and stopped in onStop; its
     * update callback, set in bindView, shows the help link.
     */
    private TimerManager timer = new TimerManager();

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same literal page name as onPageEnd in onPause, so the tracking calls pair up.
        EventTracker.onPageStart(context, "绑定手机号码");
    }

    @Override
    public void onPause() {
        super.onPause();
        EventTracker.onPageEnd(context, "绑定手机号码");
    }

    @Override
    public int getLayoutId() {
        // bindView finds every view in this layout, including the activity_bind_wx root, which it
        // casts to LinearLayout.
        return R.layout.login_activity_bind_wx;
    }

    @Override
    public void bindView(View view) {
        pageName = "绑定手机号码";
        setTitle(pageName);
        // Views are found on the activity itself, not through the view passed in.
        phoneView = (CommonEditView) findViewById(R.id.register_phone_view);
        imageVerifyView = (CommonEditView) findViewById(R.id.register_image_verify_view);
        btnVerifyView = (CommonEditView) findViewById(R.id.register_btn_verify_view);
        refreshButton = (RefreshButton) findViewById(R.id.register_id_btn_reg);
        helpView = (TextView) findViewById(R.id.register_id_help);
        iconView = (ImageView) findViewById(R.id.iv_wx_icon);
        nicknameView = (TextView) findViewById(R.id.tv_wx_nickname);

        // getStringExtra returns null when the extra is absent; any non-mz_app value, null
        // included, takes the onLoginSuccess branch after binding.
        startLoginTag = getIntent().getStringExtra("key_start_login_activity");

        refreshButton.setOnClickListener(this);
        //微信头像和昵称
        ImageLoader.load(iconView, ConfigUtils.getAvatarUrl(), R.drawable.wechat_default_icon);
        // The nickname shown is the same stored value later sent as nickName in the bind request.
        nicknameView.setText(ConfigUtils.getNickname());
        helpView.setVisibility(View.GONE);
        helpView.setOnClickListener(this);

        // The image-code field stays hidden, and its text is neither required nor sent, until a
        // send fails with 1111.
        imageVerifyView.setVisibility(View.GONE);
        imageVerifyView.setImageVerifyListener(() -> {
            phone = phoneView.getEditText();
            // Reloading the image needs an 11-character phone; a 10-character entry only shows the
            // toast.
            if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                ToastUtil.show("请输入11位手机号码");
                return;
            }
            imageVerifyView.loadVerifyImage();
        });
        // Unlike BindAYMActivity, no mobile check comes before the send: valid input goes straight
        // to sendVerifyCode.
        btnVerifyView.setBtnVerifyListener(() -> {
            phone = phoneView.getEditText();
            checkCode = imageVerifyView.getEditText();
            if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                ToastUtil.show("请输入11位手机号码");
                return;
            }
            // keyboardHelper is assigned later in bindView, but this callback runs only on a tap,
            // after bindView has finished.
            keyboardHelper.hide();
            if (TextUtils.isEmpty(checkCode) && imageVerifyView.getVisibility() == View.VISIBLE) {
                ToastUtil.show("请输入图形验证码");
                return;
            }
            sendVerifyCode();
        });

        // Created after the listeners are registered but before bindKeyboard, which passes it to
        // every touch listener.
        keyboardHelper = new KeyboardHelper(this, (LinearLayout) findViewById(R.id.activity_bind_wx));
        bindKeyboard();

        timer.setOnUpdateViewListener(() -> helpView.setVisibility(View.VISIBLE));
    }

    /**
     * 绑定自定义键盘
     */
    private void bindKeyboard() {
        // Each input opens this screen's keyboard on touch; the image-code field passes 6 as the
        // second argument where the others pass 8.
        phoneView.getEditView().setOnTouchListener(new KeyboardTouchListener(keyboardHelper, 8, -1));
        imageVerifyView.getEditView().setOnTouchListener(new KeyboardTouchListener(keyboardHelper, 6, -1));
        btnVerifyView.getEditView().setOnTouchListener(new KeyboardTouchListener(keyboardHelper, 8, -1));
    }

    @Override
    public void onStop() {
        super.onStop();
        // The timer stops whenever the activity stops; the next successful send starts it again.
        timer.stopTimer();
        //隐藏键盘
        keyboardHelper.hide();
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        // unionId comes from ConfigUtils and is sent with both the SMS and the bind requests.
        params.put("unionId", ConfigUtils.getUnionId());
        params.put("action", "Weixin");
        // checkCode is added only after a 1111 error has revealed the image field, so the first
        // send never carries it.
        if (imageVerifyView.getVisibility() == View.VISIBLE) {
            params.put("checkCode", checkCode);
        }
        // Built without a type argument, so the success payload is a plain Object and is not read.
        new RequestBuilder(BindWXActivity.this)
                .request(ApiEndpoints.WX_SEND_SMS, params)
                .onSuccess((Object data) -> {
                    // The timer and the button countdown start only after the server accepts the
                    // send.
                    timer.startTimer(20 * 1000);
                    ToastUtil.show("发送成功");
                    btnVerifyView.startCountDown();
                })
                .onError((errorCode, response) -> {
                    // 需要图形验证码
                    if ("1111".equals(errorCode)) {
                        // After this the next button press requires the image code and sends it as
                        // checkCode.
                        imageVerifyView.setVisibility(View.VISIBLE);
                        imageVerifyView.loadVerifyImage();
                    } else {
                        ToastUtil.show(JsonUtil.getString(response, "errorMsg"));
                    }
                });
    }

    /**
     * 微信账号登录
     */
    private void bindWeixinAccount() {
        HashMap<String, String> params = new HashMap<>();
        // code and phone hold the values read and validated by the onClick call that led here.
        params.put("code", code);
        params.put("mobile", phone);
        // The Weixin profile fields all come from ConfigUtils, not from intent extras.
        params.put("unionId", ConfigUtils.getUnionId());
        params.put("nickName", ConfigUtils.getNickname());
        params.put("openId", ConfigUtils.getOpenId());
        params.put("headimgurl", ConfigUtils.getAvatarUrl());
        params.put("action", "Weixin");
        new RequestBuilder<AuthLoginResult>(BindWXActivity.this)
                .request(ApiEndpoints.WX_BIND, params)
                .onSuccess(result -> {
                    // The user is saved before the dialog appears, so it stays stored even if the
                    // dialog is never confirmed.
                    UserHelper.saveUser(result.getUser());
                    // Both server messages go to buildRegisterMessage, which builds the styled
                    // dialog text.
                    SpannableString str = LoginHelper.buildRegisterMessage(context, result.getPartMsg(), result.getAllMsg());
                    new AlertDialogBuilder(context).create()
                            .setTitle("绑定成功！")
                            .setMessage(str)
                            .setConfirmText(R.string.common_confirm)
                            .setOnConfirmListener((AlertDialogBuilder.OnConfirmListener) () -> {
                                // For the mz_app entry, only an event is posted before closing.
                                // Any other tag, including null, closes the login screen by name
                                // and continues through onLoginSuccess.
                                if ("mz_app".equals(startLoginTag)) {
                                    EventBusUtils.post(new CommonEvent());
                                    finish();
                                } else {
                                    ActivityStack.finishActivities(ActivityManager.LOGINREGISTERACTIVITY);
                                    LoginHelper.onLoginSuccess(phone, startLoginTag, (Activity) context);
                                    finish();
                                }
                            });
                })
                .onError((errorCode, response) -> {
                    // Error 1106 opens RegisterActivity2 with mobile, code, entry tag, action and
                    // registerTag weixin, but no openId; this screen is not finished. Other errors
                    // show errorMsg.
                    if ("1106".equals(errorCode)) {//提示注册
                        Intent intent = new Intent(context, RegisterActivity2.class);
                        intent.putExtra("key_start_login_activity", startLoginTag);
                        intent.putExtra("registerTag", "weixin");
                        intent.putExtra("mobile", phone);
                        intent.putExtra("code", code);
                        intent.putExtra("action", "Weixin");
                        startActivity(intent);
                    } else {
                        ToastUtil.show(JsonUtil.getString(response, "errorMsg"));
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // The login button and the help link share this handler, chosen by view id.
        int id = view.getId();
        // 登录
        if (id == R.id.register_id_btn_reg) {
            keyboardHelper.hide();
            // All three inputs are re-read on every click, so edits made after the SMS step are
            // used.
            phone = phoneView.getEditText();
            checkCode = imageVerifyView.getEditText();
            code = btnVerifyView.getEditText();
            // The event is logged before validation, so it is recorded for attempts that fail the
            // checks too.
            EventTracker.onEvent(context, "logindoings_click_weixinlogin_confirm_key43");
            // Checks run in order: phone length, image code (only when visible), then SMS code;
            // the first failure shows a toast and stops.
            if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                ToastUtil.show("请输入11位手机号码");
                return;
            }

            if (TextUtils.isEmpty(checkCode) && imageVerifyView.getVisibility() == View.VISIBLE) {
                ToastUtil.show("请输入图形验证码");
                return;
            }

            if (TextUtils.isEmpty(code)) {
                ToastUtil.show("请输入验证码");
                return;
            }
            bindWeixinAccount();
        } else if (id == R.id.register_id_help) {
            // The help link opens the help page directly, with no request.
            AppInfoUtils.openHelp(context);
        }
    }
}
