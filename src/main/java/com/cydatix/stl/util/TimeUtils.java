/*
 * Turns a millisecond count into a seconds string.
 */
package com.cydatix.stl.util;

import java.math.BigDecimal;

public final class TimeUtils {

    private TimeUtils() {
    }

    /** 1500 -> "1.5"，保留到毫秒 */
    public static String millisToSeconds(long millis) {
        // valueOf(millis, 3) shifts the point three places: 1500 gives 1.500, stripped to 1.5;
        // 20000 strips to 2E+1, which toPlainString prints as 20.
        return BigDecimal.valueOf(millis, 3).stripTrailingZeros().toPlainString();
    }
}
