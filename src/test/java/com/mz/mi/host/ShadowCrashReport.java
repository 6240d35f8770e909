/*
 * Replaces the crash reporter's start with a call that does nothing, so no contact with its server
 * is made under Robolectric.
 */
package com.mz.mi.host;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: on a device Bugly's crash reporter starts by contacting its server; runs and
 * tests here reach no outside server, so under Robolectric its start does nothing.
 */
@Implements(className = "com.tencent.bugly.crashreport.CrashReport")
public class ShadowCrashReport {

    /**
     * The empty body means none of the arguments are read or stored.
     */
    @Implementation
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
