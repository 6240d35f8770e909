/*
 * Logs page resume and pause events plus time on screen, using elapsedRealtime so wall-clock
 * changes don't skew it.
 */
package com.cydatix.base.helper;

import android.os.SystemClock;

import com.cydatix.base.log.Logger;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 页面停留统计：resume 记时，pause 时记录停留时长
 */
public final class PageTracker {

    /**
     * Weak keys let pages that never pause be collected.
     */
    private static final Map<Object, Long> resumeTimes = new WeakHashMap<>();

    private PageTracker() {
    }

    public static synchronized void onPageResume(Object page) {
        resumeTimes.put(page, SystemClock.elapsedRealtime());
        Logger.event.info("page resume %s", page.getClass().getSimpleName());
    }

    public static synchronized void onPagePause(Object page) {
        Long start = resumeTimes.remove(page);
        // For example, resume at 10000 and pause at 12500 logs 2500 ms; with no recorded resume it
        // logs 0.
        long duration = start == null ? 0 : SystemClock.elapsedRealtime() - start;
        Logger.event.info("page pause %s, stayed %d ms", page.getClass().getSimpleName(), duration);
    }
}
