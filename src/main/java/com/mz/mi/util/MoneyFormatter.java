/*
 * Parses numeric strings and formats them for display as grouped amounts, percentages and
 * multiples, and checks strings against two digit regexes. Most formatters return "" for empty or
 * unparseable input. format is the exception: it throws on non-numeric text. DecimalFormat and
 * String.format use the default locale's symbols, so the separators can differ by device locale.
 */
package com.mz.mi.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoneyFormatter {
    /**
     * Returns 0 for null, empty or unparseable text, e.g. "abc" gives 0.
     */
    public static double parseAmount(String str) {
        double result = 0;
        if (!TextUtils.isEmpty(str)) {
            try {
                result = Double.parseDouble(str);
            } catch (Exception e) {
                LogUtils.log("========double 解析出错");
            }

        }

        return result;
    }

    /**
     * 是否是0到9的数字，否则返回false
     *
     * @param str
     * @return
     */
    public static boolean isDigitsOnly(String str) {
        // The "*" quantifier also matches nothing, so an empty string returns true.
        final String REGEX_CORRECT_NUMBER = "[0-9]*";
        Pattern pattern = Pattern.compile(REGEX_CORRECT_NUMBER);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /// 判断是否为数字类型、包括浮点型
    public static boolean isNumeric(String str) {
        // Accepts an optional sign followed by any mix of digits and dots. So "1.2.3", ".", "-"
        // and "" all match, and a later Double.parseDouble can still fail on them.
        Pattern pattern = Pattern.compile("^[-\\+]?[.\\d]*$");
        return pattern.matcher(str).matches();
    }

    /**
     * is2: 是否需要保留2位小数
     **/
    @SuppressLint("DefaultLocale")
    public static String format(String number, boolean is2) {
        // The non-decimal branch truncates through an int cast: "1234.9" gives "1,234", and values
        // above Integer.MAX_VALUE saturate to 2,147,483,647. Non-numeric input throws
        // NumberFormatException to the caller.
        if (TextUtils.isEmpty(number)) {
            return "";
        } else if (is2) {
            return String.format("%,.2f", Double.parseDouble(number)); //格式化1,000.00
        } else {
            int n = (int) Double.parseDouble(number);
            return String.format("%,d", n); //格式化1,000
        }
    }

    /**
     * 格式化为 #,##0.00
     */
    public static String formatMoney(String money) {
        String str = "";
        // Gives "1234.5" → "1,234.50" and "0.5" → "0.50", rounding half-even.
        DecimalFormat df = new DecimalFormat("#,##0.00");
        try {
            if (!TextUtils.isEmpty(money)) {
                str = df.format(Double.parseDouble(money));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


    ///// 百分率显示
    public static String formatRate(String money) {
        String str = "";
        DecimalFormat df = new DecimalFormat("0.00");
        try {
            if (!TextUtils.isEmpty(money)) {
                // Scales a fraction to a percentage with no "%" sign, e.g. "0.0825" gives "8.25".
                str = df.format(Double.parseDouble(money) * 100);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


    ///百分率保留一位小数
    public static String formatRangeRate(String money) {

        String str = "";
        DecimalFormat df = new DecimalFormat("0.0");
        try {
            if (!TextUtils.isEmpty(money)) {
                // Same as formatRate with one decimal, e.g. "0.12" gives "12.0".
                str = df.format(Double.parseDouble(money) * 100);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /** 倍数，如 2.0 → "2"，1.5 → "1.5" */
    public static String formatMultiple(double multiple) {
        // Rounds half-even to at most one decimal, so 1.25 gives "1.2" and 1.26 gives "1.3".
        return new DecimalFormat("0.#").format(multiple);
    }

}
