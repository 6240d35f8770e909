/*
 * Collects the user's name and certificate number to start opening a deposit account. When both
 * the "certNo" and "userName" extras are non-empty, the fields are filled and locked and the next
 * button is enabled. Otherwise two text watchers set the button state from the field contents, and
 * the card watcher also requires at least 18 characters. Pressing next sends both values with the
 * "requestId" extra to the open-init API. It then hands the returned url and params to
 * MoneyHelper.startBankActivity in opening mode and closes this page.
 */
package com.mi.mz_money.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cydatix.stl.util.ContextHolder;
import com.mi.mz_money.MoneyApi;
import com.mi.mz_money.R;
import com.mi.mz_money.help.MoneyHelper;
import com.mi.mz_money.model.OpenDespositInit;
import com.mz.mi.common_base.net.OnSuccessListener;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class OpenDepositActivity extends MzBarActivity {

	private EditText nameEdit;
	private EditText cardEdit;
	private Button nextButton;

	@Override
	public int getLayoutId() {
		return R.layout.money_act_open_deposit;
	}

	@Override
	public void bindView(View view) {
		pageName = "开通存管";
		setTitle(pageName);

		nameEdit = findViewById(R.id.et_name);
		cardEdit = findViewById(R.id.et_card);
		nextButton = findViewById(R.id.btn_next);

		final String certNo = getIntent().getStringExtra("certNo");
		final String userName = getIntent().getStringExtra("userName");
		// Both extras must be non-empty; if either is missing, the fields stay editable and the
		// button keeps whatever state the layout gives it.
		if(!TextUtils.isEmpty(certNo) && !TextUtils.isEmpty(userName)){
			cardEdit.setText(certNo);
			cardEdit.setEnabled(false);
			cardEdit.setEnabled(false);

			nameEdit.setText(userName);
			nameEdit.setEnabled(false);


			nextButton.setEnabled(true);
			nextButton.setTextColor(ContextHolder.getColor(R.color.white));
		}

		nameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				boolean enableButton = false;
				if (!TextUtils.isEmpty(editable) && !TextUtils.isEmpty(cardEdit.getText().toString())) {
					enableButton = true;
				}
				if (enableButton) {
					nextButton.setEnabled(true);
					nextButton.setTextColor(ContextHolder.getColor(R.color.white));
				} else {
					nextButton.setEnabled(false);
					nextButton.setTextColor(ContextHolder.getColor(R.color.color_btn_disabled_text));
				}
			}
		});

		cardEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if(TextUtils.isEmpty(editable)){
					return;
				}
				boolean enableButton = false;
				// For example, 17 characters disables the button, while 18 or more enables it when
				// the name field also has text.
				boolean error = editable.toString().length() < 18;
				if (!TextUtils.isEmpty(editable) && !TextUtils.isEmpty(nameEdit.getText().toString()) && !error) {
					enableButton = true;
				}
				if (enableButton) {
					nextButton.setEnabled(true);
					nextButton.setTextColor(ContextHolder.getColor(R.color.white));
				} else {
					nextButton.setEnabled(false);
					nextButton.setTextColor(ContextHolder.getColor(R.color.color_btn_disabled_text));
				}
			}
		});
		nextButton.setOnClickListener(v -> {
			LoadingDialog.show(context);
			Map<String, String> params = new HashMap<String, String>();
			// The request id comes straight from the intent extra, and the name and number are
			// sent exactly as currently shown in the fields.
			params.put("requestId", getIntent().getStringExtra("requestId"));
			params.put("userName", nameEdit.getText().toString());
			params.put("certNo", cardEdit.getText().toString());
			LoadingDialog.show(context);
			// On error, the error text is parsed as JSON and only its "message" field is shown as
			// a toast.
			RequestBuilder<OpenDespositInit> builder = new RequestBuilder(context);
			// The builder's own loading view is off, because the dialog above is shown instead; it
			// closes when the request ends.
			builder.showLoading(false).request(MoneyApi.OPEN_DEPOSIT_INIT, params).onSuccess(new OnSuccessListener<OpenDespositInit>() {

						@Override
						public void onSuccess(OpenDespositInit data) {
							if (data != null) {
								// The false flag selects the opening flow; the page closes only
								// when data is non-null, so a null success leaves the user on this
								// form.
								MoneyHelper.startBankActivity(context, data.getUrl(), data.getParams(), false);  // false - 开户
								finish();
							}
						}
					}).onError((code, errorMessage) -> ToastUtil.show(JsonUtil.getString(JsonUtil.parse(errorMessage), "message")))
					.onFinish(LoadingDialog::dismiss);
		});
	}
}
