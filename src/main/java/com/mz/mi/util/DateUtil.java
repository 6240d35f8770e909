/*
 * Date helpers built on SimpleDateFormat and Calendar: format the current or a given time with a
 * pattern, shift today by a number of days, build labels for the seven days before today, format a
 * 13-character millisecond timestamp string, and map 1 to 12 to Chinese numerals. Every formatter
 * is created per call and is not shared.
 */
package com.mz.mi.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 按指定格式格式化当前时间
     *
     * @param format
     * @return
     */
    public static String formatNow(String format) {
        Date now = new Date();
        // A new SimpleDateFormat on each call avoids sharing that non-thread-safe class between
        // threads; an invalid pattern throws IllegalArgumentException.
        SimpleDateFormat localDateFormat = new SimpleDateFormat(format,
                Locale.getDefault());
        String strDate = localDateFormat.format(now);
        return strDate;
    }

    /**
     * 按指定格式格式化指定时间
     *
     * @param date
     * @param format
     * @return
     */
    public static String formatDate(Date date, String format) {
        SimpleDateFormat localDateFormat = new SimpleDateFormat(format,
                Locale.getDefault());
        String strDate = localDateFormat.format(date);
        return strDate;
    }

    /**
     * The time of day is kept, and Calendar carries month and year boundaries; a negative days
     * value moves back in time.
     */
    public static Date getDateAfterDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    public static String[] getRecentDayLabels() {
        String[] labels = new String[7];
        int days = -7;
        // i runs from -7 to -1, so index 7+i fills 0 through 6: labels[0] is seven days ago,
        // labels[6] is yesterday, and today is not included.
        for (int i = days; i < 0; i++) {
            //将时间往前推
            Date date = DateUtil.getDateAfterDays(i);
            //该时间进行格式化
            String format = DateUtil.formatDate(date, "MM.dd");
            labels[7 + i] = format;
        }
        return labels;
    }

    /**
     * 格式化时间戳
     *
     * @param source 源时间戳
     * @param format 格式
     * @return 格式化后的字符串
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatTimestamp(String source, String format) {
        String value = "";
        try {
            // Input that fails the length check returns "" without parsing.
            if (isTimestamp(source)) {
                SimpleDateFormat dateformat = new SimpleDateFormat(
                        format);
                // A 13-character string that is not numeric makes Long.valueOf throw; the catch
                // logs it and "" is returned.
                value = dateformat.format(new Date(Long.valueOf(source)));
            } else {
                value = "";
            }
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
        return value;
    }

    /**
     * Only the length is checked, so "abcdefghijklm" passes, and a null source throws inside the
     * try and yields false.
     */
    private static boolean isTimestamp(String source) {
        boolean result = false;
        try {
            if (source.length() == 13) {
                result = true;
        }
        }catch (Exception ex){
        }
        return result;
    }

    public static String toChineseNumber(String data) {
        String datastr;
        // Non-numeric input throws NumberFormatException out of this method, because nothing
        // catches it here.
        int instrumental = Integer.parseInt(data);
        switch (instrumental) {
            case 1:
                datastr = "一";
                break;
            case 2:
                datastr = "二";
                break;
            case 3:
                datastr = "三";
                break;
            case 4:
                datastr = "四";
                break;
            case 5:
                datastr = "五";
                break;
            case 6:
                datastr = "六";
                break;
            case 7:
                datastr = "七";
                break;
            case 8:
                datastr = "八";
                break;
            case 9:
                datastr = "九";
                break;
            case 10:
                datastr = "十";
                break;
            case 11:
                datastr ="十一";
                break;
            case 12:
                datastr ="十二";
                break;
            // Any number outside 1 to 12, including 0 and negatives, maps to "".
            default:
                datastr = "";
        }
        return datastr;
    }
}
