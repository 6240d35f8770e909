/*
 * Static helpers that return a device id, a screen size class and a local IPv4 address; none of
 * them keeps state.
 */
package com.mz.mi.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtils {

    /** ANDROID_ID；取不到时为 null */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** 屏幕尺寸类别为 small 或 normal 的设备 */
    public static boolean isCompactDevice() {
        // Reads the system-wide configuration rather than a given context; an undefined size class
        // (0) also counts as compact.
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size <= Configuration.SCREENLAYOUT_SIZE_NORMAL;
    }

    /** 第一个非回环 IPv4 地址，没有时为 "" */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces and addresses are walked in enumeration order and the first match wins;
            // any exception ends the search and gives "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
        return "";
    }
}
