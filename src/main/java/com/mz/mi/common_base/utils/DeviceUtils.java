/*
 * Reads the system's low-RAM flag through the ActivityManager of the context held by
 * ContextHolder.
 */
package com.mz.mi.common_base.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.cydatix.stl.util.ContextHolder;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * 系统标记的低内存设备（多为小屏低配机）
     */
    public static boolean isLowEndDevice() {
        ActivityManager am = (ActivityManager) ContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service counts as not low-end.
        return am != null && am.isLowRamDevice();
    }
}
