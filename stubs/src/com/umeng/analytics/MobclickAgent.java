// Stand-in for the Umeng analytics SDK (not served by any registry): only what this app calls.
package com.umeng.analytics;

import android.content.Context;

/** Nothing is counted or sent. */
public class MobclickAgent {

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
