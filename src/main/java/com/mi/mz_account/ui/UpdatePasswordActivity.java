/*
 * Changes the login password. createContentView inflates the layout and finds the fields and their
 * clear icons; bindView adds a watcher per field that shows its clear icon only while the field
 * has text; initContent attaches the custom keyboard to all three fields. Submitting checks the
 * inputs in a fixed order, then posts the encrypted old and new passwords. On success the user is
 * signed out locally, saved login state is reset, and the screen closes.
 */
package com.mi.mz_account.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mi.mz_account.AccountApi;
import com.mi.mz_account.R;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.BaseKeyBoardActivity;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.utils.GestureUtils;
import com.mz.mi.common_base.util.EncryptUtils;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.helper.Config;
import com.mz.mi.common_base.helper.UserHelper;

import java.util.HashMap;

public class UpdatePasswordActivity extends BaseKeyBoardActivity implements View.OnClickListener {
    EditText oldPasswordEdit;
    EditText newPasswordEdit;
    EditText confirmPasswordEdit;
    ImageView oldClearIcon;
    ImageView newClearIcon;
    ImageView confirmClearIcon;
    /**
     * Filled from the fields on submit and read by submitPasswordChange.
     */
    private String oldPassword = "";
    private String confirmPassword = "";

    @Override
    public View createContentView() {
        View rootView = View.inflate(context, R.layout.act_update_password, null);
        oldPasswordEdit = rootView.findViewById(R.id.update_pwd_id_old);
        newPasswordEdit = rootView.findViewById(R.id.update_pwd_id_new);
        confirmPasswordEdit = rootView.findViewById(R.id.update_pwd_id_new_again);
        oldClearIcon = rootView.findViewById(R.id.update_pwd_id_old_clear);
        newClearIcon = rootView.findViewById(R.id.update_pwd_id_new_clear);
        confirmClearIcon = rootView.findViewById(R.id.update_pwd_id_new_again_clear);
        return rootView;
    }

    @Override
    public void bindView(View view) {
        pageName = "修改密码";
        setTitle(pageName);
        // The keyboard used in initContent is an inherited field of BaseKeyBoardActivity, not
        // declared here.
        super.bindView(view);
        // 有输入内容时显示清除按钮
        oldPasswordEdit.addTextChangedListener(new PasswordWatcher(1));
        newPasswordEdit.addTextChangedListener(new PasswordWatcher(2));
        confirmPasswordEdit.addTextChangedListener(new PasswordWatcher(3));
        Button button = findViewById(R.id.update_pwd_id_ok);
        button.setOnClickListener(this);
        oldClearIcon.setOnClickListener(this);
        newClearIcon.setOnClickListener(this);
        confirmClearIcon.setOnClickListener(this);
    }

    @Override
    public void initContent() {
        oldPasswordEdit.setOnTouchListener(new com.mz.mi.common_base.keyboard.KeyboardTouchListener(keyboard, 6, -1));
        newPasswordEdit.setOnTouchListener(new com.mz.mi.common_base.keyboard.KeyboardTouchListener(keyboard, 6, -1));
        confirmPasswordEdit.setOnTouchListener(new com.mz.mi.common_base.keyboard.KeyboardTouchListener(keyboard, 6, -1));
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.update_pwd_id_old_clear) {
            // setText("") also fires the watcher, which hides the same icon again.
            oldClearIcon.setVisibility(View.GONE);
            oldPasswordEdit.setText("");
        } else if (view.getId() == R.id.update_pwd_id_new_clear) {
            newClearIcon.setVisibility(View.GONE);
            newPasswordEdit.setText("");
        } else if (view.getId() == R.id.update_pwd_id_new_again_clear) {
            confirmClearIcon.setVisibility(View.GONE);
            confirmPasswordEdit.setText("");
        } else if (view.getId() == R.id.update_pwd_id_ok) {
            //提交
            oldPassword = oldPasswordEdit.getText().toString();
            String newPassword = newPasswordEdit.getText().toString();
            confirmPassword = confirmPasswordEdit.getText().toString();
            // Checks run in order and stop at the first failure: empty old, new length outside
            // 6..16, empty confirm, mismatch. Example: a new password "abc12" (5 chars) stops at
            // the length check before confirm is read. The old password has no length check.
            if (TextUtils.isEmpty(oldPassword)) {
                ToastUtil.show("请输入您旧的登录密码");
                return;
            }
            if (newPassword.length() < 6 || newPassword.length() > 16) {
                ToastUtil.show("新密码必须为6-16位字符，建议使用数字、字母组合");
                return;
            }
            if (TextUtils.isEmpty(confirmPassword)) {
                ToastUtil.show("请再次输入您的登录密码");
                return;
            }
            if (!newPassword.equals(confirmPassword)) {
                ToastUtil.show("新密码两次输入不符，请重新输入");
                return;
            }
            submitPasswordChange();
        }
    }
    //修改密码
    private void submitPasswordChange(){
        HashMap<String, String> param = new HashMap<>();
        param.put("oldPassword", EncryptUtils.encrypt(oldPassword));
        // Sends confirmPassword as the new password; the equality check at submit makes it the
        // same as the new field.
        param.put("newPassword", EncryptUtils.encrypt(confirmPassword));
        // Only a success handler is attached, so on failure the user stays on this screen with the
        // inputs intact.
        new RequestBuilder<String>(context).request(AccountApi.UPDATE_PASSWORD, param).onSuccess((o) -> {
            // 退出登录
            UserHelper.loginOut();

            // Clears the saved mobile and gesture state, sets Config.KEY_CURRENT_TAB to 3 and
            // marks a login as pending, so the next screens start from signed-out state.
            ConfigUtils.saveMobile("");
            GestureUtils.setGestureState("");
            Config.KEY_CURRENT_TAB = 3;
            ConfigUtils.setPendingLogin(true);
            ToastUtil.show("修改成功");
            this.finish();
        });
    }

    /**
     * One instance per field; index 1 is old, 2 is new, 3 is confirm, and any other index does
     * nothing.
     */
    private class PasswordWatcher implements TextWatcher {
        int fieldIndex;

        PasswordWatcher(int fieldIndex) {
            this.fieldIndex = fieldIndex;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the EditText directly rather than s; both hold the same text.
            if (1 == fieldIndex) {
                if (TextUtils.isEmpty(oldPasswordEdit.getText().toString())) {
                    oldClearIcon.setVisibility(View.GONE);
                } else {
                    oldClearIcon.setVisibility(View.VISIBLE);
                }
            } else if (2 == fieldIndex) {
                if (TextUtils.isEmpty(newPasswordEdit.getText().toString())) {
                    newClearIcon.setVisibility(View.GONE);
                } else {
                    newClearIcon.setVisibility(View.VISIBLE);
                }
            } else if (3 == fieldIndex) {
                if (TextUtils.isEmpty(confirmPasswordEdit.getText().toString())) {
                    confirmClearIcon.setVisibility(View.GONE);
                } else {
                    confirmClearIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
