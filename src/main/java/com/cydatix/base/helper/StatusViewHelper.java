/*
 * Colours both an optional in-layout status placeholder view and, on API 21 and later, the system
 * status bar itself.
 */
package com.cydatix.base.helper;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

/**
 * 状态栏颜色：设置状态栏占位 view 的背景，5.0 以上同时设置系统状态栏
 */
public final class StatusViewHelper {

    private StatusViewHelper() {
    }

    public static void setColor(Activity activity, int statusViewId, int color) {
        View statusView = activity.findViewById(statusViewId);
        if (statusView != null) {
            statusView.setBackgroundColor(color);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public static void setColorString(Activity activity, int statusViewId, String color) {
        // Color.parseColor accepts forms like "#FF0000" and throws IllegalArgumentException for
        // text it can't parse.
        setColor(activity, statusViewId, Color.parseColor(color));
    }
}
