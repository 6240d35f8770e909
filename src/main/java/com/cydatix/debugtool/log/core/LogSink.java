/*
 * Stores every runtime log entry as a RuntimeLog row and ignores network entries.
 */
package com.cydatix.debugtool.log.core;

import android.util.Log;

import com.cydatix.debugtool.log.db.LogDatabase;
import com.cydatix.debugtool.log.entity.NetworkLog;
import com.cydatix.debugtool.log.entity.RuntimeLog;

import java.util.Date;

/**
 * 运行日志写入 log-runtime 表
 */
public class LogSink implements LogManager.Sink {

    /**
     * Indexed by Android Log priority: VERBOSE is 2, so slots 0 and 1 are padding, and ASSERT at 7
     * maps to A.
     */
    private static final String[] LEVELS = {"V", "V", "V", "D", "I", "W", "E", "A"};

    private final LogDatabase database;

    public LogSink(LogDatabase database) {
        this.database = database;
    }

    @Override
    public void onLog(int priority, String tag, String message) {
        RuntimeLog log = new RuntimeLog();
        // Priority 4 gives LEVELS[4], which is I; out-of-range values, e.g. 9, are stored as their
        // number.
        log.level = priority >= Log.VERBOSE && priority <= Log.ASSERT ? LEVELS[priority] : String.valueOf(priority);
        log.tag = tag;
        log.message = message;
        log.time = new Date();
        database.insert(RuntimeLog.class, log);
    }

    @Override
    public void onNetwork(NetworkLog log) {
    }
}
