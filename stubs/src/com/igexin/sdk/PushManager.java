// Stand-in for the Getui push SDK (not served by any registry): only what this app calls.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** There is no push server: the client id is made here once and kept. */
    public void initialize(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains("client_id")) {
            prefs.edit().putString("client_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /** Null until initialize has run. */
    public String getClientid(Context context) {
        return prefs(context).getString("client_id", null);
    }

    /**
     * Does nothing here, while in the Getui SDK this stops its push service.
     */
    public void stopService(Context context) {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("push_stub", Context.MODE_PRIVATE);
    }
}
