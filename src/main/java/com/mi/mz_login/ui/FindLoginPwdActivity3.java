/*
 * Runs the last recovery screen, where the user types a new password twice. Once both entries pass
 * the checks, the password is encrypted and posted to ApiEndpoints.n along with the mobile, SMS
 * code, optional ID card and action from the launching intent. On success it closes the activities
 * named by the two ActivityManager constants through ActivityStack, toasts the server's errorMsg
 * and finishes itself. Both password fields use the custom keyboard.
 */
package com.mi.mz_login.ui;

import android.text.TextUtils;
import android.view.View;

import com.cydatix.base.helper.ActivityStack;
import com.mi.mz_login.ApiEndpoints;
import com.mi.mz_login.R;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.net.OnSuccessListener;
import com.mz.mi.common_base.base.BaseKeyBoardActivity;
import com.mz.mi.common_base.keyboard.KeyboardTouchListener;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.util.EncryptUtils;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.helper.ActivityManager;
import com.mz.mi.common_base.view.CommonEditView;

import java.util.HashMap;

/**
 * 忘记密码_设置新密码
 */
public class FindLoginPwdActivity3 extends BaseKeyBoardActivity implements View.OnClickListener {

    CommonEditView passwordInput, confirmInput;
    private String newPassword;

    @Override
    public View createContentView() {
        View view = View.inflate(context, R.layout.login_act_find_login_pwd3, null);
        passwordInput = (CommonEditView) view.findViewById(R.id.cev_psd);
        confirmInput = (CommonEditView) view.findViewById(R.id.cev_psd_confirm);
        return view;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        pageName = "找回登录密码";
        setTitle(pageName);
    }

    @Override
    public void initContent() {
        passwordInput.getEditView().setOnTouchListener(new KeyboardTouchListener(keyboard,6,-1));
        confirmInput.getEditView().setOnTouchListener(new KeyboardTouchListener(keyboard,6,-1));
    }

    private void resetPassword() {
        HashMap<String,String> param = new HashMap<>();
        param.put("mobile", getIntent().getStringExtra("mobile"));
        param.put("code", getIntent().getStringExtra("code"));
        // Callers coming straight from the first screen pass no idCard, so null becomes "" and the
        // key is always sent.
        param.put("idCard", getIntent().getStringExtra("idCard") == null ? "" : getIntent().getStringExtra("idCard"));
        // Only the encrypted form is sent; onClick sets newPassword before calling this method.
        param.put("newPassword", EncryptUtils.encrypt(newPassword));
        String action = getIntent().getStringExtra("action");
        // action is added only when present and non-empty.
        if(!TextUtils.isEmpty(action)){
            param.put("action", action);
        }
        new RequestBuilder<String>(context)
                .request(ApiEndpoints.n, param)
                .onSuccess((OnSuccessListener<String>) s -> {
                    ActivityStack.finishActivities(ActivityManager.FINDLOGINPWDACTIVITY, ActivityManager.FINDLOGINPWDACTIVITY2);
                    ToastUtil.show(JsonUtil.getString(s, "errorMsg"));
                    finish();
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.find_login_pwd_id_btn_ok) {
            newPassword = passwordInput.getEditText();
            String confirmPassword = confirmInput.getEditText();
            // Checks run in order and the first failure toasts and returns: empty password, then
            // length 6 to 16 inclusive on the untrimmed text (5 characters rejected, 16 accepted),
            // then empty confirmation, then mismatch.
            if (TextUtils.isEmpty(newPassword)) {
                ToastUtil.show("请输入您新的登录密码");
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

            resetPassword();
            // The keyboard is hidden right after the request is issued, without waiting for its
            // reply.
            keyboard.hideKeyboard();
        }

    }

}
