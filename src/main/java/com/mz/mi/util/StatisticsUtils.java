/*
 * Sends analytics events and page visits to MobclickAgent. Event keys are mapped to display names
 * through EventPageNames, and init must load that table before lookups can find anything.
 */
package com.mz.mi.util;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

/**
 * 统计：事件 key 经 event_page_name_key.properties 换成事件名后交给 MobclickAgent，表里没有的 key 原样上报。
 */
public class StatisticsUtils {

    public static void init(Context context) {
        EventPageNames.loadProperties(context.getApplicationContext());
    }

    public static void onEvent(Context context, String key) {
        String eventName = EventPageNames.getEventPageName(context, key);
        // A null or empty lookup result falls back to the raw key, so a key missing from the table
        // is still reported under its own name.
        MobclickAgent.onEvent(context, TextUtils.isEmpty(eventName) ? key : eventName);
    }

    /** value：产品编号、链接等，记入日志 */
    public static void onEvent(Context context, String key, String value) {
        // The value is written only to the local log; the analytics event carries just the key.
        LogUtils.log("event " + key + "=" + value);
        onEvent(context, key);
    }

    public static void onPageStart(Context context, String pageName) {
        // Each call pairs the page-level call with the activity-level session call, so every
        // onPageStart needs a matching onPageEnd with the same page name.
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(context);
    }

    public static void onPageEnd(Context context, String pageName) {
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(context);
    }
}
