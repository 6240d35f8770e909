/*
 * Null-tolerant string checks, plus a cleanup step for text that arrives from the server.
 */
package com.mz.mi.util;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    /** null、空串或只有空白 */
    public static boolean isBlank(String str) {
        // Unlike isEmpty, a string such as "  " counts as blank, because it is trimmed before its
        // length is tested.
        return str == null || str.trim().length() == 0;
    }

    /** 服务端文本里转义的换行 "\n" 换成真正的换行 */
    public static String formatText(String text) {
        // Replaces the two characters backslash and n with a newline; null gives "" rather than
        // null.
        return text == null ? "" : text.replace("\\n", "\n");
    }
}
