// Stand-in for the ChinaPay payment SDK (not served by any registry): only what this app calls.
package com.hxcr.chinapay.util;

public class CPGlobaInfo {

    /** The last payment's result text, "" when there is none. */
    static String payResult = "";

    /** Forgets the last payment's result. */
    public static void init() {
        payResult = "";
    }
}
