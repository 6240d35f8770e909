/*
 * Keeps one process-wide count of live web pages. All three methods lock on the class, so calls
 * from any thread change or read the count one at a time, and each change is logged.
 */
package com.cydatix.lib.h5;

/**
 * 记录当前存活的网页页面数
 */
public final class WebViewTracker {

    private static int count;

    private WebViewTracker() {
    }

    public static synchronized void attach() {
        count++;
        H5Log.logger.debug("web page attach, count=%d", count);
    }

    public static synchronized void detach() {
        // An unmatched detach leaves the count at 0 instead of going negative.
        if (count > 0) {
            count--;
        }
        H5Log.logger.debug("web page detach, count=%d", count);
    }

    public static synchronized int getCount() {
        return count;
    }
}
