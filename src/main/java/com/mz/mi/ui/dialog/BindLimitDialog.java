/*
 * A ButtonDialog in the common dialog style, showing the given message with fixed title and button
 * text.
 */
package com.mz.mi.ui.dialog;

import android.content.Context;

import com.mz.mi.R;

/**
 * 绑卡数量上限等说明提示
 */
public class BindLimitDialog extends ButtonDialog {

    public BindLimitDialog(Context context, String message) {
        super(context, R.style.Common_Dialog, "温馨提示", message, "我知道了", null, null);
    }
}
