/*
 * Callback for business failures from RequestBuilder; it receives the raw status and the full
 * response text.
 */
package com.mz.mi.common_base.net;

/**
 * 业务失败：响应 status 不为 "0"，code 为 status，body 为整个响应文本
 */
public interface FailureListener {
    void onFailure(String code, String body);
}
