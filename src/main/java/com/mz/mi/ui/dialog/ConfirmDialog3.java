/*
 * A ButtonDialog with the 温馨提示 title, 继续 as the first button and 取消 as the second; the caller
 * supplies the message and callback.
 */
package com.mz.mi.ui.dialog;

import android.content.Context;

import com.mz.mi.callback.ResultCallback;

/**
 * 继续操作确认：继续(1) / 取消(2)
 */
public class ConfirmDialog3 extends ButtonDialog {

    public ConfirmDialog3(Context context, int theme, String message, ResultCallback callback) {
        super(context, theme, "温馨提示", message, "继续", "取消", callback);
    }
}
