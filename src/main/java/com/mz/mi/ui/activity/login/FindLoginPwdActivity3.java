/*
 * Last step of password recovery: the user types a new password twice, and it is checked locally
 * for a length of 6 to 16 and for equality. It is then hashed with AppUtils.md5 and posted with
 * mobile, code, ID card and an optional action, all taken from the launching Intent. On success it
 * sets the shouldFinish flags of the earlier recovery screens, shows the server's errorMsg as a
 * toast and finishes, so those screens close when they restart. A single KeyboardUtil keyboard
 * serves both password fields.
 */
package com.mz.mi.ui.activity.login;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.keyboard.EditTextTouchListener;
import com.mz.mi.keyboard.KeyboardUtil;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.response.StringParser;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.view.CommonEditView;

import java.util.HashMap;

public class FindLoginPwdActivity3 extends BaseBarActivity implements View.OnClickListener {

	@BindView(R.id.cev_psd)
	CommonEditView cePsd;
	@BindView(R.id.cev_psd_confirm)
	CommonEditView cePsdConfirm;

	private KeyboardUtil keyboardHelper;

	/**
	 * Captured on every confirm click and read by resetPassword, which runs only after all checks
	 * pass.
	 */
	private String password;

	@Override
	public int getLayoutId() {
		return R.layout.act_find_login_pwd3;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A shared preference flag closes this screen on return; the flag is cleared first so it
		// fires once.
		if (AppPreferences.isForget(context)) {
			AppPreferences.setForget(context, false);
			finish();
		}
	}

	@Override
	public void initViews() {
		pageName = "找回登录密码";
		setFinishOnBackClick(true);
		toolBar.setTitle(pageName);
		initKeyboard();
	}

    private void initKeyboard() {
        keyboardHelper = new KeyboardUtil(this, (LinearLayout) findViewById(R.id.ll_root_find_login_pwd3));
		// Both fields share one keyboardHelper, so a single custom keyboard moves between them.
		cePsd.getEditView().setOnTouchListener(new EditTextTouchListener(keyboardHelper, 6, -1));
		cePsdConfirm.getEditView().setOnTouchListener(new EditTextTouchListener(keyboardHelper, 6, -1));
    }

    @Override
	protected void onStop() {
		super.onStop();
		keyboardHelper.hide();
	}

	private void resetPassword() {
		HashMap<String, String> params = new HashMap<>();
		params.put("mobile", getIntent().getStringExtra("mobile"));
		params.put("code", getIntent().getStringExtra("code"));
		String idCard = getIntent().getStringExtra("idCard");
		// A missing idCard extra is sent as an empty string rather than null.
		params.put("idCard", idCard == null ? "" : getIntent().getStringExtra("idCard"));
		// The newPassword field carries AppUtils.md5 of the text, not the text itself.
		params.put("newPassword", AppUtils.md5(password));
		String action = getIntent().getStringExtra("action");
		// action is added only when non-empty. FindLoginPwdActivity2 always sets it to
		// ForgotPassword.
		if (!TextUtils.isEmpty(action)) {
			params.put("action", action);
		}
		new StringParser(context).postWithCommonParams(ApiUrls.RESET_LOGIN_PASSWORD, params)
				.setDataCallback(new DataCallback<String>() {
					@Override
					public void onData(String entity) {
						// The flags are set before finish so that both earlier screens close on
						// their next restart.
						FindLoginPwdActivity2.shouldFinish = true;
						FindLoginPwdActivity.shouldFinish = true;
						// The server's errorMsg field is what the toast shows, even on this
						// success path.
						String errorMessage = JsonUtils.getString(entity, "errorMsg");
						AppUtils.showToastText(context, errorMessage);
						finish();
					}
				});
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.find_login_pwd_id_btn_ok://确定按钮
				password = cePsd.getEditText();
				String sureCodeStr = cePsdConfirm.getEditText();
				// Checks run in order: empty, length, empty confirmation, mismatch; the first
				// failure shows a toast and returns. Example: "abc12" has 5 characters and fails
				// the length check, and a 17-character password fails it too.
				if (TextUtils.isEmpty(password)) {
					AppUtils.showToastText(context, "请输入您新的登录密码");
					return;
				} else if (password.length() < 6 || password.length() > 16) {
					AppUtils.showToastText(context, "新密码必须为6-16位字符，建议使用数字、字母组合");
					return;
				}
				if (TextUtils.isEmpty(sureCodeStr)) {
					AppUtils.showToastText(context, "请再次输入您的登录密码");
					return;
				}
				if (!password.equals(sureCodeStr)) {
					AppUtils.showToastText(context, "新密码两次输入不符，请重新输入");
					return;
				}
				// The request runs asynchronously, and the keyboard is hidden at once without
				// waiting for the response.
				resetPassword();
				keyboardHelper.hide();
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 隐藏键盘操作
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// The first back press with the custom keyboard showing only hides it and keeps the
			// screen open; any other press gets default handling.
			if (keyboardHelper.isVisible()) {
				keyboardHelper.hide();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
