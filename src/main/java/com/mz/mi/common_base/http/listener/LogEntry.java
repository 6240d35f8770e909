/*
 * Immutable record of one network log line. It can be built from a raw URL, which leaves the
 * method null, or from a RequestInfo, which supplies both URL and method. The maps are stored as
 * given, not copied.
 */
package com.mz.mi.common_base.http.listener;

import com.mz.mi.common_base.http.request.RequestInfo;

import java.util.Map;

/**
 * 一条网络日志：链接、方法、状态码（请求开始记 1）、参数和请求头
 */
public class LogEntry {
    private final String url;
    private final String method;
    private final int code;
    private final Map<String, String> params;
    private final Map<String, String> headers;

    public LogEntry(String url, int code, Map<String, String> params, Map<String, String> headers) {
        // Entries made from a URL alone always have a null method, so readers of getMethod must
        // handle null.
        this(url, null, code, params, headers);
    }

    public LogEntry(RequestInfo info, int code, Map<String, String> params, Map<String, String> headers) {
        // info must not be null, since its URL and method are read here.
        this(info.getUrl(), info.getMethod(), code, params, headers);
    }

    private LogEntry(String url, String method, int code, Map<String, String> params, Map<String, String> headers) {
        this.url = url;
        this.method = method;
        this.code = code;
        this.params = params;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public int getCode() {
        return code;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
