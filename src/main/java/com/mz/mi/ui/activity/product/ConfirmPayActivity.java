/*
 * Confirms a purchase payment with an SMS code sent to the bank-registered phone. The
 * BuySuccessEntity from the intent supplies the order number, pay gate and mobile for every
 * request. The resend countdown starts as soon as the screen opens; the get-code button restarts
 * it and requests a new code, and the confirm button posts the entered code. A status "0" or "6"
 * reply opens ProductBuyResultActivity for the order, and cancelling by button or back key first
 * sends a cancel-order request whose reply is ignored.
 */
package com.mz.mi.ui.activity.product;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.callback.ResultCallback;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.data.entity.BuySuccessEntity;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.DialogUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.keyboard.EditTextTouchListener;
import com.mz.mi.keyboard.KeyboardUtil;
import com.mz.mi.ui.activity.base.BaseActivity;
import com.mz.mi.ui.dialog.LoadingDialog;
import com.mz.mi.ui.dialog.MessageDialog;
import com.mz.mi.view.progress.ResendCodeTimer;

import java.util.HashMap;

import org.json.JSONObject;

public class ConfirmPayActivity extends BaseActivity implements View.OnClickListener {

	private Dialog callDialog;
	private LoadingDialog loadingDialog;
	private BuySuccessEntity buySuccessEntity;
	private KeyboardUtil keyboard;
	private ResendCodeTimer countDownTimer;
	private Button getCodeButton;
	private EditText codeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_confirm_pay);

		// The entity is read from extras without a null check, so the caller must pass
		// buySuccessEntity.
		buySuccessEntity = (BuySuccessEntity) getIntent().getExtras().getSerializable("buySuccessEntity");
		loadingDialog = new LoadingDialog(context, R.style.progress_dialog);
		initView();
		initKeyboard();
	}

	private void initView() {
		setBarEnabled(false);
		TextView descTextView = (TextView) findViewById(R.id.tv_confirm_pay_desc);
		TextView servicePhoneTextView = (TextView) findViewById(R.id.tv_confirm_pay_service_phone);
		codeEdit = (EditText) findViewById(R.id.et_confirm_pay_code);
		getCodeButton = (Button) findViewById(R.id.btn_confirm_pay_get_code);
		descTextView.setText(Html.fromHtml(
				"本次交易需要短信确认，校验码已发送至您的银行预留手机<font color='#ff5600'>" + AppUtils.maskPhone(buySuccessEntity.mobile) + "</font>"));
		servicePhoneTextView.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		findViewById(R.id.tv_confirm_pay_confirm).setOnClickListener(this);
		findViewById(R.id.tv_confirm_pay_cancel).setOnClickListener(this);

		// The countdown starts at once because the text says the code was already sent;
		// requestValidateCode runs only on the resend click.
		countDownTimer = new ResendCodeTimer(60000, 1000, getCodeButton);
		countDownTimer.grayed = true;
		countDownTimer.start();
	}

	private void initKeyboard() {
		keyboard = new KeyboardUtil(this, (LinearLayout) findViewById(R.id.ll_root_confirm_pay));
		codeEdit.setOnTouchListener(new EditTextTouchListener(keyboard, 8, -1));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm_pay_get_code://重新获取验证码
			// Each resend builds a new timer bound to the same button before the request goes out.
			countDownTimer = new ResendCodeTimer(60000, 1000, getCodeButton);
			countDownTimer.grayed = true;
			countDownTimer.start();
			requestValidateCode();
			break;
		case R.id.tv_confirm_pay_service_phone://拨打客服电话
			callDialog = AppUtils.showBottomDialog(context, "确定要拨打电话吗", "确定", "取消", new CallClickListener());
			break;
		case R.id.tv_confirm_pay_cancel://取消支付
			// The cancel request is sent and the screen closes without waiting for its reply.
			cancelOrder();
			finish();
			break;
		case R.id.tv_confirm_pay_confirm://确认支付
			confirmPayment();
			break;
		}
	}

	/**
	 * 请求验证码
	 */
	private void requestValidateCode() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The order number is sent as bindId, together with the pay gate code and mobile.
		params.put("bindId", buySuccessEntity.orderNumber);
		params.put("payGateCode", buySuccessEntity.mPayGate);
		params.put("mobile", buySuccessEntity.mobile);
		HttpClient.postForm(context, ApiUrls.SEND_PAY_CODE, params, new ResponseCallback() {

			@Override
			public void onStart() {
				loadingDialog.showLoading();
			}

			@Override
			public void onSuccess(Object result) {
				loadingDialog.hideLoading();
				JSONObject newNewRest = JsonUtils.parseObject((String) result);
				if ("0".equals(JsonUtils.getString(newNewRest, "status"))) {
					AppUtils.showToastText(context, "发送成功!");
				} else {
					// When the code fails to send, the server message is shown and the screen
					// closes once the dialog is confirmed.
					new MessageDialog(context, R.style.Common_Dialog, JsonUtils.getString(newNewRest, "errorMsg"), "确定", new ResultCallback() {

						@Override
						public void onResult(Object o) {
							finish();
						}
					}).show();
				}
			}

			@Override
			public void onError(VolleyError error) {
				loadingDialog.hideLoading();
				ErrorHandler.handle(context, error);
			}
		});
	}

	/**
	 * 确认支付
	 */
	private void confirmPayment() {
		// The code is trimmed; if it is empty, a toast asks for it and no request is made.
		String code = codeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			AppUtils.showToastText(context, "请输入验证码");
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("bindId", buySuccessEntity.orderNumber);
			params.put("payGateCode", buySuccessEntity.mPayGate);
			params.put("validateCode", code);
			params.put("mobile", buySuccessEntity.mobile);
			HttpClient.postForm(context, ApiUrls.CONFIRM_PAY, params, new ResponseCallback() {

				@Override
				public void onStart() {
					loadingDialog.showLoading();
				}

				@Override
				public void onSuccess(Object result) {
					loadingDialog.hideLoading();
					JSONObject newNewRest = JsonUtils.parseObject((String) result);
					// Status handling: "0" opens the result page, "70007" shows a dialog and then
					// closes, "6" opens the result page with the error message, and anything else
					// shows a toast and stays so the user can retry.
					if (JsonUtils.getString(newNewRest, "status").equals("0")) {
						Intent intent = new Intent(context, ProductBuyResultActivity.class);
						intent.putExtra("orderNumber", buySuccessEntity.orderNumber);
						context.startActivity(intent);
						finish();
					//已经最大校验次数70007，提示页，点击退出
					} else if("70007".equals(JsonUtils.getString(newNewRest, "status"))){
						new MessageDialog(context, R.style.Common_Dialog, JsonUtils.getString(newNewRest, "errorMsg"), "确定", new ResultCallback() {

							@Override
							public void onResult(Object o) {
								finish();
							}
						}).show();
					} else if ("6".equals(JsonUtils.getString(newNewRest, "status"))) {
						Intent intent = new Intent(context, ProductBuyResultActivity.class);
						intent.putExtra("orderNumber", buySuccessEntity.orderNumber);
						// For status 6, the server's errorMsg goes to the result page along with
						// the order number.
						intent.putExtra("errorMsg", JsonUtils.getString(newNewRest, "errorMsg"));
						context.startActivity(intent);
						finish();
					} else {
						AppUtils.showToastText(context, JsonUtils.getString(newNewRest, "errorMsg"));
					}
				}

				@Override
				public void onError(VolleyError error) {
					loadingDialog.hideLoading();
					ErrorHandler.handle(context, error);
				}
			});
		}
	}

	/**
	 * 关闭当前界面为未支付订单
	 */
	private void cancelOrder() {
		// The order number and type=1 travel as query parameters; the empty callbacks mean neither
		// success nor failure reaches the user.
		String cancelUrl = ApiUrls.CANCEL_ORDER + "?no_order=" + buySuccessEntity.orderNumber + "&type=" + 1;
		HttpClient.request(context, cancelUrl, new ResponseCallback() {

			@Override
			public void onError(VolleyError error) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object result) {
			}
		});
	}

	/**
	 * Confirm closes the call dialog and dials via ACTION_CALL, while cancel only closes it;
	 * either way, DialogUtils' showing flag is cleared afterwards.
	 */
	class CallClickListener implements View.OnClickListener {
		@Override
		public void onClick(View CallView) {
			switch (CallView.getId()) {
			case R.id.confirm:
				if (null != callDialog) {
					callDialog.cancel();
				}
				context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000")));
				break;
			case R.id.cancel:
				if (null != callDialog) {
					callDialog.cancel();
				}
				break;
			default:
				break;
			}
			DialogUtils.setShowing(context, false);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The custom keyboard is hidden whenever the screen stops.
		keyboard.hide();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 捕获返回键按下的事件
			// A first back press while the custom keyboard is visible only hides it, returning
			// without cancelling the order or calling the superclass. Otherwise, the order is
			// cancelled before the default back handling runs.
			if (event.getRepeatCount() == 0 && keyboard.isVisible()) { // 如果处于显示状态，则自己处理
				keyboard.hide();
				return false;
			}
			cancelOrder();
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
