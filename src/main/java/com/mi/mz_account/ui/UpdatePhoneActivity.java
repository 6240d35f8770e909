/*
 * First step of changing the phone number: the user proves control of the current number with an
 * SMS code before moving on to the new-number screen. createContentView inflates the layout and
 * caches the views, bindView fills in texts and wires the listeners, and initContent attaches the
 * custom keyboard to the code fields. The SMS button calls sendVerifyCode, and a "1111" error
 * reveals the image captcha, which must then be filled in before sending again. The next button
 * calls verifyOldPhone, which on success opens UpdatePhoneNewActivity; an OK result from that
 * screen is passed back up and this screen closes.
 */
package com.mi.mz_account.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mi.mz_account.HttpAddress;
import com.mi.mz_account.R;
import com.mz.mi.common_base.net.OnSuccessListener;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.BaseKeyBoardActivity;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.utils.StringUtils;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.helper.TimerManager;
import com.mz.mi.common_base.helper.UserHelper;
import com.mz.mi.common_base.keyboard.KeyboardTouchListener;
import com.mz.mi.common_base.view.CommonEditView;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改手机号码界面
 */
public class UpdatePhoneActivity extends BaseKeyBoardActivity {

    private String smsCode;
    /**
     * Overwritten from the captcha field on every SMS-button tap, so the initial empty value is
     * never what gets sent.
     */
    private String imageCode = "";
    TextView descText;
    CommonEditView phoneEdit;
    CommonEditView imageVerifyEdit;
    CommonEditView smsVerifyEdit;
    Button nextButton;
    TextView helpText;
    /**
     * Read once when the activity is constructed, and used as the number in both requests. It is
     * separate from the intent's "mobile" extra, which is only shown as a hint.
     */
    private String mobile = UserHelper.getMobile();
    private TimerManager timer = new TimerManager();

    @Override
    public View createContentView() {
        View view = View.inflate(context, R.layout.act_update_phone, null);
        descText = (TextView) view.findViewById(R.id.update_phone_desc_id);
        phoneEdit = (CommonEditView) view.findViewById(R.id.update_phone_edit_phone_id);
        imageVerifyEdit = (CommonEditView) view.findViewById(R.id.update_phone_image_verify_view);
        smsVerifyEdit = (CommonEditView) view.findViewById(R.id.update_phone_btn_verify_view);
        helpText = (TextView) view.findViewById(R.id.update_phone_id_help);
        nextButton = (Button) view.findViewById(R.id.update_phone_id_btn);
        return view;
    }

    @Override
    public void bindView(View arg0) {
        // This local shadows the field and only feeds the hint text; the requests use the field
        // value from UserHelper.
        String mobile = this.getIntent().getStringExtra("mobile");

        pageName = "修改手机号码";
        setTitle(pageName);
        super.bindView(arg0);
        // 设置初始显示字符串
        descText.setText("为了确认本人操作，需先验证现有手机号码");
        nextButton.setText(R.string.common_next);
        phoneEdit.setNameTv("手机号码");
        phoneEdit.getEditView().setHint(StringUtils.nonNull(mobile));
        // The current number is display-only. It appears as a hint, and the field can't be edited
        // or cleared.
        phoneEdit.getEditView().setEnabled(false);
        //隐藏清除按钮
        phoneEdit.setClearVisibility(View.GONE);
        // 设置监听
        nextButton.setOnClickListener(this);
        helpText.setOnClickListener(this);

        //隐藏图形验证码
        imageVerifyEdit.setVisibility(View.GONE);

        // 设置验证码图片监听
        imageVerifyEdit.setImageVerifyListener(()-> {
            imageVerifyEdit.loadVerifyImage();
        });

        // 设置验证码获取短信按钮的监听
        smsVerifyEdit.setBtnVerifyListener(()-> {
            imageCode = imageVerifyEdit.getEditText();
            keyboard.hide();
            // An empty captcha only blocks sending while the captcha is visible. While it is
            // hidden, an empty checkCode goes out.
            if (TextUtils.isEmpty(imageCode) && imageVerifyEdit.getVisibility() == View.VISIBLE) {
                ToastUtil.show("请输入图形验证码");
                return;
            }
            sendVerifyCode();
        });

        setupWatchers();
        findViewById(R.id.update_phone_id_call_ll).setOnClickListener(view->{
            AppInfoUtils.callService(this); // 拨打客服电话
        });

        // 设置定时器回调
        timer.setOnUpdateViewListener(()-> {
            helpText.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Keeps nextButton enabled only while the required code fields are non-empty. The current
     * number is fixed, so it is not watched.
     */
    private void setupWatchers() {
        // 原始手机号码，不需要监听
        // 图形验证码的EditText输入监听
        imageVerifyEdit.setTextWatcherListener(s-> {
            String btnVerifyString = smsVerifyEdit.getEditText();
            if (!TextUtils.isEmpty(s.toString()) && !TextUtils
                    .isEmpty(btnVerifyString)) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        });
        // 短信验证码的EditText输入监听
        smsVerifyEdit.setTextWatcherListener(s-> {
            String imageVerifyString = imageVerifyEdit.getEditText();
            // With the captcha shown, both codes are needed. Otherwise the SMS code alone enables
            // the button.
            if (imageVerifyEdit.getVisibility() == View.VISIBLE) {
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils
                        .isEmpty(imageVerifyString)) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            } else {
                if (!TextUtils.isEmpty(s.toString())) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void initContent() {
        imageVerifyEdit.getEditView().setOnTouchListener(new KeyboardTouchListener(keyboard, 6, -1));
        smsVerifyEdit.getEditView().setOnTouchListener(new KeyboardTouchListener(keyboard, 8,
                -1));
    }

    @Override
    public void onClick(View arg0) {
        int id = arg0.getId();
        if (id == R.id.update_phone_id_btn) {// 点击下一步进行验证
            // Trimmed first, so a code of only spaces counts as empty and is rejected here.
            smsCode = smsVerifyEdit.getEditText().trim();
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtil.show("请输入验证码");
                return;
            }
            verifyOldPhone();
        } else if (id == R.id.update_phone_id_help) {
            AppInfoUtils.openHelp(context);
        }
    }

    /**
     * 验证原手机号码
     */
    private void verifyOldPhone() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        params.put("smsCode", smsCode);
        // The SMS request uses the same action value, which pairs the code with this verification
        // step.
        params.put("action", "oldChangeMobile");

        String url = HttpAddress.CHECK_OLD_MOBILE;

        new RequestBuilder<String>(context).request(url,
                params).onSuccess((OnSuccessListener<String>) response -> {

            // 跳转到录入新号码页面
            Intent intent = new Intent(context, UpdatePhoneNewActivity.class);
            // Request code 1000 is the one onActivityResult checks before forwarding the result.
            startActivityForResult(intent, 1000);
        }).onError((errorCode, errorBody)-> {
            // Errors with no errorMsg fail silently, with no toast.
            String msg = JsonUtil.getString(errorBody, "errorMsg");
            if (!StringUtils.isEmpty(msg)) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * 获取手机验证码
     */
    private void sendVerifyCode() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        params.put("action", "oldChangeMobile");
        params.put("checkCode", imageCode);
        String url = HttpAddress.SEND_SMS_CODE;
        new RequestBuilder<String>(context).request(url,
                params).onSuccess((OnSuccessListener<String>) response -> {

            // Starts the timer whose update callback, set in bindView, makes helpText visible.
            timer.startTimer(20000L);
            ToastUtil.show("发送成功");
            smsVerifyEdit.startCountDown();// 验证按钮开始倒计时
        }).onError((errorCode, errorBody)-> {
            // On "1111" the captcha is shown and its image loaded. The user must type it and tap
            // the SMS button again, since no retry happens here. Any other error toasts errorMsg
            // as returned.
            if ("1111".equals(errorCode)) {
                imageVerifyEdit.setVisibility(View.VISIBLE);
                imageVerifyEdit.loadVerifyImage();
            } else {
                String msg = JsonUtil.getString(errorBody, "errorMsg");
                ToastUtil.show(msg);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the help-text timer whenever the screen is no longer visible.
        timer.stopTimer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying data is forwarded. This is how UpdatePhoneResultActivity's
        // update_phone_flag reaches this screen's caller. A cancel or a missing intent leaves this
        // screen open.
        if (1000 == requestCode && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
