/*
 * Second step of password recovery: the user enters an ID card number, which is posted with the
 * mobile number from the launching Intent to a verification endpoint. On success it starts
 * FindLoginPwdActivity3 and forwards mobile, code, the ID card and a fixed action to it. A
 * KeyboardUtil keyboard is attached to the input field, and both it and the system soft input are
 * hidden on stop. The static shouldFinish flag lets the next screen make this one close itself
 * when the user returns to it.
 */
package com.mz.mi.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.util.HashMap;

public class FindLoginPwdActivity2 extends BaseBarActivity implements View.OnClickListener {

	/**
	 * FindLoginPwdActivity3 sets this to true after a successful reset. onRestart reads it and
	 * clears it, so this screen closes as soon as it comes back to the foreground.
	 */
	public static boolean shouldFinish;

	@BindView(R.id.find_login_pwd_id_user)
	EditText mUserCodeEdit;
	@BindView(R.id.find_login_pwd_id_btn_ok)
	Button btn_reg_next;
	@BindView(R.id.register_id_user_clear)
	ImageView clear;
	/**
	 * Trimmed text of the input field. It is refreshed on every edit and again on the confirm
	 * click, and it starts empty, so a click before any typing is rejected.
	 */
	private String idCard = "";
	private KeyboardUtil keyboardHelper;
	InputMethodManager inputMethodManager;

	@Override
	public int getLayoutId() {
		return R.layout.act_find_login_pwd2;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The flag is cleared before finish so that a later instance of this screen does not also
		// close on its first restart.
		if (shouldFinish) {
			shouldFinish = false;
			finish();
		}
	}

	@Override
	public void initViews() {
		pageName = "输入身份证号";
		setFinishOnBackClick(true);
		toolBar.setTitle(pageName);
		btn_reg_next.setOnClickListener(this);
		initKeyboard();
		mUserCodeEdit.setFocusable(true);
		mUserCodeEdit.setFocusableInTouchMode(true);
		// Focus is requested before the soft input is toggled so that the keyboard opens on the ID
		// field.
		mUserCodeEdit.requestFocus();
		//弹出软键盘
		inputMethodManager = (InputMethodManager) mUserCodeEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(inputMethodManager.HIDE_NOT_ALWAYS,0);
		mUserCodeEdit.addTextChangedListener(new TextWatcher() {
			/**
			 * 当在编辑框中输入时，文本发生改变就执行这个方法 text就是变化的文本
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
			/**
			 * 在文本没有改变之前调用这个方法
			 */
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			/**
			 * 在文本改变了以后调用这个方法
			 */
			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon shows only when the trimmed text is non-empty, so input made only
				// of spaces counts as empty.
				idCard = mUserCodeEdit.getText().toString()
						.trim();
				if (TextUtils.isEmpty(idCard)) {
					clear.setVisibility(View.GONE);
					btn_reg_next
							.setBackgroundResource(R.drawable.common_button_bg_selector);
				} else {
					clear.setVisibility(View.VISIBLE);
					btn_reg_next
							.setBackgroundResource(R.drawable.common_button_bg_selector);
				}
			}
		});
		clear.setOnClickListener(this);
	}

	private void initKeyboard() {
		keyboardHelper = new KeyboardUtil(this, (LinearLayout) findViewById(R.id.ll_root_find_login_pwd2));
		// Touches on the field go to an EditTextTouchListener bound to keyboardHelper, which ties
		// the shared custom keyboard to this field.
		mUserCodeEdit.setOnTouchListener(new EditTextTouchListener(keyboardHelper, 8, -1));
	}

	@Override
	protected void onStop() {
		super.onStop();
		// inputMethodManager is assigned in initViews, so this relies on initViews having run
		// before the screen stops.
		inputMethodManager.hideSoftInputFromWindow(mUserCodeEdit.getWindowToken(), 0);
		keyboardHelper.hide();
	}

	private void verifyIdCard() {
		// mobile is captured final for the callback. idCard is read when the callback runs, so an
		// edit made while the request is pending changes what is forwarded.
		final String mobile = getIntent().getStringExtra("mobile");
		HashMap<String, String> params = new HashMap<>();
		params.put("mobile", mobile);
		params.put("idCard", idCard);
		new StringParser(context)
				.postWithCommonParams(ApiUrls.VERIFY_ID_CARD, params)
				.setDataCallback(new DataCallback<String>() {
					// Only the success path is handled here; when it is not called, the user stays
					// on this screen.
					@Override
					public void onData(String entity) {
						Intent intent = new Intent(context,
								FindLoginPwdActivity3.class);
						intent.putExtra("mobile", mobile);
						// The code extra is passed through unchanged from this screen's own
						// Intent.
						intent.putExtra("code", getIntent().getStringExtra("code"));
						intent.putExtra("action", "ForgotPassword");
						intent.putExtra("idCard",idCard);
						startActivity(intent);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.register_id_user_clear:
				// Setting empty text also fires afterTextChanged, which hides the icon as well;
				// the explicit calls give the same end state.
				mUserCodeEdit.setText("");
				clear.setVisibility(View.GONE);
				btn_reg_next.setBackgroundResource(R.drawable.common_button_bg_selector);
				break;
			case R.id.find_login_pwd_id_btn_ok:
				idCard = mUserCodeEdit.getText().toString().trim();
				// Example: input of two spaces trims to "", so a toast is shown and no request is
				// sent.
				if ("".equals(idCard)) {
					AppUtils.showToastText(this, "请输入身份证号");
					return;
				}
				// The system keyboard is hidden before the request starts.
				inputMethodManager.hideSoftInputFromWindow(mUserCodeEdit.getWindowToken(), 0);
				verifyIdCard();
				break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 隐藏键盘操作
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Only the first back press (repeat count 0) with the custom keyboard showing hides
			// it. It returns false without calling super, so the activity stays open; any other
			// press gets default back handling.
			if (keyboardHelper.isVisible()) {
				keyboardHelper.hide();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
