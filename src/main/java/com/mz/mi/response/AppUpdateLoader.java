/*
 * Turns an app-update reply into an AppUpdateEntity and hands it on through
 * BaseApiRequest.deliverData, taking each field from the nested appInfo object.
 */
package com.mz.mi.response;

import android.content.Context;

import com.mz.mi.data.entity.AppUpdateEntity;
import com.mz.mi.net2.BaseApiRequest;
import com.mz.mi.util.JsonUtils;

import org.json.JSONObject;

public class AppUpdateLoader extends BaseApiRequest<AppUpdateEntity> {

	public AppUpdateLoader(Context context, boolean showError) {
		super(context, showError);
	}

	@Override
	protected void parseResponse(String response) {
		// appInfo is fetched as a string and parsed again, so it may be a JSON object or a string
		// that holds one. version stays a string, ignored becomes mIgnored and memo becomes mDesc.
		JSONObject json = JsonUtils.parseObject(response);
		String appJson = JsonUtils.getString(json, "appInfo");
		JSONObject object = JsonUtils.parseObject(appJson);
		String versionCode = JsonUtils.getString(object, "version");
		boolean canIgnore = JsonUtils.getBoolean(object, "ignored");
		String url = JsonUtils.getString(object, "url");
		String memo = JsonUtils.getString(object, "memo");

		AppUpdateEntity info = new AppUpdateEntity();
		info.mIgnored = canIgnore;
		info.mVersion = versionCode;
		info.mVersionName = JsonUtils.getString(object, "versionName");
		info.mUrl = url;
		info.mDesc = memo;
		deliverData(info);
	}

}
