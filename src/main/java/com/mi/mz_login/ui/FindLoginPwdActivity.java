/*
 * Runs the first screen of password recovery, where the user enters an 11-digit mobile number,
 * asks for an SMS code and then submits it. Both the send-code button and the confirm button go
 * through submitStep, whose request must come back with error code 1004 before the flow moves on;
 * that reply also supplies isAuthen, which is kept in a field. Step 1 then sends the SMS and
 * reveals an image captcha when the server answers 1111. Step 2 posts the SMS code to
 * ApiEndpoints.l and opens FindLoginPwdActivity2 or FindLoginPwdActivity3 depending on isAuthen.
 * The listeners fill mobile, checkCode and verifyCode before each request, and the request methods
 * read them from there.
 */
package com.mi.mz_login.ui;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mi.mz_login.ApiEndpoints;
import com.mi.mz_login.R;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.net.OnSuccessListener;
import com.mz.mi.common_base.base.BaseKeyBoardActivity;
import com.mz.mi.common_base.keyboard.KeyboardTouchListener;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.helper.TimerManager;
import com.mz.mi.common_base.view.CommonEditView;

import java.util.HashMap;

/**
 * 忘记密码
 */
public class FindLoginPwdActivity extends BaseKeyBoardActivity implements View.OnClickListener {

    /**
     * mobile and checkCode start as empty strings, while verifyCode and isAuthen start null;
     * isAuthen is set only inside the 1004 branch of submitStep, which is the only caller of
     * goToNextStep.
     */
    private String mobile = "", verifyCode, checkCode ="",isAuthen;
    private CommonEditView codeVerifyInput, phoneInput, imageVerifyInput;
    private TextView helpView;
    /**
     * The timer is started by sendSmsCode and stopped in onStop; its update listener, set at the
     * end of bindView, makes the help link visible.
     */
    private TimerManager timerManager = new TimerManager();

    @Override
    public View createContentView() {
        View view = View.inflate(context, R.layout.login_act_find_login_pwd, null);
        helpView = (TextView) view.findViewById(R.id.register_id_help);
        phoneInput = (CommonEditView) view.findViewById(R.id.cev_phone_number);
        imageVerifyInput = (CommonEditView) view.findViewById(R.id.cev_image_verify);
        codeVerifyInput = (CommonEditView) view.findViewById(R.id.cev_code_verify);
        return view;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        pageName = "找回登录密码";
        setTitle(pageName);
        //手机号码
        phoneInput.setFocusable(true);
        phoneInput.setFocusableInTouchMode(true);
        phoneInput.requestFocus();
        //图中验证码
        imageVerifyInput.setVisibility(View.GONE);
        // Tapping the captcha reloads it only when the number is exactly 11 characters long; a
        // 10-character entry gets the toast and no image.
        imageVerifyInput.setImageVerifyListener(() -> {
            mobile = phoneInput.getEditText();
            if(TextUtils.isEmpty(mobile) || mobile.length() != 11){
                ToastUtil.show("请输入11位手机号码");
                return;
            }
            imageVerifyInput.loadVerifyImage();
        });

        //短信验证码
        codeVerifyInput.setSMSColor(ContextCompat.getColor(context, R.color.blue2));
        codeVerifyInput.setBtnVerifyListener(() -> {
            mobile = phoneInput.getEditText();
            checkCode = imageVerifyInput.getEditText();
            if(TextUtils.isEmpty(mobile) || mobile.length() != 11){
                ToastUtil.show("请输入11位手机号码");
                return;
            }
            // The image code is required only while the captcha field is visible. It starts GONE,
            // so the first send goes out with an empty checkCode, and sendSmsCode shows the field
            // after a 1111 error.
            if(TextUtils.isEmpty(checkCode) && imageVerifyInput.getVisibility() == View.VISIBLE){
                ToastUtil.show("请输入图形验证码");
                return;
            }
            submitStep(1);
        });

        //问题反馈
        helpView.setOnClickListener(this);

        // When the caller passes wxMobile, the number is prefilled and locked: the field is
        // disabled and its clear button is hidden.
        String wxMobile = getIntent().getStringExtra("wxMobile");
        if (!TextUtils.isEmpty(wxMobile)) {
            phoneInput.setEditText(wxMobile);
            phoneInput.setEnabled(false);
            phoneInput.setClearVisibility(View.GONE);
            // Returning true consumes every touch on the edit view, so the prefilled number cannot
            // be edited by touch.
            phoneInput.getEditView().setOnTouchListener((v, event) -> true);
        }
        timerManager.setOnUpdateViewListener(() -> helpView.setVisibility(View.VISIBLE));
    }

    @Override
    public void initContent() {
        // Each edit view is wired to the shared custom keyboard through KeyboardTouchListener.
        phoneInput.getEditView().setOnTouchListener(new KeyboardTouchListener(keyboard,8,-1));
        imageVerifyInput.getEditView().setOnTouchListener(new KeyboardTouchListener(keyboard,6,-1));
        codeVerifyInput.getEditView().setOnTouchListener(new KeyboardTouchListener(keyboard,8,-1));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The SMS timer is halted whenever the screen stops.
        timerManager.stopTimer();
    }

    /** 校验手机号，step为1时发送短信验证码，为2时进入下一步*/
    private void submitStep(int step){
        // Both steps send only the mobile number to ApiEndpoints.d. A success reply just toasts
        // its errorMsg and stops, and so does any error code other than 1004. On 1004 the isAuthen
        // field of the reply is stored, and step 1 or step 2 continues.
        HashMap<String,String> param = new HashMap<>();
        param.put("mobile", mobile);
        new RequestBuilder<String>(context)
                .request(ApiEndpoints.d, param)
                .onSuccess((OnSuccessListener<String>) s -> {
                    ToastUtil.show(JsonUtil.getString(s, "errorMsg"));
                })
                .onError((errCode, errMsg) -> {
                    if("1004".equals(errCode)){
                        isAuthen = JsonUtil.getString(errMsg,"isAuthen");
                        if(step == 1){
                            sendSmsCode();
                        }else if(step == 2){
                            goToNextStep();
                        }
                    }else{
                        ToastUtil.show(JsonUtil.getString(errMsg, "errorMsg"));
                    }
                });
    }
    /**用户未实名认证时：跳转设置新密码页面；实名认证后：跳转身份证校验页面*/
    private void goToNextStep(){
        // Posts the SMS code, the mobile number and the action "ForgotPassword" to ApiEndpoints.l.
        // On success it forwards mobile, code, isAuthen, isForget "true" and the action to the
        // next screen.
        HashMap<String,String> param = new HashMap<>();
        param.put("code", verifyCode);
        param.put("mobile", mobile);
        param.put("action", "ForgotPassword");

        new RequestBuilder<>(context)
                .request(ApiEndpoints.l, param)
                .onSuccess((OnSuccessListener<Object>) o -> {
                    // Only the exact string "true" leads to the ID-card screen; null or any other
                    // value goes straight to setting a new password.
                    if("true".equals(isAuthen)){
                        //实名认证后：跳转身份证校验页面
                        Intent intent = new Intent(context, FindLoginPwdActivity2.class);
                        intent.putExtra("mobile", mobile);
                        intent.putExtra("code", verifyCode);
                        intent.putExtra("isAuthen", isAuthen);
                        intent.putExtra("isForget","true");
                        intent.putExtra("action","ForgotPassword");
                        startActivity(intent);
                    }else {
                        //用户未实名认证时，跳转设置新密码页面
                        Intent intent = new Intent(context, FindLoginPwdActivity3.class);
                        intent.putExtra("mobile", mobile);
                        intent.putExtra("isAuthen", isAuthen);
                        intent.putExtra("code", verifyCode);
                        intent.putExtra("isForget", "true");
                        intent.putExtra("action","ForgotPassword");
                        startActivity(intent);
                    }

                });
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Unlike the send-code listener, the confirm path trims all three inputs. It then checks
        // them in order: an 11-character number, the image code if the captcha is visible, and a
        // non-empty SMS code. The first failure toasts and returns, so submitStep(2) runs only
        // when all three pass.
        if (id == R.id.find_login_pwd_id_btn_ok) {
            EventTracker.onEvent(context, "next_step_password_key");
            mobile = phoneInput.getEditText().trim();
            checkCode = imageVerifyInput.getEditText().trim();
            verifyCode = codeVerifyInput.getEditText().trim();
            if(TextUtils.isEmpty(mobile) || mobile.length() != 11){
                ToastUtil.show("请输入11位手机号码");
                return;
            }
            if(TextUtils.isEmpty(checkCode) && imageVerifyInput.getVisibility() == View.VISIBLE){
                ToastUtil.show("请输入图形验证码");
                return;
            }
            if(TextUtils.isEmpty(verifyCode)){
                ToastUtil.show("请输入验证码");
                return;
            }
            submitStep(2);
        } else if (id == R.id.register_id_help) {
            AppInfoUtils.openHelp(context);
        }
    }

    /**
     * Sends mobile, checkCode and the action to ApiEndpoints.P. On success it starts the 20-second
     * timer (20 * 1000 ms), toasts, and starts the field's own countdown.
     */
    private void sendSmsCode() {
        HashMap<String,String> param = new HashMap<>();
        param.put("mobile", mobile);
        param.put("checkCode", checkCode);
        param.put("action", "ForgotPassword");
        new RequestBuilder<>(context)
                .request(ApiEndpoints.P, param)
                .onSuccess((OnSuccessListener<Object>) o -> {
                    timerManager.startTimer(20 * 1000);
                    ToastUtil.show("发送成功");
                    codeVerifyInput.startCountDown();

                })
                .onError((s, s1) -> {
                    // Error 1111 shows and loads the image captcha, so the next send must pass the
                    // image-code check in the send listener. Other errors toast the server's
                    // errorMsg.
                    if ("1111".equals(s)) {
                        imageVerifyInput.setVisibility(View.VISIBLE);
                        imageVerifyInput.loadVerifyImage();
                    } else {
                        ToastUtil.show(JsonUtil.getString(s1, "errorMsg"));
                    }
                });
    }

}
