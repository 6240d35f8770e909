// Stand-in for the push channel service of the Umeng push SDK (not served by any registry): only what this app calls.
package com.taobao.accs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ChannelService extends Service {

    private static ChannelService instance;

    /** The running service, or null when it has not been started. */
    public static ChannelService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
