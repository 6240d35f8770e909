/*
 * Lets a signed-in user change the login password. Three password fields each show a clear icon
 * while they hold text, and a custom keyboard from KeyboardUtil handles input on them. A confirm
 * button validates the input and posts the old and new values. initViews must run first, because
 * it wires the watchers and listeners and creates keyboardHelper, which onStop and onKeyDown later
 * use. onClick fills oldPassword and newPassword during validation, and updatePassword reads those
 * fields, so it is reached only after every check passes. On a successful response the screen
 * shows a toast and closes itself.
 */
package com.mz.mi.ui.activity.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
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

public class UpdatePasswordActivity extends BaseBarActivity implements View.OnClickListener {

    @BindView(R.id.update_pwd_id_old)
    EditText mOldPwdEdit;
    @BindView(R.id.update_pwd_id_new)
    EditText mNewPwdEdit;
    @BindView(R.id.update_pwd_id_new_again)
    EditText mNewPwdAgainEdit;

    @BindView(R.id.update_pwd_id_old_clear)
    ImageView mOldPwdIm;
    @BindView(R.id.update_pwd_id_new_clear)
    ImageView mNewPwdIm;
    @BindView(R.id.update_pwd_id_new_again_clear)
    ImageView mNewPwdAgainIm;
    /**
     * Filled from the old-password field in onClick just before validation, and read by
     * updatePassword.
     */
    private String oldPassword = "";
    // 新密码
    private String newPassword = "";
    /**
     * Created in initKeyboard. onStop and onKeyDown call it without a null check, so initViews
     * must have run first.
     */
    private KeyboardUtil keyboardHelper;

    @Override
    public int getLayoutId() {
        return R.layout.act_update_password;
    }

    @Override
    public void initViews() {
        pageName = "修改密码";
        toolBar.setTitle(pageName);
        setFinishOnBackClick(true);
        // Each watcher gets a mode number that picks which field and clear icon it manages: 1 for
        // old, 2 for new, 3 for repeat.
        mOldPwdEdit.addTextChangedListener(new ClearIconWatcher(1));
        mNewPwdEdit.addTextChangedListener(new ClearIconWatcher(2));
        mNewPwdAgainEdit.addTextChangedListener(new ClearIconWatcher(3));

        // The confirm button is looked up directly rather than bound. onClick tells it apart from
        // the three clear icons by view id.
        Button button = (Button) findViewById(R.id.update_pwd_id_ok);
        button.setOnClickListener(this);
        mOldPwdIm.setOnClickListener(this);
        mNewPwdIm.setOnClickListener(this);
        mNewPwdAgainIm.setOnClickListener(this);

        initKeyboard();
    }

    /**
     * Keeps one clear icon in step with its field: after every edit the icon is VISIBLE when the
     * field has text and GONE when it is empty. A mode other than 1, 2 or 3 changes nothing.
     */
    private class ClearIconWatcher implements TextWatcher {
        int mode;

        ClearIconWatcher(int mode) {
            this.mode = mode;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (1 == mode) {
                if (!TextUtils.isEmpty(mOldPwdEdit.getText().toString())) {
                    mOldPwdIm.setVisibility(View.VISIBLE);
                } else {
                    mOldPwdIm.setVisibility(View.GONE);
                }
            } else if (2 == mode) {
                if (!TextUtils.isEmpty(mNewPwdEdit.getText().toString())) {
                    mNewPwdIm.setVisibility(View.VISIBLE);
                } else {
                    mNewPwdIm.setVisibility(View.GONE);
                }
            } else if (3 == mode) {
                if (!TextUtils.isEmpty(mNewPwdAgainEdit.getText().toString())) {
                    mNewPwdAgainIm.setVisibility(View.VISIBLE);
                } else {
                    mNewPwdAgainIm.setVisibility(View.GONE);
                }
            }
        }

    }

    // Attaches the custom keyboard to the three password fields
    private void initKeyboard() {
        keyboardHelper = new KeyboardUtil(this, (LinearLayout) findViewById(R.id.ll_root_update_password));
        // All three fields get the same keyboard helper and the same arguments, so they share one
        // on-screen keyboard.
        mOldPwdEdit.setOnTouchListener(new EditTextTouchListener(keyboardHelper, 6, -1));
        mNewPwdEdit.setOnTouchListener(new EditTextTouchListener(keyboardHelper, 6, -1));
        mNewPwdAgainEdit.setOnTouchListener(new EditTextTouchListener(keyboardHelper, 6, -1));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update_pwd_id_old_clear:
                // Hiding the icon here matches what the watcher also does once setText("") empties
                // the field.
                mOldPwdIm.setVisibility(View.GONE);
                mOldPwdEdit.setText("");
                break;
            case R.id.update_pwd_id_new_clear:
                mNewPwdIm.setVisibility(View.GONE);
                mNewPwdEdit.setText("");
                break;
            case R.id.update_pwd_id_new_again_clear:
                mNewPwdAgainIm.setVisibility(View.GONE);
                mNewPwdAgainEdit.setText("");
                break;
            case R.id.update_pwd_id_ok:
                // Values are stored first and then checked in this order: old password present,
                // new password 6 to 16 characters, repeat present, repeat equal to new. The first
                // failure shows a toast and stops.
                oldPassword = mOldPwdEdit.getText().toString();
                String newPwd = mNewPwdEdit.getText().toString();
                newPassword = mNewPwdAgainEdit.getText().toString();
                if (TextUtils.isEmpty(oldPassword)) {
                    AppUtils.showToastText(context, "请输入您旧的登录密码");
                    break;
                }
                // Length counts the chars of the first new-password field. For example, "abc12" (5
                // chars) or a 17-character entry goes to the else toast, while "abc123" (6 chars)
                // moves on to the repeat checks.
                if (newPwd.length() >= 6 && newPwd.length() <= 16) {
                    if (TextUtils.isEmpty(newPassword)) {
                        AppUtils.showToastText(context, "请再次输入您的登录密码");
                        break;
                    }
                    // Only after this equality holds is newPassword known to match newPwd, which
                    // updatePassword relies on.
                    if (!newPwd.equals(newPassword)) {
                        AppUtils.showToastText(context, "新密码两次输入不符，请重新输入");
                        break;
                    }
                    updatePassword();
                } else {
                    AppUtils.showToastText(context, "新密码必须为6-16位字符，建议使用数字、字母组合");
                }
                break;
        }
    }

    private void updatePassword() {
        HashMap<String, String> map = new HashMap<>();
        // Both values pass through AppUtils.md5 before going into the request map, so the server
        // receives the transformed forms under these two keys.
        map.put("oldPassword", AppUtils.md5(oldPassword));
        map.put("newPassword", AppUtils.md5(newPassword));

        // Only onData is handled, and that is where the success toast is shown and the screen is
        // finished.
        new StringParser(context).postWithCommonParams(ApiUrls.UPDATE_PASSWORD, map)
                .setDataCallback(new DataCallback() {
                    @Override
                    public void onData(Object jsonObject) {
                        AppUtils.showToastText(context, "重置成功");
                        finish();
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the custom keyboard whenever the screen stops being visible.
        keyboardHelper.hide();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) is intercepted, and only while the custom
        // keyboard is showing. It hides the keyboard and returns false without calling the
        // superclass, so this press skips the normal back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0 && keyboardHelper.isVisible()) {
            keyboardHelper.hide();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
