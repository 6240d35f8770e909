/*
 * Holds the shared logger tagged "dispatch" for the dispatch classes.
 */
package com.cydatix.lib.dispatch;

import com.cydatix.stl.log.TagLogger;

public final class DispatchLog {
    public static final TagLogger logger = new TagLogger("dispatch");

    private DispatchLog() {
    }
}
