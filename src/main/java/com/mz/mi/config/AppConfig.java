/*
 * Holds process-wide static flags that screens set and read to signal each other, plus a lazily
 * created singleton that reaches the settings through ConfigManager. The flags are plain mutable
 * statics with no synchronisation, so they are meant for the main thread.
 */
package com.mz.mi.config;

import android.content.Context;

import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.prefs.PrefsHelper;

/**
 * 旧版页面用的全局配置：设置存储（同 ConfigManager）和页面间的返回标志
 */
public class AppConfig {
    /** 关闭页面后要切到的首页 tab */
    public static int currentTab = 0;
    public static boolean backToTabOne = false;
    public static boolean backToTabThree = false;
    /** 钱包页：被迫下线、需要登录时关闭，restartCode 记下原因（1 下线，3 登录） */
    public static boolean forceLogout = false;
    public static boolean needLogin = false;
    public static int restartCode = 0;
    /** 钱包页：赎回或购买完成后关闭，pendingResult 记下原因（1 赎回，3 购买） */
    public static boolean redeemFinished = false;
    public static boolean buyFinished = false;
    public static int pendingResult = 0;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AppConfig instance;
    private final Context context;

    private AppConfig(Context context) {
        // Keeps the application context, so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context is the one kept; later contexts are ignored.
     */
    public static AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig(context);
        }
        return instance;
    }

    /**
     * Delegates on every call, so it returns whatever ConfigManager holds at that moment.
     */
    public PrefsHelper getSettings() {
        return ConfigManager.getInstance(context).getSettings();
    }
}
