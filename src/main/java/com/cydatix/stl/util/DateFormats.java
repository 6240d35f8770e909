/*
 * Shared pattern strings for SimpleDateFormat, such as a full date with time to the second.
 */
package com.cydatix.stl.util;

/** 日期格式 */
public final class DateFormats {
    public static final String FULL_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private DateFormats() {
    }
}
