/*
 * Abstract unit of work whose execute method returns a typed result or throws any exception to its
 * caller.
 */
package com.cydatix.stl.thread.task;

/** 后台执行的一步工作，返回结果 */
public abstract class Task<T> {
    public abstract T execute() throws Exception;
}
