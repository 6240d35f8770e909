/*
 * Each double is turned into a BigDecimal through Double.toString, so its short decimal form is
 * used rather than its exact binary value, and each result is turned back into a double.
 */
package com.mz.mi.util;

import java.math.BigDecimal;

/** 金额运算，用 BigDecimal 免去 double 的误差 */
public class DecimalUtils {

    /** 保留 scale 位小数（四舍五入），空或非数字得 "" */
    public static String format(String number, int scale) {
        try {
            return new BigDecimal(number.trim()).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            return "";
        }
    }

    public static double round(double value, int scale) {
        // E.g. round(2.675, 2) gives 2.68 because the text "2.675" is rounded half up; add(0.1,
        // 0.2) likewise gives 0.3.
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double add(double a, double b) {
        return new BigDecimal(Double.toString(a)).add(new BigDecimal(Double.toString(b))).doubleValue();
    }

    public static double multiply(double a, double b) {
        return new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b))).doubleValue();
    }

    /** roundingMode 取 BigDecimal.ROUND_* 的值 */
    public static double divide(double a, double b, int scale, int roundingMode) {
        // A b of 0 throws ArithmeticException.
        return new BigDecimal(Double.toString(a)).divide(new BigDecimal(Double.toString(b)), scale, roundingMode).doubleValue();
    }
}
