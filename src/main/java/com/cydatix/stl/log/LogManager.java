/*
 * A static hub that sends every log line to each registered adapter, adding a shared prefix to the
 * tag.
 */
package com.cydatix.stl.log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 日志分发：各 TagLogger 的输出交给已添加的 LogAdapter
 */
public final class LogManager {

    /**
     * Copy-on-write lets log calls on any thread iterate while adapters are being added, with no
     * locking.
     */
    private static final List<LogAdapter> adapters = new CopyOnWriteArrayList<>();

    private static String tagPrefix = "";

    private LogManager() {
    }

    public static void init(String prefix) {
        // Removes all adapters, so init must run before addAdapter or it throws away the ones
        // already added.
        tagPrefix = prefix == null ? "" : prefix;
        adapters.clear();
    }

    public static void addAdapter(LogAdapter adapter) {
        adapters.add(adapter);
    }

    public static void log(int priority, String tag, String message) {
        // With no adapters registered, log lines are silently dropped.
        for (LogAdapter adapter : adapters) {
            if (adapter.isLoggable(priority)) {
                // Each adapter filters for itself. For example, prefix "app-" and tag "ui" give
                // the tag "app-ui".
                adapter.log(priority, tagPrefix + tag, message);
            }
        }
    }
}
