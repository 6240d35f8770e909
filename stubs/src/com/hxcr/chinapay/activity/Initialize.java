// Stand-in for the ChinaPay payment SDK (not served by any registry): only what this app calls.
package com.hxcr.chinapay.activity;

import android.app.Activity;
import android.os.Bundle;

/** The payment screen: no payment can be made here, so it closes at once and leaves no result. */
public class Initialize extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
