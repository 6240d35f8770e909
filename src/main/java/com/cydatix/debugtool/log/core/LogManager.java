/*
 * Passes runtime and network entries to every registered sink. All writes run on one background
 * thread, in the order they were submitted.
 */
package com.cydatix.debugtool.log.core;

import com.cydatix.debugtool.log.entity.NetworkLog;
import com.cydatix.stl.log.LogAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 把运行日志和网络日志交给各个 Sink 写库；写入在单独的线程上按顺序进行，记录开关见 LogFactory
 */
public final class LogManager implements LogAdapter {

    private static final LogManager instance = new LogManager();

    /**
     * Copy-on-write lets addSink run while the writer is iterating; each write sees the sinks
     * present when its loop began.
     */
    private final List<Sink> sinks = new CopyOnWriteArrayList<>();
    /**
     * A single thread keeps database writes in order and off the caller's thread.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();

    private LogManager() {
    }

    public static LogManager getInstance() {
        return instance;
    }

    public void addSink(Sink sink) {
        sinks.add(sink);
    }

    @Override
    public boolean isLoggable(int priority) {
        // Ignores priority, so the shared switch alone decides.
        return LogFactory.getLogger().isEnabled();
    }

    @Override
    public void log(final int priority, final String tag, final String message) {
        // Does not check the switch itself, unlike logNetwork.
        writer.execute(new Runnable() {
            @Override
            public void run() {
                for (Sink sink : sinks) {
                    sink.onLog(priority, tag, message);
                }
            }
        });
    }

    public void logNetwork(final NetworkLog log) {
        // When the switch is off, entries are dropped before they are queued.
        if (!LogFactory.getLogger().isEnabled()) {
            return;
        }
        writer.execute(new Runnable() {
            @Override
            public void run() {
                for (Sink sink : sinks) {
                    sink.onNetwork(log);
                }
            }
        });
    }

    /** 日志落地端，在写入线程上调用 */
    public interface Sink {
        void onLog(int priority, String tag, String message);

        void onNetwork(NetworkLog log);
    }
}
