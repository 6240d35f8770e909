/*
 * bindView finds the views and builds a KeyboardHelper on the layout's keyboard container.
 * afterViewBind then sets the title, disables the confirm text until at least six characters are
 * typed, and attaches the keyboard to the password field. Cancel dismisses the dialog and confirm
 * calls submit. On a failed request the server's errorMsg is shown as a toast and the dialog stays
 * open for another try. Builder collects the title and callback in a chain before show().
 */
package com.mi.mz_account.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.stl.util.ContextHolder;
import com.mi.mz_account.R;
import com.mz.mi.api.Apis;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzDialogFragment;
import com.mz.mi.common_base.util.EncryptUtils;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.helper.UserHelper;
import com.mz.mi.common_base.keyboard.KeyboardHelper;
import com.mz.mi.common_base.keyboard.KeyboardTouchListener;
import com.mz.mi.common_base.model.User;

import java.util.HashMap;

/**
 * Re-checks the current user's login password by posting the stored mobile and the typed password
 * to the login API. On success it replaces the stored user and calls the callback. Create it only
 * through Builder.show(), which sets builder before the views are bound; one that the system
 * re-creates has no builder and closes itself.
 */
public class PwdVerifyDialog extends MzDialogFragment implements View.OnClickListener {

    private EditText passwordEdit;//密码输入框

    private TextView titleText;
    private TextView titleLabel;
    private KeyboardHelper keyboard;
    /**
     * Set only by Builder.show before the dialog is shown; null in an instance the system
     * re-created.
     */
    private Builder builder;

    @Override
    public int getRootLayoutId() {
        return R.layout.dialog_password_verify;
    }

    @Override
    public void bindView(View view) {
        LinearLayout keyLinearLayout = view.findViewById(R.id.key_board_root_ll);
        keyboard = new KeyboardHelper(view, getActivity(),keyLinearLayout);
        titleLabel = view.findViewById(R.id.pwd_verify_title);
        titleText = view.findViewById(R.id.pwd_verify_sure);
        passwordEdit = view.findViewById(R.id.pwd_verify_edit);
        view.findViewById(R.id.pwd_verify_cancel).setOnClickListener(this);
        titleText.setOnClickListener(this);
    }

    @Override
    public void afterViewBind(View contextView, Bundle savedInstanceState) {
        super.afterViewBind(contextView, savedInstanceState);
        if (builder == null) {
            // 被系统重建时没有 builder，直接关闭
            dismissAllowingStateLoss();
            return;
        }
        // 初始化
        titleLabel.setText(builder.title);
        // Confirm starts disabled and gray; only the watcher below enables it.
        titleText.setEnabled(false);
        titleText.setTextColor(ContextHolder.getColor(R.color.gray3));
        // 密码输入框监听
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Threshold of six characters: "12345" keeps confirm disabled, "123456" enables
                // it, and deleting back to five disables it again.
                if (!TextUtils.isEmpty(s) && s.toString().length() >= 6) {
                    titleText.setEnabled(true);
                    titleText.setTextColor(ContextHolder.getColor(R.color.orange2));
                } else {
                    titleText.setEnabled(false);
                    titleText.setTextColor(ContextHolder.getColor(R.color.gray3));
                }
            }
        });
        passwordEdit.setOnTouchListener(new KeyboardTouchListener(keyboard, 6, -1));
        keyboard.attach(passwordEdit);
    }




    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.pwd_verify_cancel) {
            dismiss();
        } else if (view.getId() == R.id.pwd_verify_sure) {
            submit();
        }
    }

    private void submit(){
        HashMap<String, String> param = new HashMap<>();
        // Assumes a stored user; only the password is encrypted, the mobile is sent as stored.
        param.put("mobile", UserHelper.getUser().getMobile());
        param.put("password", EncryptUtils.encrypt(passwordEdit.getText().toString()));
        // 提交手机号和密码进行校验
        new RequestBuilder<User>(getActivity()).request(Apis.LOGIN, param).onSuccess((o) -> {
            User user = o;
            // The returned user replaces the stored one before the callback runs, so the callback
            // sees the refreshed user; builder.callback must be set or this throws.
            UserHelper.saveUser(user);
            builder.callback.onSuccess();
            dismiss();
        }).onError((code, msg) -> {
            // msg is parsed as JSON for its errorMsg field.
            ToastUtil.show(JsonUtil.getString(msg, "errorMsg"));
        });
    }

    public static Builder createBuilder(FragmentActivity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private FragmentActivity activity;
        public String title;
        public Callback callback;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public PwdVerifyDialog show() {
            PwdVerifyDialog dialog = new PwdVerifyDialog();
            // Assigned before show so afterViewBind finds it when the views are bound.
            dialog.builder = this;
            dialog.show(activity.getSupportFragmentManager(), "验证密码弹框");
            dialog.setCancelable(true);
            return dialog;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }
    }

    /**
     * Called once per successful verification, before the dialog is dismissed.
     */
    public interface Callback {
        void onSuccess();
    }
}
