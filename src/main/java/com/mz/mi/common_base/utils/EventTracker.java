/*
 * Forwards counted events and page start and end markers to Umeng's MobclickAgent, so callers
 * don't touch the SDK directly.
 */
package com.mz.mi.common_base.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 统计埋点
 */
public class EventTracker {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * 带标签的事件，如点击的链接
     */
    public static void onEventValue(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    public static void onPageStart(Context context, String pageName) {
        // Page duration is measured between this call and onPageEnd, so both must use the same
        // pageName.
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }
}
