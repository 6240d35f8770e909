/*
 * A single-button ButtonDialog with the 温馨提示 title, a 我知道了 button and no callback.
 */
package com.mz.mi.ui.dialog;

import android.content.Context;

/**
 * 带标题的单按钮提示弹框
 */
public class MessageDialog2 extends ButtonDialog {

    public MessageDialog2(Context context, int theme, String message) {
        super(context, theme, "温馨提示", message, "我知道了", null, null);
    }
}
