/*
 * Handles broadcasts from the Getui push SDK by the bundle's "action" code. For action 10001, the
 * payload bytes are turned into a string; if it is not empty, it is saved as the push payload, the
 * push service is stopped and MainTabActivity is opened.
 */
package com.mz.mi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.mz.mi.ui.activity.MainTabActivity;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.LogUtils;

public class GetuiPushReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		switch (bundle.getInt("action")) {
			case 10001: {
				// 获取透传数据
				byte[] payload = bundle.getByteArray("payload");
				
				LogUtils.log("getui========消息接收 + PushConsts.GET_MSG_DATA");

				if (payload != null) {
					// Decodes with the platform default charset; a null or empty payload skips the
					// whole step.
					String data = new String(payload);
					if (!TextUtils.isEmpty(data)) {
						//保存数据，打开MainTabActivity
						AppPreferences.setPushPayloadData(context, data);
						PushManager.getInstance().stopService(context);
						Intent intentData = new Intent(context, MainTabActivity.class);
						// NEW_TASK is required because a receiver's context is not an activity;
						// CLEAR_TOP reuses an existing MainTabActivity and drops the activities
						// above it.
						intentData.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intentData);
					}
				}
				break;
			}
			case 10002: {
				String cid = bundle.getString("clientid");
				break;
			}
			default:
				break;
		}
	}

}
