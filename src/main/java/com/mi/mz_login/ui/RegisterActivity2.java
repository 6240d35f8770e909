/*
 * Runs the second registration step: takes the mobile, SMS code and action passed from the first
 * step, collects a 6 to 16 character password and protocol consent, and submits the registration.
 * The password is encrypted before sending, and the registerTag extra chooses the endpoint and any
 * extra fields. On success the user is saved, earlier login and register screens are closed, and a
 * dialog chosen by isRegister and registerTag leads to navigation that depends on the page source.
 * The password field uses a custom keyboard, which is hidden on stop and on a back press.
 */
package com.mi.mz_login.ui;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydatix.base.helper.ActivityStack;
import com.cydatix.btl.lf.util.EventBusUtils;
import com.mi.mz_login.ApiEndpoints;
import com.mi.mz_login.R;
import com.mi.mz_login.helper.LoginHelper;
import com.mi.mz_login.model.AuthLoginResult;
import com.mz.mi.config.AppConstants;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.net.api.ApiRequest;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.util.EncryptUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.utils.GestureUtils;
import com.mz.mi.common_base.util.LogUtils;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.dialog.AlertDialogBuilder;
import com.mz.mi.common_base.helper.ActivityManager;
import com.mz.mi.common_base.helper.Config;
import com.mz.mi.common_base.helper.UserHelper;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.keyboard.KeyboardHelper;
import com.mz.mi.common_base.keyboard.KeyboardTouchListener;
import com.mz.mi.common_base.model.event.CommonEvent;
import com.mz.mi.common_base.model.event.WebViewEvent;
import com.mz.mi.common_base.view.CommonEditView;

import java.util.HashMap;

public class RegisterActivity2 extends MzBarActivity implements View.OnClickListener {
    /**
     * Created in initKeyboard during bindView; onStop and onKeyDown call it directly.
     */
    private KeyboardHelper keyboardHelper;;
    private String startLoginFrom;
    /**
     * Shows the consent state; onClick swaps its background together with agreedProtocol, so the
     * image and the flag stay in step.
     */
    ImageView checkBox;
    CommonEditView passwordView;

    /**
     * 手机号码
     */
    private String mobile = "";
    /**
     * Holds the raw text from the last confirm click; only its encrypted form goes into the
     * request.
     */
    private String password = "";
    /**
     * 是否同意协议
     */
    private boolean agreedProtocol = true;

    @Override
    public void onResume() {
        super.onResume();
        EventTracker.onPageStart(context, "补充密码信息");
    }

    @Override
    public void onPause() {
        super.onPause();
        EventTracker.onPageEnd(context, "补充密码信息");
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_act_register2;
    }

    @Override
    public void bindView(View view) {
        super.pageName = "补充密码信息";
        // context is pointed at this activity before the requests and dialogs below use it.
        context = this;
        setTitle(pageName);
        // The mobile is copied into a field here; the SMS code is not, and is read from the intent
        // again at submit time.
        mobile = getIntent().getStringExtra("mobile");
        checkBox = findViewById(R.id.check_box);
        passwordView = findViewById(R.id.ce_set_psd);
        startLoginFrom = getIntent().getStringExtra("key_start_login_activity");
        findViewById(R.id.register2_id_register).setOnClickListener(this);
        findViewById(R.id.check_protocol).setOnClickListener(this);
        checkBox.setOnClickListener(this);
        initKeyboard();
    }

    private void initKeyboard() {
        // The keyboard attaches to the ll_root_register2 root, which must be a LinearLayout for
        // this cast to succeed.
        keyboardHelper = new KeyboardHelper(this, (LinearLayout) findViewById(R.id.ll_root_register2));
        passwordView.getEditView().setOnTouchListener(new KeyboardTouchListener(keyboardHelper, 6, -1));
    }

    private void submitRegister() {
        // The request always carries mobile, code, the encrypted password, channel metadata as
        // referee, and platform; action is added only when the extra is non-empty.
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", getIntent().getStringExtra("code"));
        String passwordAES = EncryptUtils.encrypt(password);
        params.put("password", passwordAES);
        params.put("referee", AppInfoUtils.getMetaData(context, "UMENG_CHANNEL"));
        params.put("platform", "Android");
        String intentAction = getIntent().getStringExtra("action");
        if (!TextUtils.isEmpty(intentAction)) {
            params.put("action", intentAction);
        }

        // The weixin tag adds nickname, openId, unionId and avatar URL as stored in ConfigUtils.
        String registerTag = getIntent().getStringExtra("registerTag");
        if ("weixin".equals(registerTag)) {//微信登录参数
            params.put("nickName", ConfigUtils.getNickname());
            params.put("openId", ConfigUtils.getOpenId());
            params.put("unionId", ConfigUtils.getUnionId());
            params.put("headimgurl", ConfigUtils.getAvatarUrl());
        }
        ApiRequest apiRequest;
        // "zalvovex" switches to the third-party endpoint and sends the openId from the intent. It
        // cannot combine with "weixin", so the two openId sources never clash.
        if ("zalvovex".equals(registerTag)) {//第三方登录使用该接口
            apiRequest = ApiEndpoints.REGISTER_BY_THIRD_PARTY;
            params.put("openId", getIntent().getStringExtra("openId"));
        } else {
            apiRequest = ApiEndpoints.REGISTER;
        }
        // The register_id_toast view is shown when the request starts and hidden in onFinish; only
        // success has a handler here.
        new RequestBuilder<AuthLoginResult>(context)
                .onStart(() -> findViewById(R.id.register_id_toast).setVisibility(View.VISIBLE))
                .request(apiRequest, params)
                .onSuccess(data -> handleLoginResult(data, registerTag))
                .onFinish(() -> findViewById(R.id.register_id_toast).setVisibility(View.GONE));
    }

    /**
     * The user is saved and the earlier login, register and bind screens are closed before any
     * dialog appears.
     */
    private void handleLoginResult(AuthLoginResult data, String registerTag) {
        //登录成功  关闭登录注册页面
        UserHelper.saveUser(data.getUser());
        ActivityStack.finishActivities(ActivityManager.LOGINREGISTERACTIVITY,
                ActivityManager.REGISTERACTIVITY, ActivityManager.BINDAYMACTIVITY);
        String allCoupon = data.getAllMsg();
        String usedCoupon = data.getPartMsg();
        LogUtils.debug("mLoginFlag=========" + startLoginFrom);
        // isRegister 0 wins over any tag. Otherwise the tag picks a bind dialog, and with no known
        // tag a plain success dialog appears; for example, isRegister 1 with tag weixin shows the
        // bind dialog.
        if (data.getIsRegister() == 0) {  //新用户注册
            ActivityStack.finishActivities(ActivityManager.BINDWXACTIVITY);
            showRegisterSuccess(allCoupon, usedCoupon);
        } else if ("weixin".equals(registerTag)) {//微信绑定提示
            SpannableString spannableString = LoginHelper.buildRegisterMessage(context, usedCoupon, allCoupon);
            new AlertDialogBuilder(context).create().setTitle("绑定成功！").setMessage(spannableString)
                    .setConfirmText(R.string.common_confirm).setOnConfirmListener(() -> {
                        // From mz_app the page only posts a CommonEvent, flags the gesture
                        // setting, closes the bind screen and finishes; every other source hands
                        // off to LoginHelper.onLoginSuccess.
                        if ("mz_app".equals(startLoginFrom)) {
                            EventBusUtils.post(new CommonEvent());
                            Config.isShowGestureSetting = true;
                            ActivityStack.finishActivities(ActivityManager.BINDWXACTIVITY);
                            finish();
                        } else {
                            LoginHelper.onLoginSuccess(mobile, startLoginFrom, (Activity) context);
                        }
                    });
        } else if ("zalvovex".equals(registerTag)) {//第三方绑定提示
            SpannableString spannableString = LoginHelper.buildRegisterMessage(context, usedCoupon, allCoupon);
            new AlertDialogBuilder(context).create().setTitle("绑定成功！").setMessage(spannableString)
                    .setConfirmText(R.string.common_confirm).setOnConfirmListener(() -> {
                // Unlike the weixin case, this confirm always closes the page without checking the
                // source.
                EventBusUtils.post(new CommonEvent());
                Config.isShowGestureSetting = true;
                finish();
            });
        } else {//已注册用户
            // An empty message is hidden, so the dialog shows a title and button only.
            new AlertDialogBuilder(context).create().setTitle("注册成功！").setMessage("")
                    .setConfirmText("开启出借之旅").setOnConfirmListener(() -> {
                        if ("mz_app".equals(startLoginFrom)) {
                            EventBusUtils.post(new CommonEvent());
                            Config.isShowGestureSetting = true;
                            finish();
                        } else {
                            LoginHelper.onLoginSuccess(mobile, startLoginFrom, (Activity) context);
                        }
                    });
        }
    }

    /**
     * Confirm routes by source. mz_app posts a CommonEvent and returns early. gesture and
     * forget_gesture set the home tab to 0, then either return to the main tab or close the
     * gesture screens and start main. Any other source saves the mobile and may open gesture
     * setup. Every path except mz_app then saves the mobile, posts WebViewEvent(0) for
     * H5_REGISTER, and finishes.
     */
    private void showRegisterSuccess(String allCoupon, String usedCoupon) {
        EventTracker.onEvent(context, "registerprocedure_retain_registersuccess_infor_key49");
        new AlertDialogBuilder(context).create().setTitle("注册成功！")
                .setMessage(LoginHelper.buildRegisterMessage(context, usedCoupon, allCoupon))
                .setConfirmText("开启出借之旅").setOnConfirmListener(() -> {
                    if ("mz_app".equals(startLoginFrom)) {
                        EventBusUtils.post(new CommonEvent());
                        finish();
                        return;
                    } else {
                        if (TextUtils.equals("gesture", startLoginFrom)) {
                            Config.KEY_CURRENT_TAB = 0;
                            ConfigUtils.setHomeTab("0");
                            if (ActivityStack.isActivityExist(ActivityManager.MAINTABACTIVITY)) {
                                // When the main tab is already on the stack, every other activity
                                // is closed so the user lands back on it.
                                ActivityStack.finishAllExcept(new String[]{ActivityManager.MAINTABACTIVITY});
                            } else {
                                ActivityStack.finishActivities(ActivityManager.GESTUREVERIFYACTIVITY);
                                ActivityStack.finishActivities(ActivityManager.GESTURESTARTVERIFYACTIVITY);
                                Navigator.getInstance().startMain(context);
                            }
                        } else if (TextUtils.equals("forget_gesture", startLoginFrom)) {
                            ConfigUtils.setHomeTab("0");
                            // forget_gesture also clears the stored gesture password, state and
                            // guide flag, so gesture setup starts from scratch.
                            GestureUtils.setGesturePassword("");
                            GestureUtils.setGestureState("");
                            GestureUtils.setGuideShown("");
                            Config.KEY_CURRENT_TAB = 0;
                            if (ActivityStack.isActivityExist(ActivityManager.MAINTABACTIVITY)) {
                                ActivityStack.finishAllExcept(new String[]{ActivityManager.MAINTABACTIVITY});
                            } else {
                                ActivityStack.finishActivities(ActivityManager.GESTUREVERIFYACTIVITY);
                                ActivityStack.finishActivities(ActivityManager.GESTURESTARTVERIFYACTIVITY);
                                Navigator.getInstance().startMain(context);
                            }
                        } else {
                            ConfigUtils.saveMobile(mobile);
                            saveRegisterFlags();
                        }
                    }
                    ConfigUtils.saveMobile(mobile);
                    if ("H5_REGISTER".equals(startLoginFrom)) {
                        EventBusUtils.post(new WebViewEvent(0));
                    }
                    finish();
                });
    }

    /*
     * 注册成功后根据本地标记引导设置手势密码
     */
    private void saveRegisterFlags() {
        String currentSetup;
        // A pending reset clears the setup flag, then clears itself so it applies only once.
        if (ConfigUtils.needResetGesture()) {
            GestureUtils.setSetupShown("");
            ConfigUtils.setNeedResetGesture(false);
        }
        // Setup not yet shown: mark both setup and guide as shown and open gesture setting. Setup
        // shown but guide not: mark the guide and open it. Both already "1": do nothing. For
        // example, setup "1" with guide "" opens the setting once, and the next call does nothing.
        if (!TextUtils.equals("1", GestureUtils.getSetupShown())) {
            currentSetup = "1";
            GestureUtils.setSetupShown(currentSetup);
            GestureUtils.setGuideShown("1");
            Navigator.getInstance().toGestureSetting(context, "register");
        } else if (!TextUtils.equals("1", GestureUtils.getGuideShown())) {
            GestureUtils.setGuideShown("1");
            Navigator.getInstance().toGestureSetting(context, "register");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.check_protocol) {
            Navigator.getInstance().openWeb(context, WebHelper.getBundle("协议", AppConstants.USER_PROTOCOL_URL));
        } else if (id == R.id.register2_id_register) {
            EventTracker.onEvent(context, "registerprocedure_click_supplypassword_confirm_key48");

            password = passwordView.getEditText();
            if (TextUtils.isEmpty(password)) {
                ToastUtil.show("请设置您的登录密码");
                return;
            }
            // Length is counted in chars: 5 fails, 6 and 16 pass, 17 fails.
            if (password.length() < 6 || password.length() > 16) {
                ToastUtil.show("请输入6~16位长度的密码");
                return;
            }
            // Consent is checked last, so an empty or wrong-length password is reported before it.
            if (!agreedProtocol) {
                ToastUtil.show("请阅读并同意《星禾用户使用协议》");
                return;
            }
            submitRegister();
        } else if (id == R.id.check_box) {
            if (agreedProtocol) {
                checkBox.setBackgroundResource(R.drawable.icon_radio_no_select);
                agreedProtocol = false;
            } else {
                checkBox.setBackgroundResource(R.drawable.icon_radio_selected);
                agreedProtocol = true;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the custom keyboard whenever the page leaves the screen.
        keyboardHelper.hide();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press (repeat count 0) while the keyboard is open only hides it and returns
        // false without calling super, so the page stays. Held-key repeats, other keys, and back
        // with the keyboard closed all go to super.
        boolean b = event.getRepeatCount() == 0 && keyCode == KeyEvent.KEYCODE_BACK;
        if (b && keyboardHelper.isShowing()) {
                keyboardHelper.hide();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
