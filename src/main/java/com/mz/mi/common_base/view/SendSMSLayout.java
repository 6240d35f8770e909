/*
 * Builds a reusable form with three CommonEditView inputs (phone number, image code and SMS code)
 * and a next button, inflated from layout_send_sms into this LinearLayout by every constructor.
 * Each of the three actions reads the inputs again at click time and checks them in a fixed order,
 * showing a toast and stopping at the first failure. An image refresh needs an 11-character phone
 * number, an SMS request also needs the image code when that field is visible, and next also needs
 * a non-empty SMS code. The host's listener is called only after every check passes.
 */
package com.mz.mi.common_base.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.mi.common_base.R;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.helper.TimerManager;
import com.mz.mi.common_base.keyboard.KeyboardHelper;

/**
 * 重用的layout
 * 手机号+图形验证码+短信验证码
 */

public class SendSMSLayout extends LinearLayout {
    private Context context;

    /**
     * Last values read from the inputs by a click handler; they are overwritten on every click and
     * are not updated while the user types.
     */
    private String mobile;
    private String imageCode;
    private String smsCode = "";
    private CommonEditView phoneEditView;
    private CommonEditView imageCodeEditView;
    private CommonEditView smsCodeEditView;
    private RefreshButton nextButton;

    private NextClickListener nextClickListener;
    private SmsCodeListener smsCodeListener;
    private TextView helpTextView;

    /**
     * Created with the view so that initView can register its update listener on it.
     */
    private TimerManager timerManager = new TimerManager();

    /**
     * Supplied by the host through setKeyboardUtil; the next-button handler calls it before any
     * check, so it must be set before that button is tapped.
     */
    private KeyboardHelper keyboardUtil;

    public SendSMSLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SendSMSLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();

    }

    public SendSMSLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    public void setImageCodeName(String hint){
    }

    private void initView() {
        // MATCH_PARENT in both directions, applied to this view and to the inflated content so the
        // form fills its parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        View contentView = View.inflate(context, R.layout.layout_send_sms, null);
        (contentView).setLayoutParams(layoutParams);
        this.addView(contentView);

        phoneEditView = (CommonEditView) contentView.findViewById(R.id.send_sms_phone_id);
        imageCodeEditView = (CommonEditView) contentView.findViewById(R.id.send_sms_image_code_id);
        smsCodeEditView = (CommonEditView) contentView.findViewById(R.id.send_sms_code_id);
        helpTextView = (TextView) contentView.findViewById(R.id.send_sms_help_tv_id);
        nextButton = (RefreshButton) contentView.findViewById(R.id.send_sms_next_btn);
        // Only the phone number is checked before a new image is loaded; for example "1380013800"
        // (10 characters) shows the toast and no image is requested.
        imageCodeEditView.setImageVerifyListener(() -> {
                mobile = phoneEditView.getEditText();
                if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                    ToastUtil.show("请输入11位手机号码");
                    return;
                }
            imageCodeEditView.loadVerifyImage();
        });


        smsCodeEditView.setBtnVerifyListener(() -> {
                mobile = phoneEditView.getEditText();
                imageCode = imageCodeEditView.getEditText();
                if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                    ToastUtil.show("请输入11位手机号码");
                    return;
                }
                // 图形验证码可见时必须填写
                if (TextUtils.isEmpty(imageCode) && imageCodeEditView.getVisibility() == VISIBLE) {
                    ToastUtil.show("请输入图形验证码");
                    return;
                }
                // The SMS request itself is left to the host; with no listener set, a valid tap
                // does nothing more.
                if (smsCodeListener != null) {
                    smsCodeListener.onSmsCodeRequest();
                }
        });

        nextButton.setOnClickListener((view) -> {
            // The keyboard is hidden first, so it closes even when a check then fails.
            keyboardUtil.hideKeyboard();
            mobile = phoneEditView.getEditText();
            imageCode = imageCodeEditView.getEditText();
            smsCode = smsCodeEditView.getEditText();
            // The click is logged before the checks, so taps that end on a toast are counted too.
            EventTracker.onEvent(context, "registerprocedure_click_register_next_key46");

            if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                ToastUtil.show("请输入11位手机号码");
                return;
            }
            // When the image-code field is hidden this check is skipped, so forms without the
            // image step pass with an empty code.
            if (TextUtils.isEmpty(imageCode) && imageCodeEditView.getVisibility() == VISIBLE) {
                ToastUtil.show("请输入图形验证码");
                return;
            }
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtil.show("请输入验证码");
                return;
            }

            if (nextClickListener != null) {
                nextClickListener.onNext();
            }
        });

        // Whenever the timer manager reports an update, the help text is made visible; nothing in
        // this class hides it again.
        timerManager.setOnUpdateViewListener(() -> {
                //显示帮助提示
                helpTextView.setVisibility(VISIBLE);
        });
    }

    /**
     * 设置输入框样式
     * 0-显示图标
     * 1-显示左侧文字
     */
    public void setStyle(int style){
        //根据style设置输入框样式的变化
        if(0==style){
            // Styles 0 and 1 switch all three fields together; any other value leaves them
            // unchanged.
            phoneEditView.setIconVisible();
            imageCodeEditView.setIconVisible();
            smsCodeEditView.setIconVisible();
        }else if(1==style){
            phoneEditView.setLeftTVVisible();
            imageCodeEditView.setLeftTVVisible();
            smsCodeEditView.setLeftTVVisible();
        }
    }

    /**
     * 传递键盘管理对象
     */
    public void setKeyboardUtil(KeyboardHelper keyboardUtil) {
        this.keyboardUtil = keyboardUtil;
    }

    public String getMobile() {
        // Returns the trimmed text, while the click handlers check the untrimmed value; "
        // 13800138000" fails the checks but trims to 11 characters here.
        return phoneEditView.getEditText().trim();
    }

    public String getSmsCode() {
        return smsCodeEditView.getEditText().trim();
    }

    public void setPhoneName(String text) {
        phoneEditView.setNameTv(text);
    }

    public void setPhoneHint(String text) {
        phoneEditView.setEditInput(text);
    }

    public void setPhoneEditText(String text){
        phoneEditView.setEditText(text);
    }

    public EditText getPhoneET() {
        return phoneEditView.getEditView();
    }

    public EditText getImageET() {
        return imageCodeEditView.getEditView();
    }

    public EditText getSMSET() {
        return smsCodeEditView.getEditView();
    }


    public void setNextBtnListener(NextClickListener listener) {
        nextClickListener = listener;
    }

    public void setSmsCodeListener(SmsCodeListener listener) {
        smsCodeListener = listener;
    }

    /**
     * Called only after the phone number, the image code when visible, and the SMS code all pass
     * the checks.
     */
    public interface NextClickListener {
        void onNext();
    }

    /**
     * Called when the SMS button is tapped with an 11-character phone number and, if the field is
     * shown, a filled image code; the host performs the send.
     */
    public interface SmsCodeListener {
        void onSmsCodeRequest();
    }
}
