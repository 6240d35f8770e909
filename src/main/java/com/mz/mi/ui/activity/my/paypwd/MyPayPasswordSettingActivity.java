/*
 * Runs the two-entry flow for choosing a six-digit transaction password. The PinInput keyboard
 * reports every change. The first full entry is stored, and 500 ms later the screen switches to
 * the confirmation prompt. The next button then compares both entries before posting. The current
 * step is never kept in a flag; it is read back from the tip text, so the strings set by
 * updateTipText and the confirmation prompt decide which password field a keystroke fills. The
 * channel extra picks the request: "2" resets a forgotten password with the SMS code, and any
 * other value sets a new one.
 */
package com.mz.mi.ui.activity.my.paypwd;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.pin.PinInput;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.activity.deal.ProductBuyActivity;
import com.mz.mi.ui.activity.deal.WithdrawalActivity;
import com.mz.mi.view.ToolBarLayout;

import java.util.HashMap;

import org.json.JSONObject;

public class MyPayPasswordSettingActivity
        extends BaseBarActivity implements View.OnClickListener, View.OnTouchListener {
    private TextView tipText;
    private Button nextButton;
    private LinearLayout inputLayout;
    private PinInput keyboard;
    /**
     * Filled from the first complete entry and emptied whenever that entry drops below six digits;
     * an empty value means the first step is not done, which handleBack relies on.
     */
    private String firstPassword = "";
    /**
     * Filled only while the tip shows the confirmation prompt; together with firstPassword it
     * tells handleBack how far to step back.
     */
    private String secondPassword = "";
    private LinearLayout keyboardLayout;
    private ImageView keyboardHideView;
    private String verifyCode = "";
    /**
     * Latest text from the keyboard, even when shorter than six digits; the delayed step switch
     * and the next button read it to tell a partial entry from none.
     */
    private String currentInput = "";
    /**
     * Extra from the caller, read in updateTipText, onClick and after a successful set; any value
     * other than "1", "2" or "3" uses the plain set request and only shows a toast on success.
     */
    private String channel = "";

    @Override
    public int getLayoutId() {
        return R.layout.my_pay_password_setting;
    }

    @Override
    public void initViews() {
        channel = getIntent().getStringExtra("channel");
        pageName = "交易密码设置";
        toolBar.setTitle(pageName).setLeftIconVisibility(View.VISIBLE)
                .setLeftClickListener(new ToolBarLayout.OnLeftClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleBack();
                    }
                });

        // 获得从上个页面传来的短信验证码
        verifyCode = getIntent().getStringExtra("verifyCode");
        tipText = (TextView) this.findViewById(R.id.tv_my_pay_password_setting_tip);
        nextButton = (Button) this.findViewById(R.id.btn_my_pay_update_password_next_setting);
        nextButton.setOnClickListener(this);
        // 输入框
        inputLayout = (LinearLayout) findViewById(R.id.layout_password_input_setting);
        inputLayout.setOnTouchListener(this);
        // Height is one sixth of the screen width minus the 32 dp of side margins set next, so six
        // boxes across come out square; e.g. a 1080 px screen where dp2px(32) gives 96 px yields
        // (1080 - 96) / 6 = 164 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (ScreenUtils.getScreenWidth(context)
                - ScreenUtils.dp2px(context, 32)) / 6);
        params.setMargins(ScreenUtils.dp2px(context, 16), 0, ScreenUtils.dp2px(context, 16), 0);
        inputLayout.setLayoutParams(params);

        // 设置初始提示文字
        updateTipText();

        // 键盘
        keyboardLayout = (LinearLayout) findViewById(R.id.ll_my_pay_psw_setting_keyboard);
        keyboardHideView = (ImageView) findViewById(R.id.iv_keyboard_view_hide);
        keyboardHideView.setOnClickListener(this);

        initKeyboard();
    }

    // 初始化数字键盘，并根据当前提示文字记录首次或再次输入的密码
    private void initKeyboard() {
        keyboard = new PinInput(this, context, inputLayout, new PinInput.PinListener() {
            @SuppressLint("HandlerLeak")
            @Override
            public void onPinChanged(String pin) {
                currentInput = pin;
                // A full entry is routed by the prompt now showing: any of the three first-step
                // strings stores it as firstPassword, the confirmation string stores it as
                // secondPassword.
                if (pin.length() == 6) {
                    if (context.getResources().getString(R.string.please_setting_pay_password)
                            .equals(tipText.getText().toString())
                            || context.getResources().getString(R.string.please_set_six_number_pay_password)
                            .equals(tipText.getText().toString())
                            || context.getResources().getString(R.string.please_setting_pay_password1).equals(tipText.getText().toString())) {
                        firstPassword = pin;
                        // The switch to confirmation waits 500 ms and happens only if currentInput
                        // still has six digits then, so deleting a digit within that window keeps
                        // the user on the first step, and the shorter-pin branch below empties
                        // firstPassword again.
                        new Handler() {
                            public void handleMessage(Message msg) {
                                if (msg.what == 0x123) {
                                    if (currentInput.length() == 6) {
                                        toolBar.setTitle("密码确认");
                                        tipText.setText(getResources().getString(R.string.please_setting_pay_password_next));
                                        nextButton.setVisibility(View.VISIBLE);
                                        currentInput = "";
                                        keyboard.clear();
                                    }
                                }
                            }
                        }.sendEmptyMessageDelayed(0x123, 500l);
                    }
                    // The tip only changes inside the delayed message, so this check still sees
                    // the first-step prompt and one six-digit entry never fills both fields.
                    if (context.getResources().getString(R.string.please_setting_pay_password_next).equals(tipText.getText().toString())) {
                        secondPassword = pin;
                    }
                }
                // Any shorter entry empties the password of the current step, so a stored value
                // always has exactly six digits.
                if (pin.length() != 6) {
                    if (context.getResources().getString(R.string.please_setting_pay_password)
                            .equals(tipText.getText().toString())
                            || context.getResources().getString(R.string.please_set_six_number_pay_password)
                            .equals(tipText.getText().toString())
                            || context.getResources().getString(R.string.please_setting_pay_password1)
                            .equals(tipText.getText().toString())) {
                        firstPassword = "";
                    }
                    if (context.getResources().getString(R.string.please_setting_pay_password_next).equals(tipText.getText().toString())) {
                        secondPassword = "";
                    }
                }

            }
        });
    }

    /**
     * Posts the confirmed password, hashed with AppUtils.md5, for a first-time set; only a
     * "status" of "0" counts as success, and any other status shows the server's errorMsg and
     * leaves the entries as they are.
     */
    private void submitSetPassword() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("payPassword", AppUtils.md5(secondPassword));
        HttpClient.postForm(context, ApiUrls.SET_PAY_PASSWORD, params, new ResponseCallback() {
            @Override
            public void onStart() {
                progressDialog.showLoading();
            }

            @Override
            public void onSuccess(Object response) {
                progressDialog.hideLoading();
                JSONObject json = JsonUtils.parseObject((String) response);
                String status = JsonUtils.getString(json, "status");
                if ("0".equals(status)) {
                    AppUtils.showToastText(context, "交易密码设置成功!");
                    // Channel "1" returns to buying with all the extras this screen received, and
                    // "3" opens withdrawal without extras.
                    if ("1".equals(channel)) {
                        Intent intent = new Intent(context, ProductBuyActivity.class);
                        intent.putExtras(getIntent().getExtras());
                        startActivity(intent);
                        finish();
                    } else if ("3".equals(channel)) {
                        Intent intent = new Intent(context, WithdrawalActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // 提示错误信息
                    String errorMsg = JsonUtils.getString(json, "errorMsg");
                    AppUtils.showToastText(context, errorMsg);
                }
            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.hideLoading();
                // 错误处理
                ErrorHandler.handle(context, error);
            }
        });
    }

    /**
     * Resets a forgotten password: sends the stored mobile, the hashed new password, isForget
     * "true" and the SMS code from the caller, with a null code sent as an empty string; action is
     * added only when non-empty.
     */
    private void submitForgetPassword() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", AppUtils.getPrimaryConfig(context));
        params.put("newPayPassword", AppUtils.md5(secondPassword));
        params.put("isForget", "true");
        params.put("code", verifyCode == null ? "" : verifyCode);
        String action = getIntent().getStringExtra("action");
        if (!TextUtils.isEmpty(action)) {
            params.put("action", action);
        }

        HttpClient.postForm(context, ApiUrls.RESET_PAY_PASSWORD, params, new ResponseCallback() {
            @Override
            public void onStart() {
                progressDialog.showLoading();
            }

            @Override
            public void onSuccess(Object response) {
                progressDialog.hideLoading();
                JSONObject json = JsonUtils.parseObject((String) response);
                String status = JsonUtils.getString(json, "status");
                if ("0".equals(status)) {
                    AppUtils.showToastText(context, "交易密码设置成功");
                    // Raises the shouldFinish flags on both forget-password screens before closing
                    // this one.
                    MyPayForgetPasswordActivity.shouldFinish = true;
                    MyPayForgetPasswordActivity2.shouldFinish = true;
                    finish();
                } else {
                        // 提示错误信息
                        String errorMsg = JsonUtils.getString(json, "errorMsg");
                        AppUtils.showToastText(context, errorMsg);

                }
            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.hideLoading();
                // 错误处理
                ErrorHandler.handle(context, error);
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        keyboardLayout.setVisibility(View.VISIBLE);
        keyboard.show();
        // Returning false leaves the touch unconsumed, so the keyboard opens without blocking
        // other handling of the same event.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first hides a visible keyboard; only when the keyboard is already hidden does it
        // step back through handleBack, and returning true stops the default back handling in both
        // cases.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (keyboard.getVisibility() == View.VISIBLE) {
                keyboardLayout.setVisibility(View.INVISIBLE);
                keyboard.hide();
            } else {
                handleBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_my_pay_update_password_next_setting:
                StatisticsUtils.onEvent(context, "next_step_password_confirmation_key");
                // Equal entries go straight to submission. Otherwise, an empty secondPassword with
                // nothing typed only asks for the second entry. Every other mismatch resets the
                // whole flow to the first step, including a partial second entry such as "12"
                // against "123456", which has empty secondPassword but non-empty currentInput.
                if (!secondPassword.equals(firstPassword)) {
                    if ("".equals(secondPassword) && currentInput.length() == 0) {
                        AppUtils.showToastText(context, "请再次输入6位数字交易密码");
                    } else if (!secondPassword.equals(firstPassword)) {
                        AppUtils.showToastText(context, "两次密码不一致，请重新输入");
                        toolBar.setTitle(pageName);
                        firstPassword = "";
                        secondPassword = "";
                        currentInput = "";
                        keyboard.clear();
                        updateTipText();
                        nextButton.setVisibility(View.GONE);
                    }
                } else {
                    // "2" is the forgot-password path and needs verifyCode; every other channel
                    // uses the plain set request.
                    if ("2".equals(channel)) {
                        submitForgetPassword();
                    } else {
                        submitSetPassword();
                    }
                }
                break;
            case R.id.iv_keyboard_view_hide:
                keyboardLayout.setVisibility(View.INVISIBLE);
                keyboard.hide();
                break;
        }
    }

    /**
     * Steps back by which passwords are filled: none filled closes the screen, while a first entry
     * alone or both entries return to the first step with the keyboard cleared and the next button
     * hidden.
     */
    private void handleBack() {
        if ("".equals(firstPassword) && "".equals(secondPassword)) {
            finish();
        } else if (!"".equals(firstPassword) && "".equals(secondPassword)) {
            toolBar.setTitle(pageName);
            firstPassword = "";
            keyboard.clear();
            updateTipText();
            nextButton.setVisibility(View.GONE);
        } else if (!"".equals(firstPassword) && !"".equals(secondPassword)) {
            firstPassword = "";
            secondPassword = "";
            toolBar.setTitle(pageName);
            keyboard.clear();
            updateTipText();
            nextButton.setVisibility(View.GONE);
        }
    }

    /**
     * The chosen string also marks the first step for onPinChanged, which compares tipText against
     * it; "2" uses the six-digit wording, other channels the alternate first-step string.
     */
    private void updateTipText() {
        if ("2".equals(channel)) {
            tipText.setText(getResources().getString(R.string.please_set_six_number_pay_password));
        } else {
            tipText.setText(getResources().getString(R.string.please_setting_pay_password1));
        }
    }

}
