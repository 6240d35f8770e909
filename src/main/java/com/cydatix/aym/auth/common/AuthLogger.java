/*
 * Holds the shared tagged logger for the authorization module.
 */
package com.cydatix.aym.auth.common;

import com.cydatix.stl.log.TagLogger;

public final class AuthLogger {
    public static final TagLogger log = new TagLogger("aymAuth");

    private AuthLogger() {
    }
}
