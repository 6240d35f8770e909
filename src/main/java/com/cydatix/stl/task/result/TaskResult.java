/*
 * Immutable pair of a success flag and an untyped payload, both fixed in the constructor and only
 * read afterwards.
 */
package com.cydatix.stl.task.result;

public class TaskResult {
    private final boolean success;
    private final Object data;

    public TaskResult(boolean success, Object data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getData() {
        return data;
    }
}
