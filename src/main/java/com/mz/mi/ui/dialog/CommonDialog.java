/*
 * With rightText null the dialog has one button that reports 1. Because the dialog cannot be
 * cancelled, pressing that button is the only way to close it.
 */
package com.mz.mi.ui.dialog;

import android.content.Context;

import com.mz.mi.callback.ResultCallback;

/**
 * 单按钮通用弹框，按钮文字由调用方给出，点击回调 1
 */
public class CommonDialog extends ButtonDialog {

    public CommonDialog(Context context, int theme, String message, String buttonText, ResultCallback callback) {
        super(context, theme, null, message, buttonText, null, callback);
        setCancelable(false);
    }
}
