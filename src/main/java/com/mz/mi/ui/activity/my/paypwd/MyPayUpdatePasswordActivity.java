/*
 * Walks the user through changing a transaction password in three steps held in the
 * isOldPasswordStep, isNewPasswordStep and isConfirmStep flags. Every transition sets all three,
 * so exactly one is true at a time. The old password is sent with the next button. A new one goes
 * to the server by itself once six digits have stayed for 500 ms. The confirmation is compared
 * locally before the reset request sends both hashed values. A server-side state check runs on
 * creation and on every restart, and its blocking statuses open a dialog that closes the page.
 */
package com.mz.mi.ui.activity.my.paypwd;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.callback.ResultCallback;
import com.mz.mi.response.StringParser;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.net2.StatusCallback;
import com.mz.mi.pin.PinInput;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.util.ShareUtils;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.dialog.ConfirmDialog2;
import com.mz.mi.ui.dialog.PasswordErrorDialog;
import com.mz.mi.view.ToolBarLayout;

import java.util.HashMap;

public class MyPayUpdatePasswordActivity extends BaseBarActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Set to the activity itself in the constructor; used for screen measurements, the keyboard
     * and toasts.
     */
    private Context context4;
    private TextView tipText;
    private Button nextButton;
    private PinInput keyboard;
    private LinearLayout keyboardLayout;

    private boolean isOldPasswordStep = true;
    private boolean isNewPasswordStep = false;
    private boolean isConfirmStep = false;
    /**
     * Latest keyboard text; the old and confirmation entries are copied from it only when the next
     * button is pressed.
     */
    private String currentInput = "";
    private String mobile = "";

    private String oldPassword = "";
    private String newPassword = "";
    private String confirmPassword = "";

    public MyPayUpdatePasswordActivity() {
        super();
        context4 = this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_my_pay_update_password;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Repeats the state check each time the page comes back to the foreground, not only when
        // it is first built.
        checkPasswordState();
    }

    @Override
    public void initViews() {
        pageName = "修改交易密码";
        toolBar.setTitle(pageName).setLeftIconVisibility(View.VISIBLE)
                .setLeftClickListener(new ToolBarLayout.OnLeftClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleBack();
                    }
                });
        mobile = AppUtils.getPrimaryConfig(context);
        tipText = (TextView) findViewById(R.id.tv_my_pay_update_password_tip);

        LinearLayout inputLayout = (LinearLayout) findViewById(R.id.layout_password_input);
        // Height is one sixth of the screen width left after the two 16 dp margins, making each of
        // the six boxes square.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (ScreenUtils.getScreenWidth(context4) - ScreenUtils.dp2px(context4, 32)) / 6);
        params.setMargins(ScreenUtils.dp2px(context4, 16), 0, ScreenUtils.dp2px(context4, 16), 0);
        inputLayout.setLayoutParams(params);
        inputLayout.setOnTouchListener(this);

        nextButton = (Button) findViewById(R.id.btn_my_pay_update_password_next);
        nextButton.setOnClickListener(this);

        keyboardLayout = (LinearLayout) findViewById(R.id.ll_my_pay_update_psw_keyboard);
        ImageView hideKeyboard = (ImageView) findViewById(R.id.iv_keyboard_view_hide);
        hideKeyboard.setOnClickListener(this);

        keyboard = new PinInput(this, context4, inputLayout, new PinInput.PinListener() {
            @SuppressLint("HandlerLeak")
            @Override
            public void onPinChanged(String pin) {
                currentInput = pin;
                // Only the new-password step acts on a full entry by itself, 500 ms later and only
                // if six digits are still there; the old and confirmation entries wait for the
                // next button.
                if (pin.length() == 6) {
                    if (isNewPasswordStep) {
                        new Handler() {
                            public void handleMessage(Message msg) {
                                if (msg.what == 0x123) {
                                    if (currentInput.length() == 6) {
                                        newPassword = currentInput;
                                        setNewPassword();
                                    }
                                }
                            }
                        }.sendEmptyMessageDelayed(0x123, 500l);
                    }
                } else if (pin.length() < 6) {
                    if (isOldPasswordStep) {
                        oldPassword = "";
                    }
                    if (isConfirmStep) {
                        confirmPassword = "";
                    }
                }
            }
        });
        checkPasswordState();
    }

    // 进入页面时请求校验接口，出错时给出提示
    private void checkPasswordState() {
        // Only a status callback is attached: statuses "10111" and "10112" open the error dialog
        // that ends the page, and any other status shows errorMsg as a toast.
        new StringParser(context).get(ApiUrls.CHECK_PAY_PASSWORD_STATE).setStatusCallback(new StatusCallback() {
            @Override
            public void onStatus(String status, String data) {
                if ("10111".equals(status) || "10112".equals(status)) {
                    showErrorDialog(JsonUtils.getString(data, "errorMsg"));
                } else {
                    AppUtils.showToastText(context, JsonUtils.getString(data, "errorMsg"));
                }
            }
        });
    }

    /**
     * 显示错误提示弹窗，弹窗关闭时退出页面
     *
     * @param msg 提示内容
     */
    private void showErrorDialog(String msg) {
        // Result 1 closes the page and result 2 contacts service; the dismiss listener also
        // finishes, so every way out of the dialog leaves the page.
        ConfirmDialog2 confirmDialog = new ConfirmDialog2(context, R.style.Common_Dialog, msg, new ResultCallback() {
            @Override
            public void onResult(Object data) {
                if (1 == (int) data) {
                    finish();
                } else if (2 == (int) data) {
                    ShareUtils.contactService(context);
                }
            }
        });

        confirmDialog.setDismissListener(new ConfirmDialog2.DismissListener() {
            @Override
            public void onDismiss(Dialog dialog) {
                finish();
            }
        });
        confirmDialog.show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        keyboardLayout.setVisibility(View.VISIBLE);
        keyboard.show();
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides a visible keyboard first; otherwise it closes the page at once instead of
        // stepping back through handleBack as the toolbar arrow does.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (keyboard.getVisibility() == View.VISIBLE) {
                keyboardLayout.setVisibility(View.INVISIBLE);
                keyboard.hide();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Server check of the old password; success moves to the new-password step and hides the next
     * button, since that step advances by itself.
     */
    private void verifyOldPassword() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("payPassword", AppUtils.md5(oldPassword));
        new StringParser(context).postWithCommonParams(ApiUrls.VERIFY_OLD_PAY_PASSWORD, params).setDataCallback(new DataCallback() {
            @Override
            public void onData(Object result) {
                tipText.setText(getResources().getString(R.string.please_set_six_number_pay_password));
                nextButton.setVisibility(View.GONE);
                currentInput = "";
                keyboard.clear();
                isOldPasswordStep = false;
                isNewPasswordStep = true;
                isConfirmStep = false;
            }
        }).setStatusCallback(new StatusCallback() {
            @Override
            public void onStatus(String status, String data) {
                String str = JsonUtils.getString(data, "errorMsg");
                // "10110" shows a dialog whose result 1 contacts service, then clears the entry
                // for another try in the same step; "10111" and "10112" open the dialog that ends
                // the page; other statuses only toast and keep the typed digits.
                if ("10110".equals(status)) {
                    new PasswordErrorDialog(context, R.style.Common_Dialog, str, new ResultCallback() {
                        @Override
                        public void onResult(Object data) {
                            if (1 == (int) data) {
                                ShareUtils.contactService(context);
                            }
                        }
                    }).show();
                    oldPassword = "";
                    currentInput = "";
                    keyboard.clear();
                } else if ("10111".equals(status) || "10112".equals(status)) {
                    showErrorDialog(str);
                    keyboard.clear();
                    currentInput = "";
                } else {
                    AppUtils.showToastText(context, str);
                }
            }
        });
    }

    /**
     * Asks the server to accept the new password before confirmation; on success the page enters
     * the confirmation step with the next button shown, and on any status the new entry is cleared
     * and the step stays.
     */
    private void setNewPassword() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("newPayPassword", AppUtils.md5(newPassword));
        new StringParser(context).postWithCommonParams(ApiUrls.CHECK_NEW_PAY_PASSWORD, params).setDataCallback(new DataCallback() {
            @Override
            public void onData(Object result) {
                tipText.setText("请再次输入交易密码");
                nextButton.setVisibility(View.VISIBLE);
                currentInput = "";
                keyboard.clear();
                isOldPasswordStep = false;
                isNewPasswordStep = false;
                isConfirmStep = true;
            }
        }).setStatusCallback(new StatusCallback() {
            @Override
            public void onStatus(String status, String data) {
                String str = JsonUtils.getString(data, "errorMsg");
                AppUtils.showToastText(context4, str);
                currentInput = "";
                newPassword = "";
                keyboard.clear();
            }
        });
    }

    /**
     * Sends the mobile, the hashed confirmation and the hashed old password with isForget "false";
     * only the success path is handled, ending the page with a toast.
     */
    private void submitNewPassword() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("newPayPassword", AppUtils.md5(confirmPassword));
        params.put("isForget", "false");
        params.put("oldPayPassword", AppUtils.md5(oldPassword));
        new StringParser(context).postWithCommonParams(ApiUrls.RESET_PAY_PASSWORD, params).setDataCallback(new DataCallback<String>() {
            @Override
            public void onData(String result) {
                AppUtils.showToastText(context4, "交易密码设置成功!");
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_my_pay_update_password_next:
                // The old step hands only a full six-digit entry to the server; an empty or short
                // one gets a toast and the step stays.
                if (isOldPasswordStep) {
                    if (currentInput.length() == 0) {
                        AppUtils.showToastText(context4, "请输入原交易密码");
                    } else if (currentInput.length() < 6) {
                        AppUtils.showToastText(context4, "请输入正确的6位数字交易密码");
                    } else if (currentInput.length() == 6) {
                        oldPassword = currentInput;
                        verifyOldPassword();
                    }
                }
                if (isConfirmStep) {
                    confirmPassword = currentInput;
                    // Equality is tested first, so the empty-entry message only shows when
                    // newPassword is filled; e.g. new "123456" against confirmation "123450" lands
                    // in the last branch and returns to the new-password step.
                    if (newPassword.equals(confirmPassword)) {
                        submitNewPassword();
                    } else if ("".equals(confirmPassword)) {
                        AppUtils.showToastText(context4, "请再次输入交易密码");
                    } else {
                        AppUtils.showToastText(context4, "两次密码不一致，请重新输入");
                        tipText.setText(getResources().getString(R.string.please_set_six_number_pay_password));
                        nextButton.setVisibility(View.GONE);
                        currentInput = "";
                        newPassword = "";
                        confirmPassword = "";
                        keyboard.clear();
                        isOldPasswordStep = false;
                        isNewPasswordStep = true;
                        isConfirmStep = false;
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
     * The checks run in order, and each block changes the flags that later ones read. From the
     * new-password step the page returns to the old step, and the confirm check then sees false.
     * From the confirmation step the first two checks are already past, so one call moves back
     * exactly one step. In the old step the page finishes.
     */
    private void handleBack() {
        if (isOldPasswordStep) {
            finish();
        }
        if (isNewPasswordStep) {
            tipText.setText(getResources().getString(R.string.please_input_old_pay_password));
            nextButton.setVisibility(View.VISIBLE);
            newPassword = "";
            oldPassword = "";
            currentInput = "";
            keyboard.clear();
            isOldPasswordStep = true;
            isNewPasswordStep = false;
            isConfirmStep = false;
        }
        if (isConfirmStep) {
            tipText.setText(getResources().getString(R.string.please_set_six_number_pay_password));
            nextButton.setVisibility(View.GONE);
            newPassword = "";
            confirmPassword = "";
            currentInput = "";
            keyboard.clear();
            isOldPasswordStep = false;
            isNewPasswordStep = true;
            isConfirmStep = false;
        }
    }
}
