/*
 * Lazily creates one shared LogSettings whose switch starts from the debug flag.
 */
package com.cydatix.debugtool.log.core;

import com.cydatix.stl.env.AppEnv;
import com.cydatix.stl.log.LogSettings;

/**
 * 调试日志的记录开关，调试包默认开启
 */
public final class LogFactory {

    private static LogSettings settings;

    private LogFactory() {
    }

    public static synchronized LogSettings getLogger() {
        // Set up once under the class lock; later setEnabled calls on the returned object change
        // the switch for every caller.
        if (settings == null) {
            settings = new LogSettings();
            settings.setEnabled(AppEnv.isDebug());
        }
        return settings;
    }
}
