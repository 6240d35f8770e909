/*
 * A logger bound to one tag. It formats messages with String.format and passes them to LogManager
 * at the matching Android priority.
 */
package com.cydatix.stl.log;

import android.util.Log;

/**
 * 带 tag 的日志，message 按 String.format 格式化
 */
public class TagLogger {

    private final String tag;

    public TagLogger(String tag) {
        this.tag = tag;
    }

    public void debug(String format, Object... args) {
        LogManager.log(Log.DEBUG, tag, format(format, args));
    }

    public void info(String format, Object... args) {
        LogManager.log(Log.INFO, tag, format(format, args));
    }

    public void warn(String format, Object... args) {
        LogManager.log(Log.WARN, tag, format(format, args));
    }

    public void error(String format, Object... args) {
        LogManager.log(Log.ERROR, tag, format(format, args));
    }

    /**
     * Logs the full stack trace text at error priority. logException below is the same call.
     */
    public void error(Throwable e) {
        LogManager.log(Log.ERROR, tag, Log.getStackTraceString(e));
    }

    public void logException(Throwable e) {
        error(e);
    }

    /**
     * Logs at debug priority, the same as debug.
     */
    public void log(String format, Object... args) {
        LogManager.log(Log.DEBUG, tag, format(format, args));
    }

    private static String format(String format, Object... args) {
        // With no arguments the format is returned as is, so a '%' in plain text is never parsed.
        // A null format becomes "null".
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }
}
