package com.mz.mi.common_base.util;

import android.util.Log;

import com.mz.mi.common_base.helper.Config;

/**
 * 调试日志，只在 Config.LOGDEBUG 打开时输出
 */
public class LogUtils {

    private static final String TAG = "MZ";

    public static void debug(String msg) {
        if (Config.LOGDEBUG) Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        if (Config.LOGDEBUG) Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        if (Config.LOGDEBUG) Log.e(TAG, String.valueOf(msg));
    }
}
