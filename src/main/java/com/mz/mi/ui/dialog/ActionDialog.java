/*
 * Fixes the title and both button labels of ButtonDialog. Only the theme, message and callback
 * vary.
 */
package com.mz.mi.ui.dialog;

import android.content.Context;

import com.mz.mi.callback.ResultCallback;

/**
 * 超出限额时是否继续：继续(1) / 取消(2)
 */
public class ActionDialog extends ButtonDialog {

    public ActionDialog(Context context, int theme, String message, ResultCallback callback) {
        super(context, theme, "温馨提示", message, "继续", "取消", callback);
    }
}
