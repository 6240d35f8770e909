package com.mz.mi.common_base.http.listener;

import com.mz.mi.common_base.http.request.RequestInfo;

import java.util.Map;

/**
 * 一条网络日志：链接、状态码（请求开始记 1）、参数和请求头
 */
public class LogEntry {
    private final String url;
    private final int code;
    private final Map<String, String> params;
    private final Map<String, String> headers;

    public LogEntry(String url, int code, Map<String, String> params, Map<String, String> headers) {
        this.url = url;
        this.code = code;
        this.params = params;
        this.headers = headers;
    }

    public LogEntry(RequestInfo info, int code, Map<String, String> params, Map<String, String> headers) {
        this(info.getUrl(), code, params, headers);
    }

    public String getUrl() {
        return url;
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
