/*
 * Immutable pair of HTTP method and full URL that describes one request to listeners and log
 * entries.
 */
package com.mz.mi.common_base.http.request;

/**
 * 一次请求的方法和完整链接，交给全局请求监听
 */
public class RequestInfo {
    private final String method;
    private final String url;

    public RequestInfo(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }
}
