/*
 * A unit of work that can be run again, for example to retry a failed load.
 */
package com.cydatix.stl.task;

import com.cydatix.stl.task.result.TaskResult;

/** 可重试的任务，如加载失败后重新加载 */
public interface TaskAction {
    TaskResult execute();
}
