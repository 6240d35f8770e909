/*
 * Static holder for the process Application, so code without its own Context can read colours and
 * strings.
 */
package com.cydatix.stl.util;

import android.app.Application;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

/**
 * 全局 application context，LfApplication.onCreate 中 init
 */
public final class ContextHolder {

    /**
     * Null until init runs; getApplication and getContext then return null, while getColor and
     * getString throw NullPointerException.
     */
    private static Application application;

    private ContextHolder() {
    }

    /**
     * Each call overwrites the stored Application; nothing prevents a second call.
     */
    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Returns the same Application object, typed as Context.
     */
    public static Context getContext() {
        return application;
    }

    public static int getColor(@ColorRes int colorId) {
        return ContextCompat.getColor(application, colorId);
    }

    public static String getString(@StringRes int stringId) {
        return application.getString(stringId);
    }
}
