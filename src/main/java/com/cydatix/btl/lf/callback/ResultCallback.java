/*
 * No-op defaults, so callers override only what they need; by default a failure is reported as
 * unhandled.
 */
package com.cydatix.btl.lf.callback;

import com.cydatix.stl.http.HttpResult;

/**
 * 任务结果回调，在主线程调用；onFailure 返回 true 表示已处理
 */
public class ResultCallback<T> {
    public void onSuccess(HttpResult<T> response) {
    }

    public boolean onFailure(HttpResult response) {
        return false;
    }
}
