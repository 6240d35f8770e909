// Stand-in for the desugar runtime's ThrowableExtension under its shrunk name (not served by any registry): only what this app calls.
package com.google.a.a.a.a.a;

public final class a_2 {

    /** printStackTrace(Throwable) */
    public static void a(Throwable throwable) {
        throwable.printStackTrace();
    }
}
