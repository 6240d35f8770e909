/*
 * Small null-tolerant string helpers over TextUtils, with phone masking passed to AppInfoUtils.
 */
package com.mz.mi.common_base.utils;

import android.text.TextUtils;

/**
 * 字符串小工具
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    /** null 变成 "" */
    public static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** 手机号中间四位打码 */
    public static String formatPhone(String mobile) {
        return AppInfoUtils.maskMobile(mobile);
    }

    /** 服务端文本里转义的换行 "\n" 换成真正的换行 */
    public static String formatText(String text) {
        // The server sends a backslash followed by n; "a\\nb" in source becomes a and b on two
        // lines.
        return text == null ? "" : text.replace("\\n", "\n");
    }
}
