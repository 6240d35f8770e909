// Stand-in for the Umeng push SDK (not served by any registry): only what this app calls.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void onAppStart() {
    }

    /**
     * There is no push server: the device token is made here once and kept, and success is
     * reported at once.
     */
    public void register(IUmengRegisterCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("push_stub", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        // The callback runs on the calling thread before register returns; the Umeng SDK answers
        // later, once its server has given a token.
        callback.onSuccess(token);
    }

    /** No message ever arrives here, so the service class is never started. */
    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
    }
}
