/*
 * Holds the tagged debug logger for the btl module.
 */
package com.cydatix.btl;

import com.cydatix.stl.log.TagLogger;

public final class BtlLogger {
    public static final TagLogger debug = new TagLogger("btl");

    private BtlLogger() {
    }
}
