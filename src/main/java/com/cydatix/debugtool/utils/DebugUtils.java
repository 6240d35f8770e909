/*
 * Static debug helpers: reading the app's build number, and restarting the app after a toast by
 * scheduling the launch activity with AlarmManager and then finishing the task and killing the
 * process.
 */
package com.cydatix.debugtool.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.cydatix.base.helper.AppInfoHelper;
import com.cydatix.base.helper.ToastHelper;

public final class DebugUtils {

    private DebugUtils() {
    }

    /** 构建号：meta-data BUILD_NUMBER，没有时为 versionCode */
    public static String getBuildNumber() {
        Object build = AppInfoHelper.getMetaData("BUILD_NUMBER");
        if (build != null) {
            return String.valueOf(build);
        }
        // Without BUILD_NUMBER meta-data the package versionCode is used; "0" is returned only if
        // the app's own package lookup fails.
        try {
            Context context = com.cydatix.stl.util.ContextHolder.getContext();
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /** 提示 message，delayMillis 后结束进程并由系统重新打开启动页 */
    public static void restartApp(final Activity activity, String message, long delayMillis) {
        ToastHelper.show(message);
        // The application context serves the package manager, pending intent and alarm; the
        // activity is needed only for finishAffinity.
        final Context context = activity.getApplicationContext();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                // With no launch intent nothing is scheduled, yet the process is still killed, so
                // the app just closes.
                if (launch != null) {
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PendingIntent pending = PendingIntent.getActivity(context, 0, launch,
                            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // The alarm fires 100 ms from now, after the kill below, and the NEW_TASK and
                    // CLEAR_TASK flags start the launch activity in a fresh task.
                    alarm.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pending);
                }
                activity.finishAffinity();
                Process.killProcess(Process.myPid());
            }
        }, delayMillis);
    }
}
