/*
 * Looks up a page name for an event key in a UTF-8 properties asset, which is loaded into a static
 * Properties on first use and kept for the process. The context is only read on that first load.
 * An empty key returns "" without loading anything, and an unknown key returns "". If loading
 * throws, the empty Properties already created stays cached, so later lookups also return "".
 */
package com.mz.mi.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class EventPageNames {
	private static Properties properties;

	static Properties loadProperties(Context context) {
		if (null == properties) {
			try {
				LogUtils.log("=======proper 文件初始化");
				properties = new Properties();
				InputStream inputstream = context.getAssets().open(
						"event_page_name_key.properties");
				BufferedReader bf = new BufferedReader(
						new InputStreamReader(inputstream, "utf-8"));
				properties.load(bf);
				inputstream.close();
			} catch (Exception e) {
				LogUtils.log("=======ProperUtil reed fail");
			}
		}
		return properties;
	}

	public static String getEventPageName(Context context, String key) {
		String value = "";
		if(TextUtils.isEmpty(key)){
			return value;
		}
		properties = loadProperties(context);
		value = properties.getProperty(key, "");
		return value;
	}
}
