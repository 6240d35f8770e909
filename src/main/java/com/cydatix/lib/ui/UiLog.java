/*
 * Shared logger for the ui package. Its output goes through LogManager under the tag "ui", after
 * any configured prefix.
 */
package com.cydatix.lib.ui;

import com.cydatix.stl.log.TagLogger;

public final class UiLog {
    public static final TagLogger logger = new TagLogger("ui");

    private UiLog() {
    }
}
