/*
 * Builds Bundle arguments for a web page and extracts one query parameter from a URL string. The
 * UrlProvider overloads resolve the URL and reuse the String versions.
 */
package com.mz.mi.common_base.helper;

import android.os.Bundle;
import android.text.TextUtils;

import com.mz.mi.common_base.url.UrlProvider;

import java.net.URLDecoder;

public class WebHelper {

    public static Bundle getBundle(String url) {
        Bundle mBundle = new Bundle();
        // When no title is given, is_use_title is set true; the title overload sets title instead
        // and leaves this flag out.
        mBundle.putBoolean("is_use_title", true);
        mBundle.putString("web_url", url);
        return mBundle;
    }

    public static Bundle getBundle(UrlProvider urlProvider) {
        return getBundle(urlProvider.getUrl());
    }

    public static Bundle getBundle(String title, UrlProvider urlProvider) {
        return getBundle(title, urlProvider.getUrl());
    }

    public static Bundle getBundle(String title, String url) {
        Bundle mBundle = new Bundle();
        mBundle.putString("title", title);
        mBundle.putString("web_url", url);
        return mBundle;
    }

    public static String getUrlParams(String url, String name) {
        String value = "";

        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
                return value;
            }
            // Only the text between the first and second '?' is searched, and any '#' fragment
            // stays attached to the last value.
            String[] uriStrArray = url.split("[?]");
            if (uriStrArray.length <= 1) {
                return value;
            }
            String paramStr = uriStrArray[1];
            if (TextUtils.isEmpty(paramStr)) {
                return value;
            }
            String[] params = paramStr.split("[&]");

            for (String itemStr : params) {
                String[] item = itemStr.split("[=]");
                // The first pair with the exact name wins, and pairs with no value are skipped.
                // For example, '?a=1&b=x%20y' with name 'b' gives 'x y'.
                if (item.length > 1 && name.equals(item[0])) {
                    value = URLDecoder.decode(item[1], "UTF-8");
                    return value;
                }
            }

        } catch (Exception e) {
            // Any failure, including a malformed percent escape, returns an empty string.
            return "";
        }

        return value;
    }
}
