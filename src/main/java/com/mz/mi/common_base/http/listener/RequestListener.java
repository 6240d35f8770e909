/*
 * Lets one global observer see every request. It is called at start with the request's info,
 * parameters and headers, and again when a response arrives, with the status code and body.
 */
package com.mz.mi.common_base.http.listener;

import com.mz.mi.common_base.http.request.RequestInfo;

import java.util.Map;

/**
 * 全局请求监听（RequestBuilder.setGlobalListener）：请求发出时和响应到达时各回调一次；
 * errorCode 为 HTTP 状态码，没有响应时为 -1
 */
public interface RequestListener {

    void onStart(RequestInfo info, Map<String, String> params, Map<String, String> reqHeaders);

    void onResponse(RequestInfo info, Map<String, String> params, Map<String, String> reqHeaders, int errorCode, String response);
}
