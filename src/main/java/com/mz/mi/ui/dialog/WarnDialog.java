/*
 * A two-button ButtonDialog titled 提示, with 重新输入 first and 忘记密码 second; the caller supplies the
 * message and callback.
 */
package com.mz.mi.ui.dialog;

import android.content.Context;

import com.mz.mi.callback.ResultCallback;

/**
 * 警告弹框：重新输入(1) / 忘记密码(2)
 */
public class WarnDialog extends ButtonDialog {

    public WarnDialog(Context context, int theme, String message, ResultCallback callback) {
        super(context, theme, "提示", message, "重新输入", "忘记密码", callback);
    }
}
