/*
 * Parses query-string parameters out of a URL into a map, and writes HTTP error lines through the
 * shared logger with a fixed prefix.
 */
package com.mz.mi.common_base.helper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.cydatix.base.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class HttpLogHelper {
    public static Map<String, String> getParams(String url) {
        Map<String, String> extraParams = new HashMap<>();
        // Only the text between the first and second '?' is parsed. A URL with no '?' yields an
        // empty map.
        final String[] fullUrlSplits = url.split("\\?");
        if (fullUrlSplits.length >= 2) {
            final String[] paramsSplits = fullUrlSplits[1].split("&");
            for (String param : paramsSplits) {
                // For "a=1&b&c=x%20y" the result is a=1, b="" and c="x y". Text after a second '='
                // in one pair is dropped, and a repeated key keeps its last value.
                final String[] keyValueSplits = param.split("=");
                if (keyValueSplits.length < 1) {
                    continue;
                }
                String key = keyValueSplits[0];
                String value = "";
                if (keyValueSplits.length >= 2) {
                    value = keyValueSplits[1];
                    try {
                        // URL decoding also turns '+' into a space. With the "utf-8" charset, the
                        // catch branch only logs a stack trace and keeps the raw value.
                        value = URLDecoder.decode(value, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                extraParams.put(key, value);
            }
        }
        return extraParams;
    }

    public static void logError(String log) {
        Logger.instance.error("MZ_HTTP_ERROR: %s", log);
    }
}
