/*
 * Drives a phone login screen that switches between SMS-code and password modes, checking for an
 * 11-digit number before every network call. Getting a code first checks whether the number is
 * registered, then requests the SMS, and shows an image-code field only when the server asks for
 * one. The typed code or password is then sent for login. The launch extra startFrom routes the
 * outcome. For "mz_app", this screen hides the Aym and register entries, back returns a cancel
 * result to the calling package, and a successful login posts a CommonEvent that startAuthActivity
 * turns into MzSafeLoginActivity.
 */
package com.mi.mz_login.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydatix.aym.auth.AymAuth;
import com.cydatix.aym.auth.callback.AuthCallback;
import com.cydatix.btl.lf.util.EventBusUtils;
import com.cydatix.btl.lf.util.JsonUtils;
import com.cydatix.lib.ui.util.UiUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.TypeReference;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mi.mz_login.ApiEndpoints;
import com.mi.mz_login.R;
import com.mi.mz_login.helper.LoginHelper;
import com.mi.mz_login.model.AymToken;
import com.mi.mz_login.model.RegisterInfo;
import com.mz.loginlibrary.model.LoginModel;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.dialog.AlertDialogBuilder;
import com.mz.mi.common_base.helper.Config;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.helper.KeyboardManager;
import com.mz.mi.common_base.helper.TimerManager;
import com.mz.mi.common_base.helper.UserHelper;
import com.mz.mi.common_base.keyboard.KeyboardHelper;
import com.mz.mi.common_base.keyboard.KeyboardTouchListener;
import com.mz.mi.common_base.model.User;
import com.mz.mi.common_base.model.def.SystemParam;
import com.mz.mi.common_base.model.event.CommonEvent;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.net.api.ApiRequest;
import com.mz.mi.common_base.net.api.ApiParam;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.DensityUtils;
import com.mz.mi.common_base.util.EncryptUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.utils.GestureUtils;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.util.LogUtils;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.view.CommonEditView;
import com.mz.mi.common_base.view.RefreshButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录
 *
 */
@Route(path = "/login/login")
public class LoginRegisterActivity extends MzBarActivity {

    ScrollView scrollView;

    CommonEditView phoneEdit;
    CommonEditView passwordEdit;
    CommonEditView imageVerifyEdit;
    CommonEditView verifyCodeEdit;

    TextView tipText;
    RefreshButton loginButton;

    LinearLayout aymLoginLayout;
    LinearLayout wxLoginLayout;
    LinearLayout verifyPwdLayout;

    ImageView verifyPwdIcon;
    TextView verifyPwdText;
    TextView registerText;

    /**
     * Launch source taken from the intent in bindView. It is compared with "mz_app", "mymeans" and
     * "gesture" to choose back and success behaviour. It may be null, which TextUtils.equals
     * accepts.
     */
    private String startFrom = "";
    /**
     * Shared input snapshots: mobile, imageCode, verifyCode and password are re-read from the edit
     * views just before each request that uses them, so the requests never see stale text.
     */
    private String mobile = "";
    private String imageCode = "";
    private String verifyCode = "";
    private String password = "";

    // 判断是都是短信登陆还是密码登录
    private boolean isSmsLoginMode = true;

    /**
     * Drives the countdown started after a successful SMS send; its update callback reveals
     * tipText and onDestroy stops it.
     */
    private TimerManager countdownTimer;

    private KeyboardHelper keyboardHelper;

    /**
     * One of these two ids is chosen by getAymClientId on Config.ISDEBUG and used both for
     * AymAuth.create and for the token request, so both calls always carry the same id.
     */
    private static String debugClientId = "YOUR_DEBUG_CLIENT_ID";
    private static String releaseClientId = "YOUR_RELEASE_CLIENT_ID";

    public LoginRegisterActivity() {
        // Built at construction rather than in bindView, so onDestroy's stopTimer always has an
        // instance.
        countdownTimer = new TimerManager();
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_act_login_register;
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTracker.onPageStart(context, "登录");
        KeyboardManager.hideInputView(context, getCurrentFocus());
        // Resets any scroll offset left by the password-focus handling, which scrolls to y=80
        // while the keyboard is up.
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventTracker.onPageEnd(context, "登录");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // keyboardHelper is created in bindView, so this assumes bindView has run before the
        // activity stops.
        keyboardHelper.hideKeyboard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Config.isTipLoginAct = false;
        countdownTimer.stopTimer();
    }

    private void bindViews() {
        scrollView = findViewById(R.id.scroll_view_login);

        phoneEdit = findViewById(R.id.login_phone_et);
        passwordEdit = findViewById(R.id.login_pwd_et);
        imageVerifyEdit = findViewById(R.id.login_image_verify_et);
        verifyCodeEdit = findViewById(R.id.login_verify_et);

        tipText = findViewById(R.id.login_tip_tv);
        loginButton = findViewById(R.id.login_btn);

        aymLoginLayout = findViewById(R.id.login_id_aym_ll);
        wxLoginLayout = findViewById(R.id.login_id_wx_ll);
        verifyPwdLayout = findViewById(R.id.login_verify_pwd_ll);

        verifyPwdIcon = findViewById(R.id.login_verify_pwd_iv);
        verifyPwdText = findViewById(R.id.login_verify_pwd_tv);

        registerText = findViewById(R.id.login_to_register_tv);
    }

    @Override
    public void bindView(View v) {
        pageName = "登录";
        setTitle(pageName);

        bindViews();

        LinearLayout containerLayout = findViewById(R.id.ll_root_login_register);
        keyboardHelper = new KeyboardHelper(this, containerLayout);

        startFrom = getIntent().getStringExtra("key_start_login_activity");
        // The last saved mobile is the default; a non-empty "mobile" extra then overrides it, so
        // an intent carrying a number wins over the stored one.
        phoneEdit.setEditText(ConfigUtils.getLastMobile());
        mobile = getIntent().getStringExtra("mobile");
        if (!TextUtils.isEmpty(mobile)) {
            phoneEdit.setEditText(mobile);
        }
        // The image-code field starts hidden; sendVerifyCode reveals it only when the server
        // answers with code "1111".
        imageVerifyEdit.setVisibility(View.GONE);

        // When getScreenHeight reports under 900, the content gets a 50 dp top padding; taller
        // screens keep the layout's own padding.
        if (DensityUtils.getScreenHeight(this) < 900) {
            LinearLayout contentLayout = findViewById(R.id.ll_content);
            contentLayout.setPadding(0, DensityUtils.dp2px(this, 50.0F), 0, 0);
        }

        bindListeners();

        // For "mz_app", the title-bar back replies to the other package with status "1" and the
        // cancel text, matching the back-key path in onKeyDown.
        if (TextUtils.equals("mz_app", startFrom)) {
            setBackClickListener(v1 -> {
                String packageName = getIntent().getStringExtra("other_app_package_name");
                LoginHelper.returnToOtherApp(context, new LoginModel("1", "", "", UiUtils.getString(R.string.common_cancel)), packageName);
                finish();
            });
            aymLoginLayout.setVisibility(View.GONE);
            registerText.setVisibility(View.GONE);
        } else {
            // The register tip and the Aym switch are only queried outside "mz_app", where those
            // entries stay visible.
            loadRegisterInfo();
            checkAymSwitch();
        }
    }

    /**
     * Reads the system parameter SWITCH/aymAuth. The Aym row becomes visible only when the first
     * entry's value is "1" and is hidden for any other value. A null or empty list, or a null
     * first entry, leaves visibility as the layout set it.
     */
    private void checkAymSwitch() {
        // The returnParams entry carries the generic list type so that the response is parsed as
        // List<SystemParam<String>>.
        ApiRequest request = ((ApiRequest) ApiEndpoints.QUERY_SYSTEM_PARAM)
                .addParam(new ApiParam("returnParams", new TypeReference<List<SystemParam<String>>>() {
                }.getType()));
        new RequestBuilder<List<SystemParam<String>>>(context).request(request, AppInfoUtils.buildParams("SWITCH", "aymAuth"))
                .onSuccess(value -> {
                    if (value != null && !value.isEmpty() && value.get(0) != null) {
                        if ("1".equals(value.get(0).getValue())) {
                            aymLoginLayout.setVisibility(View.VISIBLE);
                        } else {
                            aymLoginLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void bindListeners() {
        tipText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        aymLoginLayout.setOnClickListener(this);
        wxLoginLayout.setOnClickListener(this);
        verifyPwdLayout.setOnClickListener(this);
        registerText.setOnClickListener(this);

        // Losing focus scrolls back to the top. Gaining focus with a number of at least 11
        // characters fires a MOBILE_INFO request whose result is not used here.
        passwordEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                scrollView.smoothScrollTo(0, 0);
                return;
            }

            mobile = phoneEdit.getEditText();
            // Unlike the exact-11 checks elsewhere, this accepts numbers longer than 11.
            if (mobile.equals("") || mobile.length() < 11) {
                return;
            }

            new RequestBuilder<Object>(context).request(ApiEndpoints.MOBILE_INFO, mobile);
        });

        imageVerifyEdit.setImageVerifyListener(() -> {
            mobile = phoneEdit.getEditText();
            if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                ToastUtil.show("请输入11位手机号码");
                return;
            }

            imageVerifyEdit.loadVerifyImage();
        });

        // Get-code flow: require an 11-digit number and hide the keyboard. Require the image code
        // only while its field is visible, then check registration, which sends the SMS on the
        // expected error codes.
        verifyCodeEdit.setBtnVerifyListener(() -> {
            EventTracker.onEvent(context, "logindoings_click_yzmlogin_fetchyzm_key33");
            mobile = phoneEdit.getEditText();
            imageCode = imageVerifyEdit.getEditText();
            if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                ToastUtil.show("请输入11位手机号码");
                return;
            }
            keyboardHelper.hideKeyboard();

            if (TextUtils.isEmpty(imageCode) && (imageVerifyEdit.getVisibility() == View.VISIBLE)) {
                ToastUtil.show("请输入图形验证码");
                return;
            }

            checkMobileRegistered();

        });

        // In SMS mode tipText is set INVISIBLE, so the help link appears only once the countdown
        // started by sendVerifyCode updates.
        countdownTimer.setOnUpdateViewListener(() -> {
            tipText.setVisibility(View.VISIBLE);
        });

        // 输入中切换的回调
        keyboardHelper.setOnKeyboardStateListener((keyStatus, editView) -> {
            // Status 1 on the password view waits 200 ms on a background thread. It then posts the
            // scroll to the view's thread, because smoothScrollTo must not be called from the
            // worker thread.
            if ((editView == passwordEdit.getEditView()) && (1 == keyStatus)) {
                // 稍等片刻再滚动
                new Thread(() -> {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    scrollView.post(() -> scrollView.smoothScrollTo(0, 80));
                }).start();
            }
        });

        // Each edit view routes touches to keyboardHelper; the phone and SMS-code fields pass the
        // same type argument, and the password and image fields share another.
        phoneEdit.getEditView().setOnTouchListener(new KeyboardTouchListener(keyboardHelper, 8, -1));
        passwordEdit.getEditView().setOnTouchListener(new KeyboardTouchListener(keyboardHelper, 6, -1));
        imageVerifyEdit.getEditView().setOnTouchListener(new KeyboardTouchListener(keyboardHelper, 6, -1));
        verifyCodeEdit.getEditView().setOnTouchListener(new KeyboardTouchListener(keyboardHelper, 8, -1));

    }

    /**
     * 加载注册入口的提示文案
     */
    private void loadRegisterInfo() {
        // The register link keeps its layout text unless the server returns a non-empty tip.
        new RequestBuilder<RegisterInfo>(context).request(ApiEndpoints.REGISTER_INFO).onSuccess(model -> {
            String tip = model.getTip();
            if (!TextUtils.isEmpty(tip)) {
                registerText.setText(tip);
            }
        });
    }

    /**
     * 校验手机号是否已注册，已注册时发送验证码
     */
    private void checkMobileRegistered() {
        // The result logic is inverted: success means the number is not registered and shows the
        // register dialog. Errors "1004" and "1009" lead on to sendVerifyCode. Any other error
        // shows the errorMsg field of the remark JSON.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);

        new RequestBuilder<Object>(this).request(ApiEndpoints.CHECK_REGISTER, params).onSuccess(model -> showNotRegisteredDialog()).onError((code, remark) -> {
            if ("1004".equals(code) || "1009".equals(code)) {
                sendVerifyCode();
            } else {
                ToastUtil.show(JsonUtil.getString(remark, "errorMsg"));
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("action", "Login");
        // checkCode is sent only while the image field is visible, which happens only after an
        // earlier "1111" reply.
        if (imageVerifyEdit.getVisibility() == View.VISIBLE) {
            params.put("checkCode", imageCode);
        }

        new RequestBuilder<Object>(context).request(ApiEndpoints.SEND_SMS_CODE, params).onSuccess(obj -> {
            // 20 * 1000 = 20000 ms, so tipText appears 20 seconds after a successful send.
            countdownTimer.startTimer(20 * 1000);
            ToastUtil.show("发送成功");
            verifyCodeEdit.startCountDown();
        }).onError((code, remark) -> {
            // Code "1111" reveals the image-code field and loads a picture, so the next get-code
            // tap must include checkCode.
            if ("1111".equals(code)) {
                imageVerifyEdit.setVisibility(View.VISIBLE);
                imageVerifyEdit.loadVerifyImage();
            } else {
                ToastUtil.show(JsonUtil.getString(remark, "errorMsg"));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Order matters. "mz_app" replies and finishes even if the keyboard is open. Otherwise a
        // first press closes an open keyboard. Only then do "mymeans" and "gesture" get their own
        // exits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TextUtils.equals("mz_app", startFrom)) {
                String packageName = getIntent().getStringExtra("other_app_package_name");
                LoginHelper.returnToOtherApp(context, new LoginModel("1", "", "", UiUtils.getString(R.string.common_cancel)), packageName);
                finish();
                return true;
            }

            if (event.getRepeatCount() == 0) {
                if (keyboardHelper.isShowing()) {
                    keyboardHelper.hideKeyboard();
                    // super.onKeyDown is skipped, so this press only closes the custom keyboard
                    // and does not leave the screen.
                    return false;
                }
            }

            if (TextUtils.equals("mymeans", startFrom)) {
                // Leaving from "mymeans" sets Config.KEY_CURRENT_TAB to 3 before finishing.
                Config.KEY_CURRENT_TAB = 3;
                finish();
                return true;
            }
            if (TextUtils.equals("gesture", startFrom)) {
                // Leaving from "gesture" clears the gesture password by setting it to an empty
                // string.
                GestureUtils.setGesturePassword("");
                finish();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Taps rejected by AppInfoUtils.isFastClick are dropped before any view is handled.
        if (AppInfoUtils.isFastClick()) {
            return;
        }
        int id = v.getId();

        if (id == R.id.login_tip_tv) {
            // The tip text has two roles: in SMS mode it opens help, in password mode it opens
            // FindLoginPwdActivity with the current phone text.
            if (isSmsLoginMode) {
                AppInfoUtils.openHelp(context);
            } else {
                EventTracker.onEvent(context, "logindoings_click_putonglogin_forgetpassword_key39");
                Intent gotoFindPwdIntent = new Intent(context, FindLoginPwdActivity.class);
                gotoFindPwdIntent.putExtra("isForget", "true");
                gotoFindPwdIntent.putExtra("wxMobile", phoneEdit.getEditText());
                startActivity(gotoFindPwdIntent);
            }

        } else if (id == R.id.login_btn) {
            keyboardHelper.hideKeyboard();
            mobile = phoneEdit.getEditText();
            // Both login modes require exactly 11 characters; for example, a 10-digit entry stops
            // here with a toast.
            if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                ToastUtil.show("请输入11位手机号码");
                return;
            }

            if (isSmsLoginMode) {
                EventTracker.onEvent(context, "yanzhengma_sign_key2");
                imageCode = imageVerifyEdit.getEditText();
                verifyCode = verifyCodeEdit.getEditText();
                // An empty image code blocks login only while that field is visible.
                if (TextUtils.isEmpty(imageCode) && (imageVerifyEdit.getVisibility() == View.VISIBLE)) {
                    ToastUtil.show("请输入图形验证码");
                    return;
                }
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtil.show("请输入验证码");
                    return;
                }

                loginWithVerifyCode();
            } else {
                EventTracker.onEvent(context, "logindoings_click_putonglogin_putonglogin_key10000");
                password = passwordEdit.getEditText();
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.show("请输入密码");
                    return;
                }

                loginWithPassword();
            }

        } else if (id == R.id.login_verify_pwd_ll) {
            keyboardHelper.hideKeyboard();
            // The switch row always shows the mode it would switch to. Entering password mode
            // hides both code fields and turns the tip into a visible forgot-password link.
            if (isSmsLoginMode) {
                isSmsLoginMode = false;

                EventTracker.onEvent(context, "logindoings_click_yzmlogin_putonglogin_key31");
                verifyPwdIcon.setBackgroundResource(R.drawable.authentication_code_entry);
                verifyPwdText.setText("验证码登录");
                passwordEdit.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.VISIBLE);
                tipText.setText("忘记密码？");

                imageVerifyEdit.setVisibility(View.GONE);
                verifyCodeEdit.setVisibility(View.GONE);

            } else {
                // Returning to SMS mode clears the password and image code and resets password
                // visibility through togglePasswordVisibility(true). It also hides the tip until
                // the next countdown update.
                isSmsLoginMode = true;

                EventTracker.onEvent(context, "logindoings_click_putonglogin_yzmlogin_key37");
                verifyPwdIcon.setBackgroundResource(R.drawable.password_login);
                verifyPwdText.setText("密码登录");
                passwordEdit.setVisibility(View.GONE);
                passwordEdit.setEditText("");
                passwordEdit.togglePasswordVisibility(true);
                tipText.setText("收不到验证码？查看帮助");
                tipText.setVisibility(View.INVISIBLE);
                imageVerifyEdit.setVisibility(View.GONE);
                imageVerifyEdit.setEditText("");
                verifyCodeEdit.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.login_id_aym_ll) {
            startAymLogin();

        } else if (id == R.id.login_id_wx_ll) {
            EventTracker.onEvent(context, "logindoings_click_yzmlogin_weixinlogin_key32");
            LoginHelper.startWxLogin(context, startFrom);

        } else if (id == R.id.login_to_register_tv) {
            EventTracker.onEvent(context, "logindoings_click_yzmlogin_register_key34");
            Intent intent = new Intent(context, RegisterActivity.class);
            intent.putExtra("key_start_login_activity", startFrom);
            startActivity(intent);

        }
    }

    /**
     * AymAuth.checkApp results of -1 and -2 each show a one-button dialog and stop. Any other
     * value goes on to authorize. The oauth code from onSuccess is exchanged at AYM_TOKEN, and
     * both the success and the error replies end in handleAymToken.
     */
    private void startAymLogin() {
        AymAuth aymAuth = AymAuth.create(getAymClientId(), context);
        aymAuth.setDebug(Config.ISDEBUG);
        int authCode = aymAuth.checkApp();
        if (-1 == authCode) {
            new AlertDialogBuilder(context).create().setMessage("您当前的爱又米App版本过低，暂不支持授权登录，请更新后使用").showSingleButton(R.string.common_i_know);
            return;
        }

        if (-2 == authCode) {
            new AlertDialogBuilder(context).create().setMessage("您当前还未安装爱又米App，请移至应用市场先进行安装").showSingleButton(R.string.common_i_know);
            return;
        }

        aymAuth.authorize(this, new AuthCallback() {
            @Override
            public void onSuccess(String oauthCode) {
                LogUtils.debug("authCode received");

                Map<String, String> params = new HashMap<>();
                params.put("clientId", getAymClientId());
                params.put("oauthCode", oauthCode);
                params.put("redirectUrl", "aym.app.sdk");
                params.put("userInfoStr", "");
                new RequestBuilder<AymToken>(context).request(ApiEndpoints.AYM_TOKEN, params).onSuccess(model -> handleAymToken(model))
                        .onError((code, remark) -> {
                            // On error, the remark is parsed as an AymToken so its fields still
                            // reach handleAymToken, which returns early on null.
                            AymToken model = JsonUtils.parseObject(remark, AymToken.class);
                            handleAymToken(model);
                        });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                LogUtils.debug("code========" + errorCode + ",,," + errorMsg);
                ToastUtil.show("爱又米登录暂不可用，请选择其他登录方式");
            }


            @Override
            public void onCancel() {
                ToastUtil.show("取消登录");
            }
        });
    }

    private String getAymClientId() {
        if (Config.ISDEBUG) {
            return debugClientId;
        }
        return releaseClientId;
    }

    /**
     * Only a non-null token whose isSuccess is true continues. Its openId logs in through
     * AYM_LOGIN, which saves the user and runs LoginHelper.onLoginSuccess. Error "1307" opens
     * BindAYMActivity with openId and accessToken; other errors get no handling here.
     */
    private void handleAymToken(AymToken model) {
        if (model == null) {
            return;
        }

        if (model.isSuccess()) {
            String openId = model.getOpenId();
            String accessToken = model.getAccessToken();
            Map<String, String> param = new HashMap<>();
            param.put("openId", openId);
            new RequestBuilder<User>(this).request(ApiEndpoints.AYM_LOGIN, param).onSuccess(user -> {
                String mobile = user.getMobile();
                UserHelper.saveUser(user);
                ToastUtil.show("登录成功");
                LoginHelper.onLoginSuccess(mobile, startFrom, (Activity) context);
            }).onError((code, remark) -> {
                if ("1307".equals(code)) {
                    Intent intent = new Intent(context, BindAYMActivity.class);
                    intent.putExtra("openId", openId);
                    intent.putExtra("accessToken", accessToken);
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * 短信登录
     */
    private void loginWithVerifyCode() {
        Map<String, String> params = new HashMap<>();
        params.put("code", verifyCode);
        params.put("mobile", mobile);
        params.put("action", "Login");
        // onStart shows the button spinner and onFinish hides it, so the button is reset after
        // success and error alike.
        new RequestBuilder<User>(this).onStart(() -> loginButton.showLoading())
                .request(ApiEndpoints.SMS_LOGIN, params).onSuccess(model -> {
            UserHelper.saveUser(model);
            // For "mz_app", the saved user is handed on through a CommonEvent, which
            // startAuthActivity receives; other sources go through LoginHelper.onLoginSuccess.
            if (TextUtils.equals("mz_app", startFrom)) {
                EventBusUtils.post(new CommonEvent());
            } else {
                LoginHelper.onLoginSuccess(model.getMobile(), startFrom, (Activity) context);
            }

        }).onError((code, remark) -> {
            // "1102" continues to RegisterActivity2 with the mobile, the code and action "Login".
            // "1105" offers registration, and other errors show errorMsg from the remark.
            if ("1102".equals(code)) {
                Intent intent = new Intent(context, RegisterActivity2.class);
                intent.putExtra("key_start_login_activity", startFrom);
                intent.putExtra("mobile", mobile);
                intent.putExtra("code", verifyCode);
                intent.putExtra("action", "Login");
                startActivity(intent);

            } else if ("1105".equals(code)) {
                showNotRegisteredDialog();

            } else {
                ToastUtil.show(JsonUtil.getString(remark, "errorMsg"));
            }

        }).onFinish(() -> loginButton.hideLoading());
    }

    /**
     * 密码登录
     */
    private void loginWithPassword() {
        Map<String, String> pwdParams = new HashMap<>();
        pwdParams.put("mobile", mobile);
        // The password is passed through EncryptUtils.encrypt before it is sent. No onError is
        // attached on this path, so a failure only resets the spinner through onFinish.
        pwdParams.put("password", EncryptUtils.encrypt(password));
        new RequestBuilder<User>(this).onStart(() -> loginButton.showLoading())
                .request(ApiEndpoints.PASSWORD_LOGIN, pwdParams).onSuccess(model -> {
            UserHelper.saveUser(model);
            if (TextUtils.equals("mz_app", startFrom)) {
                EventBusUtils.post(new CommonEvent());
            } else {
                String mobile = model.getMobile();
                ToastUtil.show("登录成功");
                LoginHelper.onLoginSuccess(mobile, startFrom, (Activity) context);
            }
        }).onFinish(() -> loginButton.hideLoading());
    }

    /**
     * 弹出手机号未注册弹窗
     */
    private void showNotRegisteredDialog() {
        // Confirming opens RegisterActivity with the current startFrom and mobile; no confirm
        // action is set for the cancel text.
        new AlertDialogBuilder(context).create().setMessage("您的手机号码尚未注册,\n是否马上进行注册?").setCancelText(R.string.common_cancel)
                .setConfirmText("立即注册").setOnConfirmListener(() -> {
            Intent registerIntent = new Intent(context,
                    RegisterActivity.class);
            registerIntent.putExtra("key_start_login_activity", startFrom);
            registerIntent.putExtra("mobile", mobile);
            startActivity(registerIntent);
        });
    }

    /**
     * Receives CommonEvent on the main thread. Under "mz_app" it opens MzSafeLoginActivity with
     * the same package-name extra, and it finishes this screen in every non-null case.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void startAuthActivity(CommonEvent event) {
        if (event != null) {
            if (TextUtils.equals("mz_app", startFrom)) {
                Intent intent = new Intent(context, MzSafeLoginActivity.class);
                intent.putExtra("key_start_login_activity", startFrom);
                intent.putExtra("other_app_package_name", getIntent().getStringExtra("other_app_package_name"));
                startActivity(intent);
            }

            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches the activity itself.
        return true;
    }

}
