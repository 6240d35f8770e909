/*
 * Builds a user-agent style string for the app and URL-encodes text with a chosen charset. getUA
 * wraps the AppInfoUtils text in a fixed prefix. getUserAgent reads the WebView or system user
 * agent and escapes unsafe characters. urlEncoder returns an empty string for empty input or when
 * the charset is not supported.
 */
package com.mz.mi.common_base.helper;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.cydatix.stl.util.ContextHolder;
import com.google.a.a.a.a.a.a_2;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.taobao.accs.ChannelService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UAHelper {
    /**
     * The result is the fixed prefix, the AppInfoUtils text for the held context, and then a
     * closing parenthesis.
     */
    public static String getUA(String shareId, boolean includeUserInfo) {
        StringBuilder uaBuilder = new StringBuilder();

        uaBuilder.append("mizlicai_Android(")
                .append(AppInfoUtils.getAppInfo(ContextHolder.getContext()))
                .append(")");
        return uaBuilder.toString();
    }

    private static String getUserAgent() {
        String userAgent = "";
        // getDefaultUserAgent exists only from API 17 on, so older devices, and any exception from
        // that call, fall back to the http.agent system property.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(ChannelService.getInstance());
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }

        // escape control and non-ASCII characters
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            // Characters 0x00 to 0x1F and 0x7F upward become a backslash, a 'u' and four hex
            // digits, so 'é' (0xE9) becomes 'u00e9' after the backslash; the output holds only
            // printable ASCII.
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }


    public static String urlEncoder(String str, String charset) {
        String value = "";
        if (TextUtils.isEmpty(str)) {
            return value;
        }
        try {
            value = URLEncoder.encode(str, charset);
        } catch (UnsupportedEncodingException e) {
            a_2.a(e);
        }
        return value;
    }
}
