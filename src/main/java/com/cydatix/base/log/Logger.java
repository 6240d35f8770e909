/*
 * Shared tagged loggers, one per framework concern, held as static fields.
 */
package com.cydatix.base.log;

import com.cydatix.stl.log.TagLogger;

/** 框架各模块的日志 */
public final class Logger {
    public static final TagLogger logger = new TagLogger("base");
    public static final TagLogger event = new TagLogger("event");
    public static final TagLogger dispatch = new TagLogger("dispatch");
    public static final TagLogger DEFAULT = new TagLogger("default");
    /**
     * An alias of DEFAULT, not a separate logger.
     */
    public static final TagLogger instance = DEFAULT;

    private Logger() {
    }
}
