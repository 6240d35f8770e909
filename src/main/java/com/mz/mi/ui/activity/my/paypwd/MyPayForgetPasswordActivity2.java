/*
 * Second step: shows the stored primary config value, loads an image captcha, and sends an SMS
 * code once captcha text is entered. Sending posts the captcha text with action "ForgotPayPwd". On
 * success it starts a 20-second timer that reveals a help link, and a 60-second countdown on the
 * send button. Next requires both the captcha and the SMS code, checks the code with the server,
 * and on success opens the password setting screen with channel "2", the code and the action. The
 * shouldFinish flag and the back-key and keyboard handling work as in the first step.
 */
package com.mz.mi.ui.activity.my.paypwd;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.keyboard.EditTextTouchListener;
import com.mz.mi.keyboard.KeyboardUtil;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.response.StringParser;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.dialog.HelpDialog;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.ImageLoader2;
import com.mz.mi.util.TimerHelper;
import com.mz.mi.view.ToolBarLayout;

import java.util.HashMap;

/**
 * 找回交易密码页
 */
public class MyPayForgetPasswordActivity2 extends BaseBarActivity implements View.OnClickListener{
	private EditText captchaInput, verifyCodeInput;
    private Button verifyButton;
	private ImageView captchaImage;
	private TextView helpText;
	/**
	 * Set on each Next tap; the same value is posted for checking and then forwarded as an extra.
	 */
	private String verifyCode = "";
	/**
	 * Captcha text, refreshed by both the Next and the send-code branches before any request uses
	 * it.
	 */
	private String checkCode;
	private KeyboardUtil keyboardHelper;

	@Override
	public int getLayoutId() {
		return R.layout.act_my_pay_forget_password2;
	}
	
	public static boolean shouldFinish = false;
	
	@Override
	public void initViews() {
		shouldFinish = false;
		pageName = "找回交易密码";
		toolBar.setTitle(pageName)
		.setLeftIconVisibility(View.VISIBLE).setLeftClickListener(new ToolBarLayout.OnLeftClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Hides the phone-number row, since the number comes from stored config and is shown as
		// the tip text instead.
		findViewById(R.id.view_code_has_phone_v).setVisibility(View.GONE);
		findViewById(R.id.view_code_has_phone_rl).setVisibility(View.GONE);
		captchaInput = (EditText)findViewById(R.id.register_id_vell);
		verifyCodeInput = (EditText) findViewById(R.id.register_id_verify);
		verifyButton = (Button) findViewById(R.id.register_id_btn_verify);
		verifyButton.setOnClickListener(this);
		((Button) findViewById(R.id.forget_pay_pwd_next)).setOnClickListener(this);
		captchaImage = (ImageView)findViewById(R.id.register_id_vell_iamge);
		captchaImage.setOnClickListener(this);
		// Loads the first captcha; tapping the image reloads it through the same call.
		ImageLoader2.loadCaptcha(context, captchaImage);
		((TextView)findViewById(R.id.tv_my_pay_password_tip)).setText(AppUtils.getPrimaryConfig(context));
		helpText = (TextView) findViewById(R.id.register_id_help);
		helpText.setOnClickListener(this);
		initKeyboard();
		//提示语 一定时间后显示
		countdownTimer.setListener(new TimerHelper.OnTimeoutListener() {
			
			@Override
			public void onTimeout() {
				// The help link stays hidden until the timer started after a successful send runs
				// out.
				helpText.setVisibility(View.VISIBLE);
			}
		});
	}
	
	private void initKeyboard() {
		keyboardHelper = new KeyboardUtil(this, (LinearLayout)findViewById(R.id.ll_root_my_pay_forget_password2));
		// Both code inputs use the custom keyboard through touch listeners, not through
		// bindEditTexts.
		captchaInput.setOnTouchListener(new EditTextTouchListener(keyboardHelper, 6, -1));
		verifyCodeInput.setOnTouchListener(new EditTextTouchListener(keyboardHelper, 8, -1));
	};
	
	@Override
	protected void onRestart() {
		super.onRestart();
		if(shouldFinish){
			shouldFinish = false;
			finish();
		}
		
	}

	
	private void sendVerifyCode() {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", AppUtils.getPrimaryConfig(context));
        // Holds whatever the captcha field held at the last send tap or Next tap.
        params.put("checkCode", checkCode);
        params.put("action", "ForgotPayPwd");
        new StringParser(context).postWithCommonParams(ApiUrls.SEND_SMS_CODE, params).setDataCallback(new DataCallback() {
        	
            @Override
            public void onData(Object object) {
                // 成功回调
            	countdownTimer.start(20*1000L);
            	// Example: after a successful send, the help link appears after 20,000 ms, and the
            	// button counts down 60,000 ms in 1,000 ms steps, which is 60 ticks.
            	AppUtils.showToastText(context, "发送成功");
            	AppUtils.startCountdown(60000L, 1000L, verifyButton, null);
            }
        });
	}

	/**
	 * Built by the field initializer at construction, so it already exists when initViews sets its
	 * listener.
	 */
	private TimerHelper countdownTimer = new TimerHelper();
	/**
	 * 提交用户提交的验证码
	 */
	private void submitVerifyCode() {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", AppUtils.getPrimaryConfig(context));
        params.put("code", verifyCode);
        params.put("action", "ForgotPayPwd");
        new StringParser(context).postWithCommonParams(ApiUrls.CHECK_SMS_CODE, params).setDataCallback(new DataCallback() {
        	
            @Override
            public void onData(Object object) {
            	Intent inte = new Intent(context, MyPayPasswordSettingActivity.class);
            	inte.putExtra("channel", "2");
            	// Passes the checked code and the same action along, so the next screen receives
            	// exactly what was just verified.
            	inte.putExtra("verifyCode", verifyCode);
            	inte.putExtra("action", "ForgotPayPwd");
            	startActivity(inte);
            }
        });
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.forget_pay_pwd_next:
			// On Next the captcha text is used untrimmed, while the send-code branch trims it.
			checkCode = captchaInput.getText().toString();
			verifyCode = verifyCodeInput.getText().toString().trim();
			if(TextUtils.isEmpty(checkCode)){
				AppUtils.showToastText(context, "请输入图形验证码");
				return;
			}
			if(TextUtils.isEmpty(verifyCode)){
				AppUtils.showToastText(context, "请输入验证码");
				return;
			}
			submitVerifyCode();
			break;
		case R.id.register_id_btn_verify:
			checkCode = captchaInput.getText().toString().trim();
			if(TextUtils.isEmpty(checkCode)){
				AppUtils.showToastText(context, "请输入图形验证码");
				return;
			}
			sendVerifyCode();
			break;
		// Tapping the captcha image fetches a fresh one.
		case R.id.register_id_vell_iamge:
			ImageLoader2.loadCaptcha(context, captchaImage);
			break;
		case R.id.register_id_help:
			HelpDialog dialog = new HelpDialog(this, R.style.Common_Dialog);
			dialog.show();
			break;
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Stopping the timer here means the help link is not revealed while the screen is hidden,
		// and the timer does not restart on return.
		countdownTimer.stop();
		keyboardHelper.hide();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // This works the same as the first step: the first back press with the keyboard open only
		 // hides it.
		 if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)){
			 if(keyboardHelper.isVisible()){
				 keyboardHelper.hide();
			 }else{
			 	return super.onKeyDown(keyCode, event);
			 }
	     } else {
	         return super.onKeyDown(keyCode, event);
	     }
		return false;
	}
}
