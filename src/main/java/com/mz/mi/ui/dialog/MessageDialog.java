/*
 * A single-button ButtonDialog with no title that back press cannot close; the shorter
 * constructors default the button text to 确定 and the callback to null.
 */
package com.mz.mi.ui.dialog;

import android.content.Context;

import com.mz.mi.callback.ResultCallback;

/**
 * 单按钮消息弹框，点击按钮回调 null。
 */
public class MessageDialog extends ButtonDialog {

    public MessageDialog(Context context, int theme, String message) {
        this(context, theme, message, "确定", null);
    }

    public MessageDialog(Context context, int theme, String message, ResultCallback callback) {
        this(context, theme, message, "确定", callback);
    }

    public MessageDialog(Context context, int theme, String message, String buttonText, ResultCallback callback) {
        super(context, theme, null, message, buttonText, null, callback);
        setCancelable(false);
    }

    /**
     * Overrides ButtonDialog's single-button result, so callback code must handle null rather than
     * a number.
     */
    @Override
    protected Object singleResult() {
        return null;
    }
}
