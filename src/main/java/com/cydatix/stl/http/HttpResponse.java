/*
 * An immutable HTTP status code and body text.
 */
package com.cydatix.stl.http;

/** 一次 http 请求的响应：状态码与内容 */
public class HttpResponse {
    private final int code;
    private final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
