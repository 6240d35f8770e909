/*
 * URL-decodes values as UTF-8 and normalises colour parameters to begin with a hash.
 */
package com.cydatix.stl.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class UrlDecoder {

    private UrlDecoder() {
    }

    public static String decode(String value) throws UnsupportedEncodingException {
        return URLDecoder.decode(value, "UTF-8");
    }

    /** 链接参数里的颜色（如 %23ffffff 或 ffffff）转成 "#ffffff" */
    public static String parseColor(String value) throws UnsupportedEncodingException {
        // Decoding first turns %23 into #, so encoded and bare colours reach the same check; trim
        // drops spaces, including ones decoded from +.
        String color = decode(value).trim();
        return color.startsWith("#") ? color : "#" + color;
    }
}
