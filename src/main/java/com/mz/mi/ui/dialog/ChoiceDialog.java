/*
 * A null title hides the title view. ConfirmDialog's short constructor uses the same labels in
 * swapped order.
 */
package com.mz.mi.ui.dialog;

import android.content.Context;

import com.mz.mi.callback.ResultCallback;

/**
 * 支付密码错误：忘记密码(1) / 重新输入(2)
 */
public class ChoiceDialog extends ButtonDialog {

    public ChoiceDialog(Context context, int theme, String message, ResultCallback callback) {
        super(context, theme, null, message, "忘记密码", "重新输入", callback);
    }
}
