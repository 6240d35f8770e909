package com.mz.mi.common_base.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * org.json 读取。json 参数可以是 JSON 文本或 JSONObject；缺失或出错时返回空值，不抛异常
 */
public class JsonUtil {

    public static JSONObject parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static JSONObject toObject(Object json) {
        if (json instanceof JSONObject) {
            return (JSONObject) json;
        }
        return parse(json == null ? null : json.toString());
    }

    public static String getString(Object json, String key) {
        JSONObject object = toObject(json);
        if (object.isNull(key)) {
            return "";
        }
        return object.optString(key, "");
    }

    public static boolean getBoolean(Object json, String key) {
        return toObject(json).optBoolean(key, false);
    }

    /**
     * 响应中 data 字段的文本
     */
    public static String getData(Object json) {
        return getString(json, "data");
    }

    public static JSONObject getObject(Object json, String key) {
        JSONObject object = toObject(json).optJSONObject(key);
        return object == null ? new JSONObject() : object;
    }

    public static JSONObject getObject(JSONArray array, int index) {
        JSONObject object = array == null ? null : array.optJSONObject(index);
        return object == null ? new JSONObject() : object;
    }
}
