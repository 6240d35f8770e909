/*
 * Runs a Task on a pooled background thread, wraps its value or exception in an HttpResult, and
 * hands that result to a ResultCallback on the main thread.
 */
package com.cydatix.btl.lf.helper;

import com.cydatix.base.log.Logger;
import com.cydatix.btl.lf.callback.ResultCallback;
import com.cydatix.btl.lf.utils.ThreadUtils;
import com.cydatix.stl.http.HttpResult;
import com.cydatix.stl.thread.task.Task;

/**
 * 在后台执行 Task，主线程回调：正常返回为 onSuccess，抛出异常为 onFailure（code -1）
 */
public final class TaskHelper {

    private TaskHelper() {
    }

    public static <T> void run(final String group, final String name, final Task<T> task, final ResultCallback<T> callback) {
        // The thread name joins group and name, e.g. "feed" and "list" give "feed-list", which
        // ThreadUtils then prefixes.
        ThreadUtils.runInBackground(group + "-" + name, new Runnable() {
            @Override
            public void run() {
                HttpResult<T> result;
                try {
                    result = HttpResult.success(task.execute());
                } catch (Exception e) {
                    Logger.logger.warn("task %s/%s failed: %s", group, name, e);
                    result = HttpResult.failure(-1, e.getMessage());
                }
                // A final copy is needed because the main-thread runnable captures it.
                final HttpResult<T> delivered = result;
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // Exactly one of the two callbacks runs, chosen by the result's success
                        // flag.
                        if (delivered.isSuccess()) {
                            callback.onSuccess(delivered);
                        } else {
                            callback.onFailure(delivered);
                        }
                    }
                });
            }
        });
    }
}
