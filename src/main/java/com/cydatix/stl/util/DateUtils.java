/*
 * Formats epoch milliseconds as text in a caller-chosen pattern.
 */
package com.cydatix.stl.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    private DateUtils() {
    }

    /** 毫秒时间按 pattern 格式化，pattern 见 DateFormats */
    public static String format(String pattern, long millis) {
        // A new SimpleDateFormat per call avoids sharing an instance across threads; the time zone
        // is the device default.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
