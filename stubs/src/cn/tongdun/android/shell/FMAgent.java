// Stand-in for the Tongdun fraud-detection SDK (not served by any registry): only what this app calls.
package cn.tongdun.android.shell;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import cn.tongdun.android.shell.exception.FMException;

import java.util.UUID;

public class FMAgent {

    public static void init(Context context, String env) throws FMException {
    }

    /** The device fingerprint ("black box"): made locally from the device's ids, nothing is sent. */
    public static String onEvent(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return blackBox(Build.MANUFACTURER + "/" + Build.MODEL + "/" + androidId);
    }

    public static String blackBox(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString();
    }
}
