/*
 * Drives the first registration step: the user enters an 11-character phone number, asks for an
 * SMS code, then submits that code, after which RegisterActivity2 is opened with the phone, code
 * and source. Asking for a code goes through checkMobile, whose success calls sendSmsCode; a 1111
 * status from that request reveals the image-code field, and from then on both buttons refuse to
 * go on while it is empty. Submitting goes through verifyCodeAndProceed, and statuses 1004, 1009
 * or 1103 lead to a dialog that offers the login page. The static shouldFinishAll flag and
 * activeInstances list let a later step close every open instance on its next onResume.
 */
package com.mz.mi.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.callback.ResultCallback;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.net2.StatusCallback;
import com.mz.mi.response.StringParser;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.ImageLoader2;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.util.TimerHelper;
import com.mz.mi.keyboard.EditTextTouchListener;
import com.mz.mi.keyboard.KeyboardUtil;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.dialog.ConfirmDialog;
import com.mz.mi.ui.dialog.HelpDialog;
import com.mz.mi.view.CommonEditView;
import com.mz.mi.view.RefreshButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 注册页面
 */

public class RegisterActivity extends BaseBarActivity implements View.OnClickListener {

    /**
     * Assigned by RegisterActivity_ViewBinding, which throws if any of these ids is missing from
     * the layout; the three CommonEditView fields hold the phone, the image code and the SMS code.
     */
    @BindView(R.id.register_phone_view) CommonEditView mPhoneView;
    @BindView(R.id.register_image_verify_view) CommonEditView mImageVellView;
    @BindView(R.id.register_btn_verify_view) CommonEditView mBtnVellView;
    @BindView(R.id.iv_register_poster) ImageView ivPoster;
    @BindView(R.id.register_id_btn_reg) RefreshButton rbLogin;
    @BindView(R.id.register_id_help) TextView mHelpTv;

    /**
     * Set to true by RegisterActivity2 after a successful registration; onResume then resets it
     * and finishes every instance in activeInstances, and initViews clears it so a freshly created
     * page is not closed at once.
     */
    public static boolean shouldFinishAll = false;
    private String mobile;//手机号
    /**
     * Each instance adds itself in initViews and removes itself in onDestroy; being static, the
     * list is shared, so the one instance that resumes first can finish them all.
     */
    public static List<RegisterActivity> activeInstances = new ArrayList<>();//记录当前存在的实例
    private String smsCode;//验证码
    /**
     * Copied from the key_start_login_activity extra and passed on to RegisterActivity2 and
     * LoginRegisterActivity; it may be null, which the literal-first equals checks tolerate.
     */
    private String startLoginFrom = "";//登录或注册的来源
    /**
     * Read from the image-code field whenever either button is pressed and sent as checkCode by
     * sendSmsCode whether or not that field is visible.
     */
    private String imageVerifyCode = "";//图形验证码
    /**
     * Started for 20 seconds after an SMS code is sent; its timeout reveals the help link, and
     * onStop stops it.
     */
    private TimerHelper countdownTIC = new TimerHelper();
    /**
     * Created in initViews before bindKeyboardTouch hands it to the touch listeners; both buttons,
     * onStop and onKeyDown hide it.
     */
    public KeyboardUtil keyboardHelper;//自定义安全键盘帮助类
    private Context mContext = this;

    @Override
    public void onPause() {
        // Ends the statistics interval that onResume opens with onPageStart, under the same
        // pageName.
        super.onPause();
        StatisticsUtils.onPageEnd(mContext,pageName);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_register;
    }

    @Override
    public void initViews() {
        // pageName serves both as the toolbar title and as the statistics page key in onResume and
        // onPause.
        pageName = "注册";
        setFinishOnBackClick(true);
        toolBar.setTitle(pageName);
        activeInstances.add(this);
        shouldFinishAll = false;
        loadPoster();

        startLoginFrom = getIntent().getStringExtra("key_start_login_activity");
        rbLogin.setOnClickListener(this);

        mHelpTv.setVisibility(View.GONE);
        mHelpTv.setOnClickListener(this);

        // Pre-fills the phone field from the mobile extra; a null extra is passed straight to
        // setEditText.
        mobile = getIntent().getStringExtra("mobile");
        mPhoneView.setEditText(mobile);

        //图形验证码的规则
        mImageVellView.setVisibility(View.GONE);
        // The image-code field starts hidden and is only shown by sendSmsCode on a 1111 status;
        // tapping its image reloads it only when the phone field holds exactly 11 characters, e.g.
        // 13800138000 passes and 1380013 gets the toast.
        mImageVellView.setImageVerifyListener(new CommonEditView.ImageVerifyListener() {
            @Override
            public void onClick() {
                mobile = mPhoneView.getEditText();
                if(TextUtils.isEmpty(mobile) || mobile.length() != 11){
                    AppUtils.showToastText(mContext,"请输入11位手机号码");
                }else{
                    mImageVellView.loadVerifyImage();
                }
            }
        });


        //验证码规则
        mBtnVellView.setBtnVerifyListener(new CommonEditView.VerifyClickListener() {
            @Override
            public void onClick() {
                // Checks run in order: phone length first, then the keyboard is hidden, then the
                // image code, but only while its field is visible; only after all pass is
                // checkMobile sent, so a malformed phone never reaches the server.
                StatisticsUtils.onEvent(mContext, "registerprocedure_click_register_fetchyzm_key45");
                mobile = mPhoneView.getEditText();
                imageVerifyCode = mImageVellView.getEditText();
                if(TextUtils.isEmpty(mobile) || mobile.length() != 11){
                    AppUtils.showToastText(mContext,"请输入11位手机号码");
                    return;
                }

                keyboardHelper.hide();
                if(TextUtils.isEmpty(imageVerifyCode) && mImageVellView.getVisibility() == View.VISIBLE){
                    AppUtils.showToastText(mContext,"请输入图形验证码");
                }else{
                    checkMobile();
                }
            }
        });

        // Must run before bindKeyboardTouch below, which passes this helper to each touch
        // listener; the click listeners above use it only on later clicks, by which time it is
        // set.
        keyboardHelper = new KeyboardUtil(this, (LinearLayout) findViewById(R.id.register_content));

        // 小屏幕手机进行布局的适配
        if (ScreenUtils.getScreenHeight(this) < 900) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivPoster.getLayoutParams();
            lp.height = ScreenUtils.dp2px(this, 150);
            lp.bottomMargin = ScreenUtils.dp2px(this, 25);
            ivPoster.setLayoutParams(lp);
            RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) rbLogin.getLayoutParams();
            rParams.topMargin = ScreenUtils.dp2px(this, 30);
            rbLogin.setLayoutParams(rParams);
        }

        //控制键盘的弹出和隐藏
        bindKeyboardTouch();

        // Fires when the 20-second countdown started by sendSmsCode runs out, and only then shows
        // the help link hidden above.
        countdownTIC.setListener(new TimerHelper.OnTimeoutListener(){
            @Override
            public void onTimeout() {
                mHelpTv.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 加载注册页海报
     */
    private void loadPoster() {
        // GETs the banner config and reads its image string; when that key is absent nothing is
        // loaded and the layout's own poster stays, otherwise the url is loaded with
        // R.drawable.register_banner passed alongside.
        StringParser request = new StringParser(mContext);
        request.get(ApiUrls.REGISTER_BANNER).setDataCallback(new DataCallback<String>() {
            @Override
            public void onData(String response) {//成功获取到配置信息
                String logoUrl = JsonUtils.getString(response, "image");
                if(logoUrl != null) {
                    ImageLoader2.load(logoUrl,
                            ivPoster,
                            R.drawable.register_banner);
                }
            }
        });
    }

    /**
     * 校验手机号是否已注册
     */
    private void checkMobile() {
        // Posts only the phone number; any data response is treated as not yet registered and
        // moves on to sendSmsCode, status 1004 or 1009 opens the already-registered dialog, and
        // any other status toasts the errorMsg read from errorInfo.
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        StringParser request = new StringParser(mContext);
        request.postWithCommonParams(ApiUrls.CHECK_MOBILE, params)
                .setDataCallback(new DataCallback() {
                    @Override
                    public void onData(Object response) {//手机号未注册，发送短信验证码
                        sendSmsCode();
                    }
                }).setStatusCallback(new StatusCallback() {
            @Override
            public void onStatus(String errorCode, String errorInfo) {

                if("1004".equals(errorCode)||"1009".equals(errorCode)){
                    showAlreadyRegisteredDialog();
                }else{
                    AppUtils.showToastText(mContext, JsonUtils.getString(errorInfo, "errorMsg"));
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        StatisticsUtils.onPageStart(mContext, pageName);

        // The flag is cleared before the loop so it fires once; finished instances leave the list
        // later in onDestroy, not inside this loop.
        if (shouldFinishAll) {
            shouldFinishAll = false;
            for (RegisterActivity act : activeInstances) {
                act.finish();
            }
        }else{
            //隐藏系统软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Pages use the custom keyboard, so a system soft keyboard still open for the focused
            // view is dismissed when the page comes back to the front.
            if(imm.isActive()&&getCurrentFocus()!=null)
            {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this instance so the shared list does not keep destroyed pages for a later
        // finish-all loop.
        if (activeInstances != null)
            activeInstances.remove(this);
    }

    /** 绑定EditTextTouch事件*/
    private void bindKeyboardTouch(){
        // Each field's touch listener shares keyboardHelper, so touching any of the three fields
        // drives the same custom keyboard.
        mPhoneView.getEditView().setOnTouchListener(new EditTextTouchListener(keyboardHelper, 8, -1));
        mImageVellView.getEditView().setOnTouchListener(new EditTextTouchListener(keyboardHelper, 6,-1));
        mBtnVellView.getEditView().setOnTouchListener(new EditTextTouchListener(keyboardHelper,8,-1));
    }

    @Override
    public void onStop() {
        super.onStop();
        countdownTIC.stop();
        keyboardHelper.hide();
    }

    /** 发送短信验证码*/
    private void sendSmsCode(){
        // Sends the phone, action Register and the image code; success starts the 20 * 1000 =
        // 20000 ms help timer and the code field's own countdown.
        final HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("action", "Register");
        params.put("checkCode",imageVerifyCode);
        StringParser request = new StringParser(mContext);
        request.postWithCommonParams(ApiUrls.SEND_SMS_CODE, params)
                .setDataCallback(new DataCallback() {
                    @Override
                    public void onData(Object response) {//成功后（短信发送）的回调方法
                        countdownTIC.start(20 * 1000);
                        AppUtils.showToastText(mContext, "发送成功");
                        mBtnVellView.startCountdown();
                    }
                }).setStatusCallback(new StatusCallback() {
            @Override
            public void onStatus(String errorCode, String errorInfo) {
                // Status 1111 makes the image-code field visible and loads a picture, which turns
                // on the image-code checks in both button handlers.
                if("1111".equals(errorCode)){
                    mImageVellView.setVisibility(View.VISIBLE);
                    mImageVellView.loadVerifyImage();
                }else{
                    AppUtils.showToastText(mContext, JsonUtils.getString(errorInfo, "errorMsg"));
                }
            }
        });
    }


    /** 验证短信验证码*/

    private void verifyCodeAndProceed(){

        // Posts the SMS code with the phone and action; a data response opens RegisterActivity2
        // with the four extras it reads back, and this page stays open until shouldFinishAll
        // closes it.
        HashMap<String, String> params = new HashMap<>();
        params.put("code", smsCode);
        params.put("mobile", mobile);
        params.put("action", "Register");

        StringParser request = new StringParser(mContext);
        request.postWithCommonParams(ApiUrls.CHECK_SMS_CODE, params).setDataCallback(new DataCallback() {
                    @Override
                    public void onData(Object response) {

                        //进入填写密码页
                        Intent in = new Intent(RegisterActivity.this, RegisterActivity2.class);
                        in.putExtra("key_start_login_activity", startLoginFrom);
                        in.putExtra("code", smsCode);
                        in.putExtra("mobile", mobile);
                        in.putExtra("action", "Register");
                         startActivity(in);
                    }
                }).setStatusCallback(new StatusCallback() {
            @Override
            public void onStatus(String errorCode, String errorInfo) {
                // Status 1103 opens the same already-registered dialog as checkMobile; other
                // statuses toast the errorMsg from errorInfo.
                if("1103".equals(errorCode)){
                    showAlreadyRegisteredDialog();
                }else{
                    AppUtils.showToastText(mContext, JsonUtils.getString(errorInfo, "errorMsg"));
                }
            }
        });
    }

    /** 手机号已注册弹框*/
    private void showAlreadyRegisteredDialog() {

        final ConfirmDialog callDialog = new ConfirmDialog(mContext,
                R.style.Common_Dialog, "", "您的手机号码已注册,\n是否马上进行登录?",
                "取消",
                "立即登录",
                new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        // Only result 2 acts: it opens LoginRegisterActivity with the phone and
                        // source and finishes this page unless the source is findActivity; any
                        // other result does nothing here.
                        if (2 == (Integer) result) {
                            Intent in = new Intent(
                                    RegisterActivity.this,
                                    LoginRegisterActivity.class);
                            in.putExtra("mobile", mobile);
                            in.putExtra("key_start_login_activity",
                                    startLoginFrom);
                            startActivity(in);

                            //来源为findActivity时不关闭本页
                            if(!"findActivity".equals(startLoginFrom)){
                                finish();
                            }
                        }
                    }
                });
        callDialog.show();
        callDialog.setButtonTextColor(ContextCompat.getColor(mContext, R.color.tv_orange));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press while the custom keyboard is open only hides it, because the super
        // call that would normally go back is skipped; repeats and other keys go to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            //如果安全键盘是显示的，那么点击返回键，就是隐藏安全键盘；
            if (keyboardHelper.isVisible()) {
                keyboardHelper.hide();
            } else {//否则就是正常的返回操作
                return super.onKeyDown(keyCode, event);
            }
            return false;
        } else {//其它按键不处理；
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within AppUtils' fast-click window are ignored for both the next button
        // and the help link.
        if (AppUtils.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.register_id_btn_reg:
                keyboardHelper.hide();

                // All three fields are re-read on each press, so edits made after an earlier
                // attempt are what gets validated and sent.
                mobile = mPhoneView.getEditText();
                imageVerifyCode = mImageVellView.getEditText();
                smsCode = mBtnVellView.getEditText();

                StatisticsUtils.onEvent(mContext, "registerprocedure_click_register_next_key46");


                // Checks run in order and stop at the first failure: phone length, image code only
                // while visible, non-empty SMS code; e.g. a valid phone with a hidden image field
                // and code 1234 reaches verifyCodeAndProceed.
                if(TextUtils.isEmpty(mobile) || mobile.length() != 11){
                    AppUtils.showToastText(mContext,"请输入11位手机号码");
                }else if(TextUtils.isEmpty(imageVerifyCode) && mImageVellView.getVisibility() == View.VISIBLE){// 图形验证码显示了
                    AppUtils.showToastText(mContext,"请输入图形验证码");
                }else if(TextUtils.isEmpty(smsCode)){
                    AppUtils.showToastText(mContext,"请输入验证码");
                }else{
                    StatisticsUtils.onEvent(mContext, "xiayibu_zhuce_key");
                    verifyCodeAndProceed();
                }

                break;
            case R.id.register_id_help:
                // The help link only becomes visible after the SMS countdown timer fires.
                HelpDialog dialog = new HelpDialog(this, R.style.Common_Dialog);
                dialog.show();
                break;
        }
    }
}
