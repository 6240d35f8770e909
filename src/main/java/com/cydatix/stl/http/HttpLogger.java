/*
 * A sink for HTTP request logs, with or without the response body.
 */
package com.cydatix.stl.http;

/**
 * 网络请求日志：entry 为请求信息（链接、状态码、参数、请求头），响应到达时带上响应内容
 */
public interface HttpLogger {
    void log(Object entry);

    void log(Object entry, ResponseBody body);
}
