/*
 * Runs the phone-binding screen for an account given by openId and accessToken intent extras, and
 * asks the server for that account's phone to prefill the field. Requesting an SMS code first
 * checks the mobile with the server, then sends the code. A 1111 error on sending reveals the
 * image-code field, whose text is then required and sent. Confirming posts the code, mobile and
 * openId to the bind endpoint: success saves the user and shows a dialog that completes login,
 * while error 1106 forwards the entered data to RegisterActivity2. The phone, code and checkCode
 * fields are re-read from the inputs before each request and shared by these steps.
 */
package com.mi.mz_login.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydatix.btl.lf.LfContext;
import com.cydatix.btl.lf.util.JsonUtils;
import com.mi.mz_login.ApiEndpoints;
import com.mi.mz_login.R;
import com.mi.mz_login.helper.LoginHelper;
import com.mi.mz_login.model.AuthLoginResult;
import com.mi.mz_login.model.AymPhoneCheckResult;
import com.mi.mz_login.model.AymToken;
import com.mz.mi.common_base.base.BaseKeyBoardActivity;
import com.mz.mi.common_base.dialog.AlertDialogBuilder;
import com.mz.mi.common_base.helper.TimerManager;
import com.mz.mi.common_base.helper.UserHelper;
import com.mz.mi.common_base.keyboard.KeyboardTouchListener;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.view.CommonEditView;
import com.mz.mi.common_base.view.RefreshButton;

import java.util.HashMap;

/**
 * 绑定第三方账号
 */
public class BindAYMActivity extends BaseKeyBoardActivity implements View.OnClickListener {

    /** 手机号输入框 */
    CommonEditView phoneView;

    /** 图形验证码输入框 */
    CommonEditView imageVerifyView;

    /** 获取短信验证码按钮框 */
    CommonEditView btnVerifyView;

    /** 登录按钮 */
    RefreshButton refreshButton;

    /** 帮助按钮 */
    TextView helpView;

    /** 手机号 */
    private String phone;
    /** 验证码 */
    private String code;
    /** 入口来源 */
    private String startLoginTag = "";
    /** 图片验证码 */
    private String checkCode = "";

    /**
     * Started for 20 * 1000 = 20000 ms after each successful SMS send and stopped in onStop; its
     * update callback, set in bindView, makes the help link visible.
     */
    private TimerManager timer = new TimerManager();

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same literal page name as onPageEnd in onPause, so the start and end calls
        // match.
        EventTracker.onPageStart(context, "绑定禾谷账号");
    }

    @Override
    public void onPause() {
        super.onPause();
        EventTracker.onPageEnd(context, "绑定禾谷账号");
    }

    @Override
    public View createContentView() {
        // bindView and initContent use these fields, so they must be assigned here before either
        // runs.
        View view = View.inflate(context, R.layout.activity_bind_aym, null);
        phoneView = (CommonEditView) view.findViewById(R.id.register_phone_view);
        imageVerifyView = (CommonEditView) view.findViewById(R.id.register_image_verify_view);
        btnVerifyView = (CommonEditView) view.findViewById(R.id.register_btn_verify_view);
        refreshButton = (RefreshButton) view.findViewById(R.id.register_id_btn_reg);
        helpView = (TextView) view.findViewById(R.id.register_id_help);
        return view;
    }

    @Override
    public void bindView(View view) {
        pageName = "绑定禾谷账号";
        setTitle(pageName);
        super.bindView(view);
        // getStringExtra returns null when the extra is absent, which replaces the empty-string
        // default; the value is passed unchanged to LoginHelper and RegisterActivity2.
        startLoginTag = getIntent().getStringExtra("key_start_login_activity");

        refreshButton.setOnClickListener(this);

        // The help link stays hidden until the timer's update callback shows it.
        helpView.setVisibility(View.GONE);
        helpView.setOnClickListener(this);

        // While hidden, the image-code text is neither required nor sent; only a 1111 error from
        // the SMS request reveals it.
        imageVerifyView.setVisibility(View.GONE);
        // Reloading the image needs an 11-character phone; a 10-character entry only shows the
        // toast and loads nothing.
        imageVerifyView.setImageVerifyListener(() -> {
            phone = phoneView.getEditText();
            if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                ToastUtil.show("请输入11位手机号码");
                return;
            }
            imageVerifyView.loadVerifyImage();
        });
        // Order is: validate the phone, hide the keyboard, require the image code only if its
        // field is visible, then checkAymAuth, which sends the SMS only when the check succeeds.
        btnVerifyView.setBtnVerifyListener(() -> {
            phone = phoneView.getEditText();
            checkCode = imageVerifyView.getEditText();
            if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                ToastUtil.show("请输入11位手机号码");
                return;
            }
            keyboard.hide();
            if (TextUtils.isEmpty(checkCode) && imageVerifyView.getVisibility() == View.VISIBLE) {
                ToastUtil.show("请输入图形验证码");
                return;
            }
            checkAymAuth();
        });

        findViewById(R.id.call_phone_tv).setOnClickListener(v -> AppInfoUtils.callService((LfContext) this));

        timer.setOnUpdateViewListener(() -> helpView.setVisibility(View.VISIBLE));

        // Runs last in bindView, after the views and listeners are set up, because its callbacks
        // write into phoneView.
        prefillPhone();
    }

    @Override
    public void initContent() {
        // Each input opens the shared custom keyboard on touch; the image-code field passes 6 as
        // the second argument where the other two pass 8.
        phoneView.getEditView().setOnTouchListener(new KeyboardTouchListener(keyboard, 8, -1));
        imageVerifyView.getEditView().setOnTouchListener(new KeyboardTouchListener(keyboard, 6, -1));
        btnVerifyView.getEditView().setOnTouchListener(new KeyboardTouchListener(keyboard, 8, -1));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the timer whenever the activity stops; a later successful send starts it again.
        timer.stopTimer();
    }

    /**
     * 通过openId和accessToken自动补充手机号
     */
    private void prefillPhone() {
        // Either extra may be null; both are sent as read, with no check.
        String openId = getIntent().getStringExtra("openId");
        String accessToken = getIntent().getStringExtra("accessToken");
        HashMap<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("openId", openId);
        new RequestBuilder<AymPhoneCheckResult>(context).request(ApiEndpoints.AYM_PHONE, params)
                .onSuccess(result -> {
                    if (result.isSuccess()) {
                        // The telephone entry is written into the phone field only when the
                        // response reports success; the map value is cast to String.
                        phoneView.setEditText((String) result.getValue().get("telephone"));
                    }
                }).onError((errorCode, response) -> {
            // 失败时仍尝试从响应中读取手机号
            AymToken token = JsonUtils.parseObject(response, AymToken.class);
            // The error body is parsed as AymToken only to reuse its success flag and value map; a
            // failed parse or a false flag leaves the phone field unchanged.
            if (token != null && token.isSuccess()) {
                phoneView.setEditText((String) token.getValue().get("telephone"));
            }
        });
    }

    /**
     * 校验是否已授权
     */
    private void checkAymAuth() {
        // Sends the entered mobile with checkType AYMAUTH; on success the response body is ignored
        // and only the next step matters.
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("checkType", "AYMAUTH");
        new RequestBuilder<String>(context).request(ApiEndpoints.CHECK_MOBILE_AUTH, params)
                .onSuccess(result -> {
                    // Chains the two requests: the SMS code is requested only after this check
                    // succeeds.
                    sendVerifyCode();
                }).onError((errorCode, response) -> {
            // On failure the server's errorMsg is shown and no SMS is requested.
            ToastUtil.show(JsonUtil.getString(response, "errorMsg"));
        });
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        // The same action value is sent with the bind request and passed to RegisterActivity2.
        params.put("action", "zalvovex");
        // checkCode is included only after a 1111 error has revealed the image field, so the first
        // send never carries it.
        if (imageVerifyView.getVisibility() == View.VISIBLE) {
            params.put("checkCode", checkCode);
        }
        // Built without a type argument, so the success payload arrives as a plain Object and is
        // not read.
        new RequestBuilder(BindAYMActivity.this)
                .request(ApiEndpoints.AYM_SEND_SMS, params)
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
                        // Revealing and loading the image means the next button press requires the
                        // image code and sends it as checkCode.
                        imageVerifyView.setVisibility(View.VISIBLE);
                        imageVerifyView.loadVerifyImage();
                    } else {
                        ToastUtil.show(JsonUtil.getString(response, "errorMsg"));
                    }
                });
    }

    /**
     * 绑定账号登录
     */
    private void bindAymAccount() {
        HashMap<String, String> params = new HashMap<>();
        // code and phone hold the values read and validated by the onClick call that led here.
        params.put("code", code);
        params.put("mobile", phone);
        // Read again from the intent rather than stored in a field; the same local is reused for
        // the registration intent on error 1106.
        String openId = getIntent().getStringExtra("openId");
        params.put("openId", openId);
        params.put("action", "zalvovex");
        // The password is sent as an empty string.
        params.put("password", "");
        // referee carries the app's UMENG_CHANNEL meta-data value.
        params.put("referee", AppInfoUtils.getMetaData(context, "UMENG_CHANNEL"));
        params.put("platform", "Android");
        new RequestBuilder<AuthLoginResult>(context)
                .request(ApiEndpoints.AYM_BIND, params)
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
                                // onLoginSuccess runs before finish, using this activity as its
                                // context.
                                LoginHelper.onLoginSuccess(phone, startLoginTag, (Activity) context);
                                finish();
                            });
                })
                .onError((errorCode, response) -> {
                    // Error 1106 opens RegisterActivity2 with mobile, code, openId, entry tag and
                    // action, so the user does not enter them again; this screen is not finished.
                    // Any other error shows errorMsg.
                    if ("1106".equals(errorCode)) {//提示注册
                        Intent intent = new Intent(BindAYMActivity.this, RegisterActivity2.class);
                        intent.putExtra("key_start_login_activity", startLoginTag);
                        intent.putExtra("registerTag", "zalvovex");
                        intent.putExtra("mobile", phone);
                        intent.putExtra("code", code);
                        intent.putExtra("openId", openId);
                        intent.putExtra("key_start_login_activity", startLoginTag);
                        intent.putExtra("action", "zalvovex");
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
            keyboard.hide();

            // All three inputs are re-read on every click, so edits made after the SMS step are
            // used.
            phone = phoneView.getEditText();
            checkCode = imageVerifyView.getEditText();
            code = btnVerifyView.getEditText();
            // The event is logged before validation, so it is recorded for attempts that fail the
            // checks too.
            EventTracker.onEvent(context, "logindoings_click_weixinlogin_confirm_key43");
            // Checks run in order: phone length, image code (only when its field is visible), then
            // SMS code; the first failure shows a toast and stops.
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
            bindAymAccount();
        } else if (id == R.id.register_id_help) {
            // The help link opens the help page directly, with no request.
            AppInfoUtils.openHelp(context);
        }
    }
}
