/*
 * A single-button ButtonDialog titled 使用说明, with a 我知道了 button and no callback, showing the given
 * message.
 */
package com.mz.mi.ui.dialog;

import android.content.Context;

/**
 * 优惠券说明弹框，点击外部可关闭
 */
public class MessageDialog3 extends ButtonDialog {

    public MessageDialog3(Context context, int theme, String message) {
        super(context, theme, "使用说明", message, "我知道了", null, null);
        setCanceledOnTouchOutside(true);
    }
}
