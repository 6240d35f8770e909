/*
 * Installs itself as the process-wide uncaught-exception handler and remembers the handler it
 * replaced. On a crash it logs the full stack trace under the "CrashHandler" tag, then either
 * hands off to the previous handler or kills the process. The single shared instance is created
 * when the class loads.
 */
package com.mz.mi;

import android.annotation.SuppressLint;
import android.content.Context;

import com.mz.mi.util.LogUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance = new CrashHandler();
    @SuppressLint("SimpleDateFormat")
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        if (null == instance) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        // The previous handler must be read before this one is installed; swapping the two calls
        // would store this object as its own fallback.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtils.logTagged("CrashHandler", getStackTrace(ex));
        // handleException is true for every non-null throwable. So the previous handler is reached
        // only when ex is null and a handler was saved; in every other case the process is killed
        // and exits with status 1.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    private String getStackTrace(Throwable th) {
        String error = "";
        try {
            final Writer result = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(result);
            th.printStackTrace(printWriter);
            printWriter.close();
            error = result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return error;
    }

    private boolean handleException(Throwable ex) {
        return null != ex;
    }
}
