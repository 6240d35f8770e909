/*
 * Turns Umeng push messages into local notifications and records taps on them. onMessage parses
 * the raw message and reads title and content from its "extra" object, falling back to the "title"
 * and "text" of its "body" object. showNotification then posts a notification whose tap opens
 * MainTabActivity carrying the raw message. A counter kept in AppPreferences gives each
 * notification its own id. trackMsgClick2 handles a tapped message: it saves the extra string as
 * the push payload and reports the click through UTrack.
 */
package com.mz.mi.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.mz.mi.R;
import com.mz.mi.data.entity.PushMessage;
import com.mz.mi.ui.activity.MainTabActivity;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.LogUtils;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class UmengPushService extends UmengMessageService {
	
	@Override
	public void onMessage(Context context, Intent intent) {
		try {
			String message = intent.getStringExtra("body");
			LogUtils.log("message="+message);
			if (!TextUtils.isEmpty(message)) {
				JSONObject json = JsonUtils.parseObject(message);
				// A message with a missing or empty "extra" produces no notification at all.
				if (!TextUtils.isEmpty(JsonUtils.getString(json, "extra"))) {
					JSONObject extra = JsonUtils.parseObject(JsonUtils.getString(json, "extra"));
					String mContent =JsonUtils.getString(extra, "mContent");
					String mTitle = JsonUtils.getString(extra, "mTitle");
					JSONObject jsonBody = JsonUtils.parseObject(JsonUtils.getString(json, "body"));
					String ticker = JsonUtils.getString(jsonBody, "ticker");
					if(TextUtils.isEmpty(mTitle)){
						mTitle = JsonUtils.getString(jsonBody, "title");
					}
					if(TextUtils.isEmpty(mContent)){
						mContent = JsonUtils.getString(jsonBody, "text");
					}
					PushMessage pushMessage = new PushMessage();
					pushMessage.setTitle(mTitle);
					pushMessage.setContent(mContent);
					pushMessage.setTicker(ticker);
					// The raw message, not the parsed parts, travels with the notification so the
					// click can be tracked later.
					showNotification(context, pushMessage,message);
				}
			}
		} catch (Exception e) {
			// Any parse failure is only logged, so a malformed message is dropped silently.
			LogUtils.log("========" + e.getMessage());
		}
	}
	
	private void showNotification(Context context, PushMessage pushMessage,String message) {
		if (pushMessage != null) {
			
			// The count serves as both the PendingIntent request code and the notification id.
			// Distinct request codes stop FLAG_UPDATE_CURRENT from overwriting the extras of an
			// earlier, still-showing notification.
			int count = AppPreferences.getPushCount(context);
			
			Notification.Builder builder = new Notification.Builder(context);
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			Intent intent = new Intent(context, MainTabActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("umeng_message", message);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, count,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setSmallIcon(R.drawable.logo);
			builder.setContentTitle(pushMessage.getTitle());
			builder.setContentText(pushMessage.getContent());
			builder.setDefaults(Notification.DEFAULT_SOUND);
			builder.setAutoCancel(true);
			builder.setTicker(pushMessage.getTicker());
			builder.setWhen(System.currentTimeMillis());
			builder.setContentIntent(pendingIntent);
			// Notification.Builder.build() exists from API 16; older versions use
			// getNotification().
			if (Build.VERSION.SDK_INT >= 16) {
				manager.notify(count, builder.build());
			} else {
				manager.notify(count, builder.getNotification());
			}
			
			// Pre-increment stores the next id: a notification posted with id 3 leaves 4 in
			// preferences.
			AppPreferences.setPushCount(context,++count);
		}
	}
	
	/**
	 * 点开消息后保存extra数据并上传统计
	 *
	 * @param context 上下文
	 * @param message 推送消息原文
	 */
	public static void trackMsgClick2(Context context, String message) {
		try {
			LogUtils.log("trackMsgClick======点开信息上传");
			String pushPayload = JsonUtils.getString(message, "extra");
			// The payload is saved before the UMessage is built, so it is kept even if the raw
			// text fails to parse as JSON below.
			AppPreferences.setPushPayloadData(context, pushPayload);
			UTrack.getInstance(context).trackMsgClick(new UMessage(new JSONObject(message)));
		} catch (Exception e) {
			LogUtils.log("======" + e.getMessage());
		}
	}
	
}
