/*
 * Process-wide registry that parks each pending AuthHandler under its action name until the result
 * arrives; both methods lock the instance, so a put and a take never interleave.
 */
package com.cydatix.aym.auth.manager;

import com.cydatix.aym.auth.common.AuthHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 按授权动作名保存等待结果的 AuthHandler；授权页回调时按 action 取出
 */
public final class AuthHandlerManager {

    private static final AuthHandlerManager instance = new AuthHandlerManager();

    private final Map<String, AuthHandler> handlers = new HashMap<>();

    private AuthHandlerManager() {
    }

    public static AuthHandlerManager getInstance() {
        return instance;
    }

    public synchronized void putHandler(String action, AuthHandler handler) {
        // A second put with the same action replaces the earlier handler, which then never gets a
        // result.
        handlers.put(action, handler);
    }

    /** 取出并移除，每个请求只回调一次 */
    public synchronized AuthHandler getHandler(String action) {
        return handlers.remove(action);
    }
}
