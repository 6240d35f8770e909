/*
 * Reports which process and thread the code runs on and posts work to the main thread.
 * getProcessName matches the current pid against the running app processes and falls back to the
 * application info's process name; isMainProcess compares that name with the package name.
 */
package com.cydatix.stl.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

/**
 * 进程、线程工具
 */
public final class ProcessUtils {

    /**
     * Created once when the class loads and bound to the main looper, so every post from any
     * thread runs on the UI thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ProcessUtils() {
    }

    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getApplicationInfo().processName;
    }

    /** 主进程名与包名相同 */
    public static boolean isMainProcess(Context context) {
        String name = getProcessName(context);
        // An empty name counts as the main process, so a failed lookup never makes the main
        // process look like a secondary one.
        return TextUtils.isEmpty(name) || TextUtils.equals(name, context.getPackageName());
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnUiThread(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }
}
