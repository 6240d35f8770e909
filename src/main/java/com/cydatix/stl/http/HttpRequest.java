/*
 * A GET request description holding a URL and a timeout.
 */
package com.cydatix.stl.http;

/**
 * GET 请求：链接与超时
 */
public class HttpRequest {
    private final String url;
    /**
     * Defaults to 15000 ms, which is 15 seconds. Nothing here changes it.
     */
    private int timeoutMillis = 15000;

    public HttpRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }
}
