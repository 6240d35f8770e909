/*
 * Reads install-time facts about this package through the PackageManager, using the context held
 * by ContextHolder. Failed lookups return an empty string or null instead of throwing.
 */
package com.cydatix.base.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cydatix.stl.util.ContextHolder;

/**
 * 安装包信息：版本名、渠道（meta-data UMENG_CHANNEL）
 */
public final class AppInfoHelper {

    private AppInfoHelper() {
    }

    public static String getVersionName() {
        Context context = ContextHolder.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getChannel() {
        Object channel = getMetaData("UMENG_CHANNEL");
        // String.valueOf covers non-string values: a channel written as 123 in the manifest is
        // read back as an Integer and returned as "123".
        return channel == null ? "" : String.valueOf(channel);
    }

    /** 应用的 meta-data 值，没有时为 null */
    public static Object getMetaData(String name) {
        Context context = ContextHolder.getContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData is null when the manifest declares no meta-data at all.
            return metaData == null ? null : metaData.get(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
