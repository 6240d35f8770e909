/*
 * Full-screen PIN pad for confirming a payment. It reads the channel and amount extras to choose
 * the label and the amount format, and shows a security tip from preferences. It sizes the input
 * row from the screen height. Once six digits are entered it returns the PIN and an FMAgent device
 * token to the caller with result code 10004 and finishes. The close button and the back key
 * finish without setting a result, so the caller receives the default canceled result.
 */
package com.mz.mi.ui.activity.my.paypwd;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tongdun.android.shell.FMAgent;

import com.mz.mi.R;
import com.mz.mi.keyboard.MzKeyBoardView;
import com.mz.mi.ui.activity.base.BaseActivity;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.pin.PinInput;

/**
 * 
 * 交易密码输入页
 *
 */
public class MyPayPasswordInputActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {
	/**
	 * Set only when the PIN input reports exactly six characters, just before submission.
	 */
	private String payPassword="";
	
	private String productType = "";

	@Override
	public int getLayoutId() {
		return R.layout.act_my_pay_password_input;
	}

	@Override
	public void initViews() {
		((ImageView)findViewById(R.id.my_pay_password_input_id_close)).setOnClickListener(this);
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_password_input_pay);
		LinearLayout ll_gesture_tips_top =(LinearLayout)findViewById(R.id.ll_my_pay_password_input_top);
		ll_gesture_tips_top.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_right));
		ll_gesture_tips_top.setVisibility(View.VISIBLE);
		((MzKeyBoardView)findViewById(R.id.keyboardView)).setAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom));
		
		productType = getIntent().getStringExtra("productType");
		String channel = getIntent().getStringExtra("channel");
		TextView text_name = (TextView) findViewById(R.id.product_buy_input_id_text_name);
		String amount = getIntent().getStringExtra("amount");
		TextView tvTip = (TextView)findViewById(R.id.tv_my_pay_password_tip);
		// When the tip holds a newline, only its second line is shown. Example: "A\nB" shows "B",
		// while "A" makes scs[1] throw, and the catch then shows "A" whole.
		String secureTip = AppPreferences.getSafeContent(context);
		if(!TextUtils.isEmpty(secureTip)){
			String[] scs;
			try{
				scs = secureTip.split("\\n");
				tvTip.setText(scs[1]);
			}catch(Exception e){
				tvTip.setText(secureTip);
			}
		}
		// Buy, extract and redeem amounts are formatted; a transfer amount is shown as received,
		// and any other channel keeps the layout's default label.
		if ("buy".equals(channel)) {
			amount = MoneyFormatter.format(amount, true);
			text_name.setText("支付金额 (元)");
		} else if ("extract".equals(channel)) {
			text_name.setText("提现金额 (元)");
			amount = MoneyFormatter.format(amount, true);
		}else if ("redeem".equals(channel)) {
			text_name.setText("赎回金额 (元)");
			amount = MoneyFormatter.format(amount, true);
		}else if ("transfer".equals(channel)) {
			text_name.setText("转让金额 (元)");
		}
		TextView text_amount = (TextView) findViewById(R.id.product_buy_input_id_text_amount);
		// The amount is wrapped in a font tag so Html.fromHtml renders it in orange.
		text_amount.setText(Html.fromHtml("<font color='#FF5600'>" + amount + "</font>"));
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
		int screenHeight = ScreenUtils.getScreenHeight(context);
		int view = getReservedHeight();
		// Example: a 1920 px screen with 40dp = 120 px at density 3 gives (1920 - 120) / 6 = 300
		// px for the row.
		params.height = (screenHeight - view) / 6;
		layout.setLayoutParams(params);
		// onTouch returns false, so this listener never consumes touches on the row.
		layout.setOnTouchListener(this);
		new PinInput(this, context, layout, new PinInput.PinListener() {
			@Override
			public void onPinChanged(String s) {
				// Shorter strings are ignored; submission runs only when the sixth digit arrives.
				if (s.length() == 6) {
					payPassword = s;
					submitPassword();
				}
			}
		});
	}
	
    private int getReservedHeight(){
		return ScreenUtils.dp2px(context, 40.0F);
    };
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.my_pay_password_input_id_close:
			StatisticsUtils.onEvent(MyPayPasswordInputActivity.this,"close_payment_password_key");
			finish();
			break;
		}
		
	}

	private void submitPassword() {
		// If isFastClick reports a fast click, the sixth digit is dropped without submitting or
		// showing a toast.
		if(AppUtils.isFastClick()) return;
		StatisticsUtils.onEvent(MyPayPasswordInputActivity.this,"sure_payment_password_key");
		// Checks the six-digit rule again inside submitPassword, so the method also holds up when
		// called on its own.
		if(TextUtils.isEmpty(payPassword)||payPassword.length()<6){
			AppUtils.showToastText(context, "请输入6位数字密码！");
			return;
		}
		// The device token from FMAgent is returned together with the PIN.
		String blackBox = FMAgent.onEvent(context);
		Intent data=new Intent();
		data.putExtra("mPassword", payPassword);
		data.putExtra("blackBox", blackBox);
		setResult(10004, data);		
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes at once and then still passes the event to super.
		if(keyCode==KeyEvent.KEYCODE_BACK){

			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	


}
