/*
 * Converts null to an empty string for callers that can't accept null.
 */
package com.cydatix.base.helper;

public final class StringHelper {

    private StringHelper() {
    }

    /** null 变为 "" */
    public static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
