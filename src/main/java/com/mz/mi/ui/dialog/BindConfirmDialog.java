/*
 * A single-button dialog that cannot be cancelled, so the user has to press its button. That
 * button reports the type string instead of 1.
 */
package com.mz.mi.ui.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.mz.mi.R;
import com.mz.mi.callback.ResultCallback;

/**
 * 微信绑定 / 注册成功弹框。allMsg 中的 partMsg 高亮显示；点击按钮回调 type（"wxBind" 或 "register"）。
 */
public class BindConfirmDialog extends ButtonDialog {
    private final String type;

    public BindConfirmDialog(Context context, int theme, String allMsg, String partMsg, String type,
                             ResultCallback callback) {
        // Any type other than wxBind, including null, gets the registration title.
        super(context, theme, "wxBind".equals(type) ? "绑定成功" : "注册成功",
                highlight(context, allMsg, partMsg), "确定", null, callback);
        this.type = type;
        setCancelable(false);
    }

    /**
     * Example: allMsg 恭喜获得红包 with partMsg 红包 finds index 4 and colours characters 4 up to 6. Only
     * the first match is highlighted, and a missing or unmatched partMsg leaves the text plain.
     */
    private static CharSequence highlight(Context context, String allMsg, String partMsg) {
        if (TextUtils.isEmpty(allMsg)) {
            // With no full message, the part is shown alone and unstyled.
            return partMsg;
        }
        SpannableString text = new SpannableString(allMsg);
        int start = TextUtils.isEmpty(partMsg) ? -1 : allMsg.indexOf(partMsg);
        if (start >= 0) {
            text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.tv_orange)),
                    start, start + partMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    @Override
    protected Object singleResult() {
        return type;
    }
}
