/*
 * Collects a real name and an ID-card number, checks that neither is empty, and posts them with
 * the stored primary config value (sent as "mobile") to the ID-card check endpoint. On a
 * successful response it opens the second step with channel "2". A custom keyboard helper is
 * attached to the root layout, and the back key hides that keyboard before it lets the screen
 * close. While the public static shouldFinish flag is true, the screen finishes itself on its next
 * restart.
 */
package com.mz.mi.ui.activity.my.paypwd;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.keyboard.EditTextTouchListener;
import com.mz.mi.keyboard.KeyboardUtil;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.response.StringParser;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.util.AppUtils;
import com.mz.mi.view.ToolBarLayout;

import java.util.HashMap;

/**
 * 找回交易密码页
 */
public class MyPayForgetPasswordActivity extends BaseBarActivity implements View.OnClickListener{

	/**
	 * Refilled from the inputs on each Next tap and read by checkIdCard when it builds the
	 * request.
	 */
	private String realName = "", idCard = "";
	@BindView(R.id.forget_pay_pwd_name)
	EditText ed_my_pay_forget_password_name;
	@BindView(R.id.forget_pay_pwd_usercode)
	EditText ed_my_pay_forget_password_idCard;
	private KeyboardUtil keyboardHelper;
	
	@Override
	public int getLayoutId() {
		return R.layout.act_my_pay_forget_password;
	}

	/**
	 * Static, so it is shared by every instance; initViews clears it so a value left true earlier
	 * does not close a newly created screen.
	 */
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
		((Button) findViewById(R.id.forget_pay_pwd_next)).setOnClickListener(this);
		initKeyboard();
	}
	
	private void initKeyboard() {
		// The name field is bound to the helper directly, while the ID-card field is routed
		// through a touch listener on the same helper.
		keyboardHelper = new KeyboardUtil(this, (LinearLayout)findViewById(R.id.ll_root_my_pay_forget_password));
		keyboardHelper.bindEditTexts(new EditText[]{ed_my_pay_forget_password_name});
		ed_my_pay_forget_password_idCard.setOnTouchListener(new EditTextTouchListener(keyboardHelper, 8, -1));
	};
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// The flag is reset before finishing so that it does not also close the next instance of
		// this screen.
		if(shouldFinish){
			shouldFinish = false;
			finish();
		}
	}

	private void checkIdCard() {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", AppUtils.getPrimaryConfig(context));
        // Null guards make the request send empty strings rather than nulls.
        params.put("realName", realName == null ? "" : realName);
        params.put("idCard", idCard == null ? "" : idCard);
        new StringParser(context).postWithCommonParams(ApiUrls.CHECK_ID_CARD, params).setDataCallback(new DataCallback() {
        	
            @Override
            public void onData(Object object) {
                // 成功回调
                Intent inte = new Intent(context, MyPayForgetPasswordActivity2.class);
                inte.putExtra("channel", "2");
                startActivity(inte);
            }
        });
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.forget_pay_pwd_next:
				realName = ed_my_pay_forget_password_name.getText().toString();
				// Only the ID card is trimmed, so an ID card of only spaces counts as empty.
				idCard = ed_my_pay_forget_password_idCard.getText().toString().trim();
				if(TextUtils.isEmpty(realName)){
					AppUtils.showToastText(context, "请输入姓名");
					return;
				}
				if(TextUtils.isEmpty(idCard)){
					AppUtils.showToastText(context, "请输入身份证");
					return;
				}
				checkIdCard();
				break;
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Hides the custom keyboard whenever the screen stops being visible.
		keyboardHelper.hide();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On a first (non-repeated) back press with the keyboard open, super is skipped, so the
		// press only hides the keyboard and the screen stays open.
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
