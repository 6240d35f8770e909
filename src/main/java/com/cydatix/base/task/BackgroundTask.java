/*
 * Holds one run's result: runTask clears the flag, runs doInBackground, and prefers any setResult
 * value over the return value.
 */
package com.cydatix.base.task;

/**
 * 后台任务：doInBackground（默认执行 doWork）在后台运行，onResult 在主线程收到结果。
 * 结果为 setResult 给出的值，没有调用 setResult 时为 doInBackground 的返回值。
 */
public abstract class BackgroundTask {

    private Object result;
    private boolean resultSet;

    public Object doInBackground() {
        return doWork();
    }

    public Object doWork() {
        return null;
    }

    protected void setResult(Object result) {
        this.result = result;
        this.resultSet = true;
    }

    public void onResult(Object result) {
    }

    /** ThreadUtils 在后台线程调用 */
    public final Object runTask() {
        // Reset so a task run again doesn't return a value set in its previous run;
        // setResult(null) still overrides a non-null return.
        resultSet = false;
        Object returned = doInBackground();
        return resultSet ? result : returned;
    }
}
