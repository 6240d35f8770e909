/*
 * Shared tagged logger for the debug tool, using the tag debugTool.
 */
package com.cydatix.debugtool.log;

import com.cydatix.stl.log.TagLogger;

public final class DebugLogger {
    public static final TagLogger logger = new TagLogger("debugTool");

    private DebugLogger() {
    }
}
