/*
 * Decides whether the app runs as a debug build by reading the FLAG_DEBUGGABLE bit of the
 * application info.
 */
package com.cydatix.stl.env;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.cydatix.stl.util.ContextHolder;

/**
 * 运行环境：debuggable 包即调试环境
 */
public final class AppEnv {

    private AppEnv() {
    }

    public static boolean isDebuggable(Context context) {
        // A null context counts as not debuggable instead of failing.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebug() {
        return isDebuggable(ContextHolder.getContext());
    }
}
