/*
 * Receives one authorization outcome: an auth code, an error, or cancellation.
 */
package com.cydatix.aym.auth.common;

/**
 * 一次授权请求的结果处理：成功带授权码，失败带错误码与信息，或用户取消
 */
public interface AuthHandler {
    void onSuccess(String authCode);

    void onFailure(int errorCode, String errorMsg);

    void onCancel();
}
