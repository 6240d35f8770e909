package com.mz.mi.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * log and logTagged discard their arguments, so nothing is written.
 */
public class LogUtils {

    private final static ExecutorService executor = Executors.newCachedThreadPool();

    public LogUtils() {

    }

    public static void log(String message) {
    }

    public static void logTagged(final String tag, final String message) {
    }
}
