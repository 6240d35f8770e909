/*
 * Shows short toasts with ContextHolder's context, so callers need no Activity.
 */
package com.mz.mi.common_base.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.cydatix.stl.util.ContextHolder;

public class ToastUtil {

    /**
     * 空文本不提示
     */
    public static void show(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(ContextHolder.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        // The resource is resolved to text first, so an empty string is skipped the same way.
        show(ContextHolder.getString(resId));
    }
}
