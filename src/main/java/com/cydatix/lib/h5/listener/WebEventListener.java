/*
 * Callbacks for web page events: the first URL loaded, URL overrides, intercepted requests, load
 * errors and console messages.
 */
package com.cydatix.lib.h5.listener;

/**
 * 网页事件：初始链接、跳转、请求、出错、控制台输出
 */
public interface WebEventListener {
    void onInitialUrl(String url);

    void onOverrideUrl(String url);

    void onInterceptRequest(String url);

    void onReceivedError(String errorCode, String description, String failingUrl);

    void onConsoleMessage(String message, String sourceId, int lineNumber, String level);
}
