/*
 * Confirms a bank card binding with a code sent by SMS. initViews shows the card and user details
 * passed in the Intent and sets up the phone field, the code field and a custom keyboard. The code
 * button checks the phone number, starts a 60-second resend timer and calls sendVerifyCode; only a
 * success there enables the confirm button, which calls submitAuth with the code. The submit
 * response is routed by the payGate extra to handleBindResult or handleAuthResult, which either
 * open the next screen or show a dialog. The phone field holds the number used by both requests.
 */
package com.mz.mi.ui.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.common.ApiConstants;
import com.mz.mi.callback.ResultCallback;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.keyboard.KeyboardUtil;
import com.mz.mi.keyboard.EditTextTouchListener;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.dialog.CommonDialog;
import com.mz.mi.view.progress.ResendCodeTimer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONObject;

public class BankAuthActivity extends BaseBarActivity implements View.OnClickListener {

    /**
     * Payment gateway code from the Intent; it decides which result handler runs and whether the
     * phone field is locked after a code is sent.
     */
    private String payGate;
    private EditText phoneEdit;
    private ImageView phoneClearButton;
    /**
     * Set from the field on each button press, then sent as the mobile parameter and passed on to
     * the success screen.
     */
    private String phone = "";
    private EditText verifyEdit;
    private Button verifyButton;
    private Button okButton;

    private Context context;
    private String userName;
    private String cardTail;
    private String cardNumber = "";
    private KeyboardUtil keyboardManager;
    /**
     * Null until the first code request; it is replaced on each request and is cancelled and
     * cleared when sending fails.
     */
    private ResendCodeTimer countDownTimer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bank_auth);
        context = this;
        title = "银行卡实名认证";
        payGate = getIntent().getStringExtra("payGate");
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        showBackButton(true);

        cardTail = getIntent().getStringExtra("tail");
        // Called here directly, after cardTail is read, because initViews shows it.
        initViews();
    }

    private void initViews() {
        String usercode = getIntent().getStringExtra("usercode");
        String bankName = getIntent().getStringExtra("bankName");
        userName = getIntent().getStringExtra("username");
        String bankCode = getIntent().getStringExtra("bankCode");
        // cardNumber and userName are kept in fields so handleBindResult can pass them to the
        // success screen.
        cardNumber = getIntent().getStringExtra("cardNumber");
        // 银行信息
        ImageView bankImage = (ImageView) findViewById(R.id.cp_auth_id_bank_iamge);
        TextView bankNameText = (TextView) findViewById(R.id.cp_auth_id_bank_name);
        TextView bankCodeText = (TextView) findViewById(R.id.cp_auth_id_bank_code);
        // The bank icon URL is built by formatting BANK_ICON_URL with the bankCode extra.
        ImageLoader.getInstance().displayImage(String.format(ApiConstants.BANK_ICON_URL, bankCode), bankImage);
        bankNameText.setText(bankName);
        bankCodeText.setText(getString(R.string.bank_auth_tail, cardTail));
        // 用户信息
        TextView nameText = (TextView) findViewById(R.id.cp_auth_id_username);
        TextView ucodeText = (TextView) findViewById(R.id.cp_auth_id_user_code);
        nameText.setText(getString(R.string.bank_auth_name, userName));
        ucodeText.setText(getString(R.string.bank_auth_code, usercode));
        // 手机号
        phoneEdit = (EditText) findViewById(R.id.cp_auth_id_phone);
        phoneClearButton = (ImageView) findViewById(R.id.cp_auth_id_phone_clear);
        phoneClearButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Keeps the clear button visible only while there is text, and caps the number at 11
            // characters by dropping the last one. setText fires this watcher again, so a pasted
            // 13-digit number is cut to 12 and then to 11 over two nested calls, and setSelection
            // moves the cursor to the end each time.
            @Override
            public void afterTextChanged(Editable s) {
                String phoneNumber = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(phoneNumber)) {
                    phoneClearButton.setVisibility(View.GONE);
                } else {
                    phoneClearButton.setVisibility(View.VISIBLE);
                    if (phoneNumber.length() > 11) {
                        phoneEdit.setText(phoneNumber.substring(0, phoneNumber.length() - 1));
                        phoneEdit.setSelection(phoneEdit.length());
                    }
                }
            }
        });

        // 验证码
        verifyEdit = (EditText) findViewById(R.id.cp_auth_id_verify);
        verifyButton = (Button) findViewById(R.id.cp_auth_id_btn_verify);
        verifyButton.setOnClickListener(this);

        // 绑卡按钮
        okButton = (Button) findViewById(R.id.cp_auth_id_btn_ok);
        // Disabled until a code has been sent successfully; sendVerifyCode enables it.
        okButton.setEnabled(false);
        okButton.setOnClickListener(this);

        initKeyboard();
    }

    private void initKeyboard() {
        keyboardManager = new KeyboardUtil(this, (LinearLayout) findViewById(R.id.ll_root_bank_auth));
        // Both fields open the custom keyboard on touch, with the same arguments.
        phoneEdit.setOnTouchListener(new EditTextTouchListener(keyboardManager, 8, -1));
        verifyEdit.setOnTouchListener(new EditTextTouchListener(keyboardManager, 8, -1));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cp_auth_id_phone_clear:
                // Clearing the text also fires the watcher, which hides the button as well.
                phoneEdit.setText("");
                phoneClearButton.setVisibility(View.GONE);
                break;
            case R.id.cp_auth_id_btn_verify:
                // The trimmed text must be non-empty and exactly 11 characters long; otherwise a
                // toast is shown and no timer or request starts.
                phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    AppUtils.showToastText(BankAuthActivity.this, "请输入手机号码");
                    break;
                }
                if (phone.length() != 11) {
                    AppUtils.showToastText(BankAuthActivity.this, "请输入正确的11位手机号码");
                    break;
                }
                // The timer starts before the request: 60,000 ms in 1,000 ms ticks on
                // verifyButton. sendVerifyCode cancels it if sending fails.
                countDownTimer = new ResendCodeTimer(60 * 1000, 1000, verifyButton);
                countDownTimer.start();
                sendVerifyCode(phone);
                break;
            case R.id.cp_auth_id_btn_ok:
                // Applies the same phone checks as the code button, plus a non-empty code. The
                // phone is read again because it can have changed when the field was not locked.
                phone = phoneEdit.getText().toString().trim();
                String vcode = verifyEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    AppUtils.showToastText(BankAuthActivity.this, "请输入手机号码");
                    break;
                }
                if (phone.length() != 11) {
                    AppUtils.showToastText(BankAuthActivity.this, "请输入正确的11位手机号码");
                    break;
                }
                if (TextUtils.isEmpty(vcode)) {
                    AppUtils.showToastText(context, "请输入验证码");
                    break;
                }
                submitAuth(vcode);
                // The keyboard is hidden right after the request is posted.
                keyboardManager.hide();
                break;
            default:
                break;
        }
    }

    private void submitAuth(String vcode) {
        HashMap<String, String> params = new HashMap<String, String>();
        // bindId comes from orderNumber when present, otherwise from cardId; with neither, the
        // parameter is left out. sendVerifyCode uses the same rule.
        final String orderNumber = getIntent().getStringExtra("orderNumber");
        if (orderNumber != null) {
            params.put("bindId", orderNumber);
        } else if (getIntent().getStringExtra("cardId") != null) {
            params.put("bindId", getIntent().getStringExtra("cardId"));
        }

        params.put("payGateCode", payGate);
        params.put("validateCode", vcode);
        params.put("mobile", phone);
        HttpClient.postForm(context, ApiConstants.BANK_AUTH_SUBMIT_URL, params, new ResponseCallback() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(Object response) {
                loadingDialog.dismiss();
                JSONObject obj = JsonUtils.parseObject((String) response);
                // HF_PAY, YeePay and BAO_FOO go to the bind handler and UMPay to the auth handler.
                // For any other gateway the response is dropped after the loading dialog closes.
                if ("HF_PAY".equals(payGate) || "YeePay".equals(payGate) || "BAO_FOO".equals(payGate)) {
                    handleBindResult(obj, orderNumber);
                }
                else if ("UMPay".equals(payGate)) {
                    handleAuthResult(obj, orderNumber);
                }
            }

            @Override
            public void onError(VolleyError error) {
                loadingDialog.dismiss();
                ErrorHandler.handle(context, error);
            }
        });
    }


    /**
     * 处理认证
     */
    private void handleAuthResult(JSONObject obj, final String orderNumber) {
        // A null parse result ends the handler with nothing shown.
        if (obj == null) {
            return;
        }
        final String status = JsonUtils.getString(obj, "status");
        // Statuses "0" and "6" both open the purchase result screen with the order number and
        // close this one. Any other status shows errorMsg in a dialog whose close button finishes
        // this screen only for status "3"; for other statuses the user stays on this screen.
        if ("0".equals(status)) {
            Intent intent = new Intent(context, ProductBuyResultActivity.class);
            intent.putExtra("orderNumber", orderNumber);
            startActivity(intent);
            finish();
        } else if ("6".equals(status)) {
            Intent intent = new Intent(context, ProductBuyResultActivity.class);
            intent.putExtra("orderNumber", orderNumber);
            startActivity(intent);
            finish();
        } else {
            CommonDialog dialog = new CommonDialog(context, R.style.Common_Dialog, JsonUtils.getString(obj, "errorMsg"),
                    "关闭", new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    if ("3".equals(status)) {
                        BankAuthActivity.this.finish();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * 处理绑卡
     */
    private void handleBindResult(JSONObject obj, final String orderNumber) {
        if (obj == null) {
            return;
        }
        final String status = JsonUtils.getString(obj, "status");
        // Status "0" opens the success screen with the card number under "bankCode". Status "6"
        // opens it without the card number but with errorMsg. Both pass the name, phone, tail and
        // gateway, and both finish this screen.
        if ("0".equals(status)) {
            Intent intent = new Intent(context, CPAuthSuccessActivity.class);
            intent.putExtra("bankCode", cardNumber);
            intent.putExtra("orderNumber", orderNumber);
            intent.putExtra("username", userName);
            intent.putExtra("phone", phone);
            intent.putExtra("tail", cardTail);
            intent.putExtra("payGate", payGate);
            context.startActivity(intent);
            BankAuthActivity.this.finish();
        } else if ("6".equals(status)) {
            Intent intent = new Intent(context, CPAuthSuccessActivity.class);
            intent.putExtra("username", userName);
            intent.putExtra("orderNumber", orderNumber);
            intent.putExtra("phone", phone);
            intent.putExtra("tail", cardTail);
            intent.putExtra("errorMsg", JsonUtils.getString(obj, "errorMsg"));
            intent.putExtra("payGate", payGate);
            context.startActivity(intent);
            BankAuthActivity.this.finish();
        } else {
            // As in handleAuthResult, closing the dialog finishes this screen only for status "3".
            CommonDialog dialog = new CommonDialog(context, R.style.Common_Dialog, JsonUtils.getString(obj, "errorMsg"),
                    "关闭", new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    if ("3".equals(status)) {
                        BankAuthActivity.this.finish();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * 触发验证码
     */
    private void sendVerifyCode(String phone) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (getIntent().getStringExtra("orderNumber") != null) {
            params.put("bindId", getIntent().getStringExtra("orderNumber"));
        } else if (getIntent().getStringExtra("cardId") != null) {
            params.put("bindId", getIntent().getStringExtra("cardId"));
        }
        params.put("payGateCode", getIntent().getStringExtra("payGate"));
        params.put("mobile", phone);
        HttpClient.postForm(context, ApiConstants.BANK_AUTH_SEND_CODE_URL, params, new ResponseCallback() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(Object response) {
                loadingDialog.dismiss();
                // A null response returns with no message, and the resend timer keeps running.
                if (response == null) {
                    return;
                }
                JSONObject obj = JsonUtils.parseObject((String) response);
                final String status = JsonUtils.getString(obj, "status");
                if ("0".equals(status)) {
                    // On success the phone field is locked for UMPay, YeePay and HF_PAY but stays
                    // editable for BAO_FOO. For every gateway the phone is greyed, its clear
                    // button hidden and the confirm button enabled. The errorMsg field is shown as
                    // a toast here.
                    if ("UMPay".equals(payGate) || "YeePay".equals(payGate) || "HF_PAY".equals(payGate)) {
                        phoneEdit.setEnabled(false);
                    }
                    phoneEdit.setTextColor(getResources().getColor(R.color.gray_light));
                    phoneClearButton.setVisibility(View.GONE);
                    okButton.setEnabled(true);
                    okButton.setBackgroundResource(R.drawable.common_button_bg_selector);
                    AppUtils.showToastText(context, JsonUtils.getString(obj, "errorMsg"));
                } else if ("3".equals(status)) {
                    CommonDialog dialog = new CommonDialog(context, R.style.Common_Dialog, JsonUtils.getString(obj, "errorMsg"),
                            "关闭", new ResultCallback() {
                        @Override
                        public void onResult(Object result) {
                            if ("3".equals(status)) {
                                BankAuthActivity.this.finish();
                            }
                        }
                    });
                    dialog.show();
                } else {
                    CommonDialog dialog = new CommonDialog(context, R.style.Common_Dialog, JsonUtils.getString(obj, "errorMsg"),
                            "确定", new ResultCallback() {
                        @Override
                        public void onResult(Object result) {
                            if ("6".equals(status)) {
                                BankAuthActivity.this.finish();
                            }
                        }
                    });
                    dialog.show();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    verifyButton.setText("重发验证码");
                    verifyButton.setBackgroundResource(R.drawable.common_button_bg_selector);
                    verifyButton.setClickable(true);
                }
            }

            @Override
            public void onError(VolleyError error) {
                loadingDialog.dismiss();
                // A network error leaves the resend timer running and the confirm button
                // unchanged.
                ErrorHandler.handle(context, error);
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Hides the custom keyboard whenever the screen stops.
        keyboardManager.hide();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first press of back while the custom keyboard is open only hides it and returns
        // false without calling the base handler. Held repeats, and presses while the keyboard is
        // closed, go to the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && keyboardManager.isVisible()) {
            keyboardManager.hide();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
