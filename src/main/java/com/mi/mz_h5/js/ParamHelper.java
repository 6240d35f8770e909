/*
 * Turns a callback URL's query string into a Bundle of string values, one entry per parameter
 * name.
 */
package com.mi.mz_h5.js;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 存管回调地址的参数：returnUrl 上的 query 参数（requestId、tradeNo、recordId ...）
 */
public class ParamHelper {

    public static Bundle parse(String url) {
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(url)) {
            return bundle;
        }
        Uri uri = Uri.parse(url.replace("#", ""));
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                // For a repeated name getQueryParameter returns the first value, so later
                // duplicates are dropped.
                bundle.putString(name, uri.getQueryParameter(name));
            }
        }
        return bundle;
    }
}
