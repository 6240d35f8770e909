/*
 * A two-button ButtonDialog titled 密码错误, with 忘记密码 as the first button and 重新输入 as the second.
 */
package com.mz.mi.ui.dialog;

import android.content.Context;

import com.mz.mi.callback.ResultCallback;

/**
 * 密码错误提示：左按钮(1) / 重新输入(2)
 */
public class PasswordErrorDialog extends ButtonDialog {

    public PasswordErrorDialog(Context context, int theme, String message, ResultCallback callback) {
        super(context, theme, "密码错误", message, "忘记密码", "重新输入", callback);
    }
}
