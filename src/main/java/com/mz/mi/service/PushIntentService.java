/*
 * A bound service whose binder lets the binding activity pass a stored push payload on to
 * UrlDispatcher. The service keeps no payload itself, and each call handles only the string it is
 * given.
 */
package com.mz.mi.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.UrlDispatcher;

/**
 * Bound by MainTabActivity when a push payload is waiting; the binder hands the payload to
 * UrlDispatcher (flag 0: asset targets switch to the My tab).
 */
public class PushIntentService extends Service {
    private final PushBinder binder = new PushBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class PushBinder extends Binder {
        public void handlePayload(Context context, String payload) {
            if (!TextUtils.isEmpty(payload)) {
                // A payload is handled once.
                AppPreferences.setPushPayloadData(context, "");
                UrlDispatcher.dispatch(context, payload, 0);
            }
        }
    }
}
