/*
 * A filter for network logging. URLs for which it returns true are not logged.
 */
package com.cydatix.stl.log;

/** 网络日志过滤：返回 true 的链接不记录 */
public interface LogRecord {
    boolean skip(String url);
}
