/*
 * Wrapper around String.format with a fixed locale.
 */
package com.cydatix.stl.util.text;

import java.util.Locale;

public final class StringFormatter {

    private StringFormatter() {
    }

    /** 与 String.format 相同，数字不受系统语言影响 */
    public static String format(String format, Object... args) {
        // Locale.US keeps digits ASCII and the decimal separator a dot, so %.2f of 1.5 gives 1.50.
        return String.format(Locale.US, format, args);
    }
}
