/*
 * A LogAdapter that writes to logcat through Log.println.
 */
package com.cydatix.stl.log.adapter;

import android.util.Log;

import com.cydatix.stl.log.LogAdapter;

/** 输出到 logcat；非调试包只输出 warn 及以上 */
public class AndroidLogAdapter implements LogAdapter {

    private final boolean debuggable;

    public AndroidLogAdapter(boolean debuggable) {
        this.debuggable = debuggable;
    }

    @Override
    public boolean isLoggable(int priority) {
        // A debuggable adapter writes every priority. Otherwise only WARN and above are written,
        // so debug and info lines are dropped.
        return debuggable || priority >= Log.WARN;
    }

    @Override
    public void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
