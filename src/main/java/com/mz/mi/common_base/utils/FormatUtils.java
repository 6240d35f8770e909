package com.mz.mi.common_base.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 金额、利率格式化；空或非数字输入得到 ""
 */
public class FormatUtils {

    /**
     * Matches "", "12", "12.", ".5" and "."; it rejects a second point or any sign.
     */
    private static final Pattern AMOUNT_INPUT = Pattern.compile("^\\d*\\.?\\d*$");

    /**
     * 金额：#,##0.00，如 "1234.5" -> "1,234.50"
     */
    public static String formatMoney(String money) {
        return formatMoney(money, true);
    }

    /**
     * 金额千分位：keepDecimals 为 true 保留两位小数（"1234.5" -> "1,234.50"），否则舍去小数（"1999.99" -> "1,999"）
     */
    public static String formatMoney(String money, boolean keepDecimals) {
        if (keepDecimals) {
            return format(money, "#,##0.00");
        }
        String whole = format(money, "#,##0.00");
        // Drops the last three characters, i.e. ".00" style decimals: "1,999.99" becomes "1,999".
        // An empty result stays empty so substring never sees a short string.
        return whole.isEmpty() ? "" : whole.substring(0, whole.length() - 3);
    }

    /**
     * 年化利率：小数转百分数 0.00，如 "0.085" -> "8.50"
     */
    public static String formatRate(String rate) {
        double value = toDouble(rate);
        return isValid(rate) ? format(new java.math.BigDecimal(String.valueOf(value)).movePointRight(2).toPlainString(), "0.00") : "";
    }

    /**
     * 元转分后的整数文本，如 "15050.0" -> "15050"
     */
    public static String formatCents(String cents) {
        return format(cents, "0");
    }

    private static String format(String value, String pattern) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            // Commas are removed first, so "1,234.5" parses as 1234.5. Only NumberFormatException
            // is caught.
            return new DecimalFormat(pattern).format(Double.parseDouble(value.replace(",", "")));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * 空或非数字为 0
     */
    public static double toDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value.replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 是数字，可以格式化
     */
    public static boolean isValid(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        try {
            Double.parseDouble(value.replace(",", ""));
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 金额输入中的文本：只有数字和至多一个小数点（可为空，小数位数由输入框自己截断）
     */
    public static boolean isValidAmount(String amount) {
        return amount != null && AMOUNT_INPUT.matcher(amount).matches();
    }
}
