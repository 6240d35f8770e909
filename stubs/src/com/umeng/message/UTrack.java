// Stand-in for the Umeng push SDK (not served by any registry): only what this app calls.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private static final UTrack INSTANCE = new UTrack();

    public static UTrack getInstance(Context context) {
        return INSTANCE;
    }

    /** Click statistics are not sent anywhere. */
    public void trackMsgClick(UMessage message) {
    }
}
