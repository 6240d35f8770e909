/*
 * Static helpers for the web layer. They check for http or https links, parse app-scheme links
 * into UriBean and build a javascript: URL that calls a page function with JSON-encoded arguments.
 */
package com.cydatix.lib.h5.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cydatix.lib.dispatch.bean.UriBean;
import com.cydatix.lib.dispatch.bean.WebCall;

/**
 * 链接判断、app 协议解析、js 调用脚本拼装
 */
public final class H5Utils {

    private H5Utils() {
    }

    public static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * prefix://action?params 解析为 UriBean，前缀不符或没有 action 时为 null
     */
    public static UriBean parseUriBean(String url, String prefix) {
        // The prefix must match exactly at the start, with case kept, or the result is null.
        if (url == null || prefix == null || !url.startsWith(prefix)) {
            return null;
        }
        String rest = url.substring(prefix.length());
        String action = rest;
        String params = null;
        // Only the first '?' splits the action from the parameters, so later '?' characters stay
        // in params.
        int index = rest.indexOf('?');
        if (index >= 0) {
            action = rest.substring(0, index);
            params = rest.substring(index + 1);
        }
        if (action.endsWith("/")) {
            action = action.substring(0, action.length() - 1);
        }
        if (TextUtils.isEmpty(action)) {
            return null;
        }
        return new UriBean(prefix.substring(0, prefix.indexOf(':')), action, params);
    }

    /** javascript:func(arg1,arg2)，参数按 json 写出 */
    public static String buildScript(WebCall webCall) {
        if (TextUtils.isEmpty(webCall.getFunction())) {
            return null;
        }
        // An example trace: function "cb" with args {"a", 1} gives javascript:cb("a",1), and null
        // args give javascript:cb().
        StringBuilder sb = new StringBuilder("javascript:").append(webCall.getFunction()).append('(');
        Object[] args = webCall.getArgs();
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                // Each argument goes through fastjson, so strings are quoted and escaped and
                // objects become JSON literals.
                sb.append(JSON.toJSONString(args[i]));
            }
        }
        return sb.append(')').toString();
    }
}
