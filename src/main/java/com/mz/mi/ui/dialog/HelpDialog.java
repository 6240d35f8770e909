/*
 * A single-button ButtonDialog that shows the SMS-code help string and has no callback; a touch
 * outside also closes it.
 */
package com.mz.mi.ui.dialog;

import android.content.Context;

import com.mz.mi.R;

/**
 * 收不到验证码的帮助说明
 */
public class HelpDialog extends ButtonDialog {

    public HelpDialog(Context context, int theme) {
        super(context, theme, "收不到验证码？", context.getString(R.string.sms_code_help), "我知道了", null, null);
        setCanceledOnTouchOutside(true);
    }
}
