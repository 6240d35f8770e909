// Stand-in for a shrunk outside library whose init the application calls (not served by any registry): only what this app calls.
package com.a.a;

import android.content.Context;

public class g {

    /** Library init at application start: nothing to set up here. */
    public static void a(Context context) {
    }
}
