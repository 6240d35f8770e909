/*
 * Handles the first step of recovering a login password: the user enters a phone number, requests
 * an SMS code and goes on. Both the SMS button and the next step start with checkAccount, which
 * posts the phone to the mobile-check endpoint. Only status "1004" goes on: it stores isAuthen,
 * then calls sendSmsCode for type 1 or verifySmsCode for type 2. sendSmsCode may reveal the
 * image-code field on status "1111". verifySmsCode opens FindLoginPwdActivity2 when isAuthen is
 * "true" and FindLoginPwdActivity3 otherwise, forwarding the phone and code.
 */
package com.mz.mi.ui.activity.login;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.keyboard.EditTextTouchListener;
import com.mz.mi.keyboard.KeyboardUtil;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.net2.StatusCallback;
import com.mz.mi.response.StringParser;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.dialog.HelpDialog;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.util.TimerHelper;
import com.mz.mi.view.CommonEditView;
import com.mz.mi.view.ToolBarLayout;

import java.util.HashMap;

public class FindLoginPwdActivity extends BaseBarActivity implements View.OnClickListener {

    @BindView(R.id.cev_phone_number)
    CommonEditView cePhone;
    @BindView(R.id.cev_image_verify)
    CommonEditView ceImageVerify;

    @BindView(R.id.cev_code_verify)
    CommonEditView ceSMSVerify;

    @BindView(R.id.register_id_help)
    TextView register_id_help;


    /**
     * Created in initKeyboard during initViews; onStop and onKeyDown use it without a null check.
     */
    private KeyboardUtil keyboardHelper;

    /**
     * Refilled from the phone field by each click handler before checkAccount runs.
     */
    private String mobile = "";
    private String imageCode = "";
    private String smsCode;

    /**
     * Set only by checkAccount on status "1004", which always runs before verifySmsCode reads it;
     * null or any text other than "true" leads to FindLoginPwdActivity3.
     */
    private String authenFlag;//是否通过认证（true跳转至找回密码2，否则跳转至找回密码3）

    private TimerHelper countDownTimer = new TimerHelper();

    /**
     * Static and shared across instances; when true at onRestart the screen finishes once and the
     * flag is cleared.
     */
    public static boolean shouldFinish = false;

    @Override
    public int getLayoutId() {
        return R.layout.act_find_login_pwd;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (shouldFinish) {
            shouldFinish = false;
            finish();
        }
    }

    @Override
    public void initViews() {
        pageName = "找回登录密码";
        // The left toolbar icon is wired to onBackPressed, so it behaves like the system back
        // action.
        toolBar.setTitle(pageName)
                .setLeftIconVisibility(View.VISIBLE)
                .setLeftClickListener(new ToolBarLayout.OnLeftClickListener() {
                    @Override
                    public void onClick(View v) {
                        FindLoginPwdActivity.this.onBackPressed();
                    }
                });

        // Runs before the WeChat branch below, which replaces the phone field's keyboard touch
        // listener when a number was passed in.
        initKeyboard();
        cePhone.setFocusable(true);
        cePhone.setFocusableInTouchMode(true);
        // The phone field takes focus first.
        cePhone.requestFocus();
        ceImageVerify.setVisibility(View.GONE);
        ceImageVerify.setImageVerifyListener(new CommonEditView.ImageVerifyListener() {
            @Override
            public void onClick() {
                mobile = cePhone.getEditText();
                // A new image is loaded only when the phone has 11 characters.
                if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                    AppUtils.showToastText(context, "请输入11位手机号码");
                    return;
                }
                ceImageVerify.loadVerifyImage();
            }
        });

        ceSMSVerify.setSMSColor(ContextCompat.getColor(context, R.color.blue_light));
        ceSMSVerify.setBtnVerifyListener(new CommonEditView.VerifyClickListener() {
            @Override
            public void onClick() {
                mobile = cePhone.getEditText();
                imageCode = ceImageVerify.getEditText();
                if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                    AppUtils.showToastText(context, "请输入11位手机号码");
                    return;
                }
                // The image code is required only once the field is visible after a "1111" answer.
                if (TextUtils.isEmpty(imageCode) && ceImageVerify.getVisibility() == View.VISIBLE) {
                    AppUtils.showToastText(context, "请输入图形验证码");
                    return;
                }
                // Type 1 checks the account first and sends the SMS only if the check returns
                // "1004".
                checkAccount(1);
            }
        });

        register_id_help.setOnClickListener(this);
        //给根布局绑定触摸事件
        ScrollView ll = (ScrollView) findViewById(R.id.ll_root_find_login_pwd_sv);
        // Returning false leaves every touch unconsumed, so the scroll view still scrolls as
        // usual.
        ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // A non-empty "wxMobile" extra fills in the phone and locks it.
        String num = getIntent().getStringExtra("wxMobile");
        if (!TextUtils.isEmpty(num)) {//是微信注册进入,填入传入的手机号,不可修改
            cePhone.setEditText(num);
            cePhone.setEnabled(false);
            cePhone.setClearVisibility(View.GONE);
            // Replaces the keyboard listener set by initKeyboard; returning true consumes every
            // touch, so neither the keyboard nor the cursor opens on this field.
            cePhone.getEditView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true; //不可点击
                }
            });
        }
        //倒计时提示
        countDownTimer.setListener(new TimerHelper.OnTimeoutListener() {
            @Override
            public void onTimeout() {
                // Shows the help link once the 20-second countdown after a send has run out.
                register_id_help.setVisibility(View.VISIBLE);
            }
        });

    }



    /**
     * 创建键盘,根据不同的EditText,使用不同的键盘
     */
    private void initKeyboard() {
        keyboardHelper = new KeyboardUtil(this, ((LinearLayout) findViewById(R.id.ll_root_find_login_pwd)));
        // The phone and SMS fields share the same keyboard arguments; the image-code field uses 6
        // in place of 8.
        cePhone.getEditView().setOnTouchListener(
                new EditTextTouchListener(keyboardHelper, 8, -1));
        ceImageVerify.getEditView().setOnTouchListener(
                new EditTextTouchListener(keyboardHelper, 6, -1));
        ceSMSVerify.getEditView().setOnTouchListener(
                new EditTextTouchListener(keyboardHelper, 8, -1));
    }


    @Override
    protected void onStop() {
        super.onStop();
        //停止倒计时
        countDownTimer.stop();
        // Stopping the timer here means the help link cannot appear while the screen is not
        // visible.
        keyboardHelper.hide();
    }

    /**
     * 校验手机号,type为1时发送短信验证码,为2时校验短信验证码
     */
    private void checkAccount(final int type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        new StringParser(context)
                .postWithCommonParams(ApiUrls.URL_CHECK_MOBILE, params)
                .setDataCallback(new DataCallback<String>() {
                    @Override
                    public void onData(String response) {
                        // The data callback only shows the response's errorMsg; all branching on
                        // success is done in the status callback.
                        AppUtils.showToastText(context, JsonUtils.getString(response, "errorMsg"));
                    }
                })
                .setStatusCallback(new StatusCallback() {
                    @Override
                    public void onStatus(String status, String response) {
                        if ("1004".equals(status)) {
                            authenFlag = JsonUtils.getString(response, "isAuthen");//决定跳到找回密码2还是找回密码3界面
                            // Any type other than 1 or 2 records authenFlag and does nothing more.
                            if (type == 1) {
                                sendSmsCode();
                            } else if (type == 2) {
                                verifySmsCode();
                            }
                        } else {
                            AppUtils.showToastText(context, JsonUtils.getString(response, "errorMsg"));
                        }
                    }
                });
    }


    private void verifySmsCode() {
        HashMap<String, String> params = new HashMap<>();
        // Only a data callback is set here, so the parser alone handles a failed verification.
        params.put("code", smsCode);
        params.put("mobile", mobile);
        params.put("action", "ForgotPassword");
        new StringParser(context)
                .postWithCommonParams(ApiUrls.URL_VERIFY_SMS_CODE, params)
                .setDataCallback(new DataCallback() {
                    @Override
                    public void onData(Object result) {
                        // Both targets get the same extras (mobile, code, isAuthen, isForget,
                        // action); only the destination screen depends on authenFlag.
                        if ("true".equals(authenFlag)) {
                            Intent intent = new Intent(context, FindLoginPwdActivity2.class);
                            intent.putExtra("mobile", mobile);
                            intent.putExtra("code", smsCode);
                            intent.putExtra("isAuthen", authenFlag);
                            intent.putExtra("isForget", "true");
                            intent.putExtra("action", "ForgotPassword");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, FindLoginPwdActivity3.class);
                            intent.putExtra("mobile", mobile);
                            intent.putExtra("isAuthen", authenFlag);
                            intent.putExtra("code", smsCode);
                            intent.putExtra("isForget", "true");
                            intent.putExtra("action", "ForgotPassword");
                            startActivity(intent);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_login_pwd_id_btn_ok://下一步
                StatisticsUtils.onEvent(context, "next_step_password_key");
                // Inputs are trimmed here, so surrounding spaces don't count toward the
                // 11-character check.
                mobile = cePhone.getEditText().trim();
                imageCode = ceImageVerify.getEditText().trim();
                smsCode = ceSMSVerify.getEditText().trim();

                if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                    AppUtils.showToastText(context, "请输入11位手机号码");
                    return;
                }

                if (TextUtils.isEmpty(imageCode) && ceImageVerify.getVisibility() == View.VISIBLE) {
                    AppUtils.showToastText(context, "请输入图形验证码");
                    return;
                }

                // An empty SMS code stops here before any request is made.
                if (TextUtils.isEmpty(smsCode)) {
                    AppUtils.showToastText(context, "请输入验证码");
                    return;
                }
                // Type 2 re-checks the phone on the server before verifying, which also refreshes
                // authenFlag.
                checkAccount(2);
                break;
            case R.id.register_id_help:
                new HelpDialog(this, R.style.Common_Dialog).show();
                break;
            default:
                break;
        }

    }

    /**
     * 发送短信验证码
     */
    private void sendSmsCode() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // checkCode is always sent, as an empty string while the image field is hidden.
        params.put("checkCode", imageCode);
        params.put("action", "ForgotPassword");
        new StringParser(context)
                .postWithCommonParams(ApiUrls.URL_SEND_SMS_CODE, params)
                .setDataCallback(new DataCallback() {
                    @Override
                    public void onData(Object result) {
                        // Starts the 20-second help timer and the button countdown only after the
                        // server accepts the send.
                        countDownTimer.start(20000L);
                        AppUtils.showToastText(context, "发送成功");
                        ceSMSVerify.startCountdown();
                    }
                })
                .setStatusCallback(new StatusCallback() {
                    @Override
                    public void onStatus(String status, String response) {
                        // On "1111" the image field is shown and loaded, and the user must press
                        // the SMS button again.
                        if ("1111".equals(status)) {
                            ceImageVerify.setVisibility(View.VISIBLE);
                            ceImageVerify.loadVerifyImage();
                        } else {
                            AppUtils.showToastText(context, JsonUtils.getString(response, "errorMsg"));
                        }
                    }
                });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press while the custom keyboard is open only hides it; repeats of a held
        // key and presses with the keyboard closed go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && keyboardHelper.isVisible()) {
            keyboardHelper.hide();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
