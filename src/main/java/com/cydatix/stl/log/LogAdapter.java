/*
 * An output target for log lines. It is asked before each line whether that priority should be
 * written.
 */
package com.cydatix.stl.log;

/** 日志输出端 */
public interface LogAdapter {
    boolean isLoggable(int priority);

    void log(int priority, String tag, String message);
}
