/*
 * Only the message, theme and callback vary. The title and labels are fixed here for the
 * withdrawal-limit case.
 */
package com.mz.mi.ui.dialog;

import android.content.Context;

import com.mz.mi.callback.ResultCallback;

/**
 * 提现超出免费额度：继续提现(1) / 取消(2)
 */
public class CashLimitDialog extends ButtonDialog {

    public CashLimitDialog(Context context, int theme, String message, ResultCallback callback) {
        super(context, theme, "温馨提示", message, "继续提现", "取消", callback);
    }
}
