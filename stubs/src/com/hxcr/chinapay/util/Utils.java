// Stand-in for the ChinaPay payment SDK (not served by any registry): only what this app calls.
package com.hxcr.chinapay.util;

public class Utils {

    public static void setPackageName(String packageName) {
    }

    public static String getPayResult() {
        return CPGlobaInfo.payResult;
    }
}
