/*
 * A two-button ButtonDialog with a fixed title and button texts, plus a hook that reports any
 * close, whether by a button, back press or code.
 */
package com.mz.mi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.mz.mi.callback.ResultCallback;

/**
 * 提示弹框：我知道了(1) / 联系客服(2)。关闭时（无论是否点了按钮）通知 DismissListener。
 */
public class ConfirmDialog2 extends ButtonDialog {

    public interface DismissListener {
        void onDismiss(Dialog dialog);
    }

    public ConfirmDialog2(Context context, int theme, String message, ResultCallback callback) {
        super(context, theme, "温馨提示", message, "我知道了", "确定", callback);
    }

    /**
     * Replaces any OnDismissListener set earlier and hands the listener this dialog rather than
     * the DialogInterface; listener must be non-null, since it is called when the dialog closes.
     */
    public void setDismissListener(final DismissListener listener) {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss(ConfirmDialog2.this);
            }
        });
    }
}
