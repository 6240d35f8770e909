/*
 * Rounds values half-up through BigDecimal, either as text or as a double.
 */
package com.mz.mi.common_base.utils;

import java.math.BigDecimal;

/**
 * 小数位处理
 */
public class DecimalUtils {

    /** 保留 scale 位小数（四舍五入），不是数字时原样返回 */
    public static String keepDecimal(String value, int scale) {
        try {
            // Example: " 2.345 " with scale 2 gives "2.35". toPlainString keeps results out of
            // exponent form, and null or non-numeric text is caught and returned as given.
            return new BigDecimal(value.trim()).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            return value;
        }
    }

    /** 保留 scale 位小数（四舍五入） */
    public static double round(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
