/*
 * Checks whether a string parses as a URI with both a scheme and a host.
 */
package com.cydatix.stl.util;

import android.net.Uri;
import android.text.TextUtils;

public final class UrlUtils {

    private UrlUtils() {
    }

    /** 带协议和主机的链接，如 http://host/path、axd://page */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Trimmed first so leading spaces do not hide the scheme; a string like host/path with no
        // scheme returns false.
        Uri uri = Uri.parse(url.trim());
        return !TextUtils.isEmpty(uri.getScheme()) && !TextUtils.isEmpty(uri.getHost());
    }
}
