package com.cydatix.aym.auth.callback;

import com.cydatix.aym.auth.common.AuthHandler;

/**
 * AymAuth.authorize 的结果：成功（授权码）、失败（错误码与信息）或用户取消
 */
public interface AuthCallback extends AuthHandler {
}
