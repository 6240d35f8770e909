/*
 * Holds the shared logger tagged "h5" for the web-view classes.
 */
package com.cydatix.lib.h5;

import com.cydatix.stl.log.TagLogger;

public final class H5Log {
    public static final TagLogger logger = new TagLogger("h5");

    private H5Log() {
    }
}
