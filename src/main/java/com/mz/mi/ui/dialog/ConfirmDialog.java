/*
 * Adds an optional main-button colour to ButtonDialog, which can be set before or after the dialog
 * is shown.
 */
package com.mz.mi.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mz.mi.callback.ResultCallback;

/**
 * 确认弹框：左按钮回调 1，右按钮回调 2；右按钮文字为空时只有左按钮。
 */
public class ConfirmDialog extends ButtonDialog {
    /**
     * Null means no colour was requested, so the layout's default colour stays.
     */
    private Integer buttonTextColor;

    public ConfirmDialog(Context context, int theme, String title, String message,
                         String leftText, String rightText, ResultCallback callback) {
        super(context, theme, title, message, leftText, rightText, callback);
    }

    /** 支付密码错误：重新输入(1) / 忘记密码(2) */
    public ConfirmDialog(Context context, int theme, String message, ResultCallback callback) {
        this(context, theme, null, message, "重新输入", "忘记密码", callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyButtonTextColor();
    }

    /** 设置主按钮（有右按钮时为右按钮，否则为唯一的左按钮）的文字颜色 */
    public void setButtonTextColor(int color) {
        buttonTextColor = color;
        // Before onCreate the buttons don't exist yet, so the colour is stored and applied there
        // instead.
        if (leftButton != null) {
            applyButtonTextColor();
        }
    }

    private void applyButtonTextColor() {
        // The value goes straight to setTextColor, so it must be a colour value, not a resource
        // id.
        if (buttonTextColor != null) {
            (TextUtils.isEmpty(rightText) ? leftButton : rightButton).setTextColor(buttonTextColor);
        }
    }
}
