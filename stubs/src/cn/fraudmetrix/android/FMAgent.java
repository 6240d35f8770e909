// Stand-in for the older Tongdun fraud-detection SDK (not served by any registry): only what this app calls.
package cn.fraudmetrix.android;

import android.os.Build;

public class FMAgent {

    /** The device fingerprint, made locally from the device model; nothing is sent. */
    public static String onEvent() {
        return cn.tongdun.android.shell.FMAgent.blackBox(Build.MANUFACTURER + "/" + Build.MODEL);
    }
}
