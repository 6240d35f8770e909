/*
 * Formats millisecond timestamps with a SimpleDateFormat pattern in the China locale, and turns
 * month numbers into Chinese numerals; the text and current-time overloads all end in format(long,
 * String).
 */
package com.mz.mi.common_base.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化；时间为毫秒数
 */
public class DateUtils {

    private static final String[] CHINESE_NUMBERS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};

    public static String format(long millis, String pattern) {
        // A new formatter is built on each call because SimpleDateFormat keeps mutable state and
        // can't be shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** 毫秒数的文本；不是数字时原样返回 */
    public static String format(String millis, String pattern) {
        // isDigitsOnly rejects a sign or a decimal point, so "-1" or "1.5" is returned unchanged.
        if (TextUtils.isEmpty(millis) || !TextUtils.isDigitsOnly(millis)) {
            return millis == null ? "" : millis;
        }
        return format(Long.parseLong(millis), pattern);
    }

    /** 当前时间按 pattern 格式化 */
    public static String getCurrentDate(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    /** 月份 "1".."12" 转成汉字 "一".."十二" */
    public static String formatMonth(String month) {
        // month must be "1" to "12": "3" gives index 2, "三"; anything else throws.
        return CHINESE_NUMBERS[Integer.parseInt(month) - 1];
    }
}
