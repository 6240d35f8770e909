/*
 * Second step of changing the phone number: the user enters a new number, gets an SMS code sent to
 * it, and submits the change. The SMS button checks that the number is 11 characters and calls
 * sendVerifyCode, where a "1111" error reveals the image captcha. The confirm button repeats the
 * checks and calls submitChange, which sends the old and new numbers with the code. On success, or
 * on error "40004", navigateToResult opens UpdatePhoneResultActivity with the outcome. An OK
 * result from that screen is forwarded to UpdatePhoneActivity and this screen finishes. Three text
 * watchers keep the confirm button in step with the fields, and a timer reveals the help text
 * after an SMS is sent.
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
 * 录入新号码界面
 */
public class UpdatePhoneNewActivity extends BaseKeyBoardActivity {

    /**
     * Reassigned from the phone field on captcha tap, SMS tap and confirm. sendVerifyCode uses the
     * untrimmed value from the SMS tap, while submitChange and navigateToResult use the trimmed
     * value from confirm.
     */
    private String newMobile;
    private String smsCode;
    /**
     * Overwritten on every SMS-button tap before sendVerifyCode reads it.
     */
    private String imageCode = "";
    TextView descText;
    CommonEditView phoneEdit;
    CommonEditView imageVerifyEdit;
    CommonEditView smsVerifyEdit;
    Button confirmButton;
    TextView helpText;
    private TimerManager timer = new TimerManager();

    @Override
    public View createContentView() {
        View view = View.inflate(context, R.layout.act_update_phone_new, null);
        descText = (TextView) view.findViewById(R.id.update_phone_desc_id);
        phoneEdit = (CommonEditView) view.findViewById(R.id.update_phone_edit_phone_id);
        imageVerifyEdit = (CommonEditView) view.findViewById(R.id.update_phone_image_verify_view);
        smsVerifyEdit = (CommonEditView) view.findViewById(R.id.update_phone_btn_verify_view);
        helpText = (TextView) view.findViewById(R.id.update_phone_id_help);
        confirmButton = (Button) view.findViewById(R.id.update_phone_id_btn);

        return view;
    }

    @Override
    public void bindView(View arg0) {
        pageName = "修改手机号码";
        setTitle(pageName);
        super.bindView(arg0);

        // 设置初始显示字符串
        descText.setText("绑定新手机号");
        confirmButton.setText("确认绑定");
        phoneEdit.setNameTv("新手机号");

        // 设置监听
        confirmButton.setOnClickListener(this);
        helpText.setOnClickListener(this);

        //隐藏图形验证码
        imageVerifyEdit.setVisibility(View.GONE);

        // 设置验证码图片监听
        imageVerifyEdit.setImageVerifyListener(()-> {
            // The captcha image is only refreshed once an 11-character number is present.
            newMobile = phoneEdit.getEditText();
            // Only the length is checked, not the content. For example, "1380013800" (10
            // characters) is rejected, while any 11 characters pass.
            if (TextUtils.isEmpty(newMobile) || newMobile.length() != 11) {
                ToastUtil.show("请输入11位手机号码");
                return;
            }
            imageVerifyEdit.loadVerifyImage();
        });

        // 设置验证码获取短信按钮的监听
        smsVerifyEdit.setBtnVerifyListener(()-> {
            newMobile = phoneEdit.getEditText();
            imageCode = imageVerifyEdit.getEditText();
            if (!TextUtils.isEmpty(newMobile) && newMobile.length() == 11) {
                keyboard.hide();
                // An empty captcha only blocks sending while it is visible. When hidden, checkCode
                // is sent empty.
                if (TextUtils.isEmpty(imageCode) && imageVerifyEdit.getVisibility() == View.VISIBLE) {
                    ToastUtil.show("请输入图形验证码");
                    return;
                }
                sendVerifyCode();
            } else {
                ToastUtil.show("请输入11位手机号码");
            }
        });

        setupWatchers();
        findViewById(R.id.update_phone_id_call_ll).setOnClickListener(view-> {
            AppInfoUtils.callService(this); // 拨打客服电话
        });

        // 设置定时器回调
        timer.setOnUpdateViewListener(()-> {
            helpText.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Each watcher reads the other fields itself, because a watcher only fires for its own field.
     * This way the button state is correct whichever field changed last.
     */
    private void setupWatchers() {
        // 新手机号EditText输入监听
        phoneEdit.setTextWatcherListener(s-> {
            String imageVerifyString = imageVerifyEdit.getEditText();
            String btnVerifyString = smsVerifyEdit.getEditText();
            // With the captcha shown, the phone, captcha and SMS code must all be non-empty.
            // Otherwise phone and SMS code are enough.
            if (imageVerifyEdit.getVisibility() == View.VISIBLE) {
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(imageVerifyString) && !TextUtils
                        .isEmpty(btnVerifyString)) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            } else {
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils .isEmpty(btnVerifyString)) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });
        // 图形验证码的EditText输入监听
        imageVerifyEdit.setTextWatcherListener(s-> {
            String phoneString = phoneEdit.getEditText();
            String btnVerifyString = smsVerifyEdit.getEditText();
            if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(phoneString) && !TextUtils.isEmpty(btnVerifyString)) {
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setEnabled(false);
            }
        });
        // 短信验证码的EditText输入监听
        smsVerifyEdit.setTextWatcherListener(s-> {
            String phoneString = phoneEdit.getEditText();
            String imageVerifyString = imageVerifyEdit.getEditText();
            // Same rule as the phone watcher: the captcha counts only while visible.
            if (imageVerifyEdit.getVisibility() == View.VISIBLE) {
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(imageVerifyString) && !TextUtils .isEmpty(phoneString)) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            } else {
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(phoneString)) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void initContent() {
        phoneEdit.getEditView().setOnTouchListener(new KeyboardTouchListener(keyboard, 8,
                -1));
        imageVerifyEdit.getEditView().setOnTouchListener(new KeyboardTouchListener(keyboard, 6, -1));
        smsVerifyEdit.getEditView().setOnTouchListener(new KeyboardTouchListener(keyboard, 8,
                -1));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.update_phone_id_btn) {
            // Values are trimmed before the length check. For example, " 13800000000 " becomes 11
            // characters and passes.
            newMobile = phoneEdit.getEditText().trim();
            smsCode = smsVerifyEdit.getEditText().trim();
            if (TextUtils.isEmpty(newMobile) || newMobile.length() != 11) {
                ToastUtil.show("请输入11位手机号码");
                return;
            }
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtil.show("请输入验证码");
                return;
            }
            submitChange();
        } else if (id == R.id.update_phone_id_help) {
            AppInfoUtils.openHelp(context);
        }
    }

    /**
     * 提交更改信息
     */
    private void submitChange() {
        Map<String, Object> params = new HashMap<String, Object>();
        // The old number is read from UserHelper at submit time, not carried over from the first
        // screen.
        params.put("oldMobile", UserHelper.getMobile());
        params.put("mobile", newMobile);
        params.put("smsCode", smsCode);
        params.put("action", "newChangeMobile");
        String url = HttpAddress.CHANGE_MOBILE;
        new RequestBuilder<String>(context).request(url,
                params).onSuccess((OnSuccessListener<String>) response-> {
            // The message is passed to the result screen, which shows it under the success status.
            navigateToResult(true, "号码修改成功，下次请以新手机号码作为登录账号登录");
        }).onError((errorCode, errorBody)-> {
            String msg = JsonUtil.getString(errorBody, "errorMsg");
            // Made non-null so the failure screen always gets a string and the empty check below
            // works.
            msg = StringUtils.nonNull(msg);
            // Only "40004" leads to the failure result screen, with the server's message. Other
            // errors stay here and toast the message if there is one.
            if ("40004".equals(errorCode)) {
                navigateToResult(false, msg);
            } else {
                if (!StringUtils.isEmpty(msg)) {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * Writes the extras that UpdatePhoneResultActivity reads: "flag", "msg", and on success only,
     * the formatted "oldPhone" and "newPhone". Without the phone extras, the result screen shows
     * empty strings.
     */
    private void navigateToResult(boolean isSuccess, String message) {
        Intent intent = new Intent(context, UpdatePhoneResultActivity.class);
        intent.putExtra("flag", isSuccess);
        intent.putExtra("msg",StringUtils.nonNull(message));
        if (isSuccess) {
            intent.putExtra("oldPhone", StringUtils.formatPhone(UserHelper.getMobile()));
            // Uses newMobile as last trimmed and validated by onClick.
            String newMobileTmp = newMobile;
            intent.putExtra("newPhone", StringUtils.formatPhone(newMobileTmp));
        }
        // Request code 1000 matches the check in onActivityResult, so the result screen's flag is
        // passed back through this screen.
        startActivityForResult(intent, 1000);
    }

    /**
     * 获取手机验证码
     */
    private void sendVerifyCode() {
        Map<String, Object> params = new HashMap<String, Object>();
        // The SMS goes to the new number, with the same action value that submitChange uses.
        params.put("mobile", newMobile);
        params.put("action", "newChangeMobile");
        params.put("checkCode", imageCode);
        String url = HttpAddress.SEND_SMS_CODE;
        new RequestBuilder<String>(context).request(url,
                params).onSuccess((OnSuccessListener<String>) response-> {

            timer.startTimer(20000L);
            ToastUtil.show("发送成功");
            smsVerifyEdit.startCountDown();// 验证按钮开始倒计时
        }).onError((errorCode, errorBody)-> {
            // On "1111" the captcha is shown and loaded, and the user must fill it in and tap the
            // SMS button again. Other errors toast errorMsg as returned.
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
        // Stops the help-text timer when the screen is hidden.
        timer.stopTimer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result screen's update_phone_flag to UpdatePhoneActivity, which forwards it
        // again, so one tap on the result screen closes both steps.
        if (1000 == requestCode && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
