/*
 * Converts JSON text into Gson-mapped objects, org.json objects and string maps, and reads fields
 * without throwing. Each method catches its exceptions, logs them and returns a fallback: null,
 * "", 0, false or an empty or partial collection. The string getters for JSON objects, and the map
 * flatteners, turn a JSON null into "". The getter for arrays, getString(Map...) and parseMap do
 * not. Missing and zero values can only be told apart through the null-returning methods.
 */
package com.mz.mi.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Package-private. Gson turns every value into a String. A value that is an object or array
     * makes the whole parse fail, so the method returns null, as it does for malformed or empty
     * input.
     */
    static Map<String, String> parseJsonToMap(String jsonString) {
        Map<String, String> map = null;
        try {
            Gson gson = new GsonBuilder().create();
            map = gson.fromJson(jsonString, new TypeToken<Map<String, String>>() {}.getType());
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
        return map;
    }

    /**
     * Keeps org.json value types such as Integer, JSONObject or JSONArray, and a JSON null is
     * stored as JSONObject.NULL. Any JSONException returns null instead of a partial map.
     */
    public static Map<String, Object> parseMap(String jsonString) {
        Map<String, Object> map = null;
        try {
            JSONObject object = new JSONObject(jsonString);
            Iterator<String> keys = object.keys();
            map = new HashMap<String, Object>();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.get(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            LogUtils.log(e.getMessage());
            map = null;
        }
        return map;
    }

    /**
     * Returns "" for a null map or an absent key. Otherwise it returns toString of the value, so
     * 12.5 becomes "12.5" and a JSONObject.NULL from parseMap becomes "null".
     */
    public static String getString(Map<String, Object> map, String key) {
        String result = "";
        if (map == null) {
            return result;
        }
        Object objetc = map.get(key);
        if (objetc == null) {
            return result;
        }
        result = objetc.toString();
        return result;
    }

    /**
     * Returns null on a parse error or for empty input.
     */
    public static <T> T fromJson(String json, Class<T> clz) {
        T t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(json, clz);
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
        return t;
    }

    /**
     * Arrays.asList returns a fixed-size list backed by the array, so add or remove throw
     * UnsupportedOperationException. If Gson yields null, asList throws and the method returns
     * null.
     */
    public static <T> List<T> parseList(String json, Class<T[]> clz) {
        List<T> list = null;
        try {
            Gson gson = new Gson();
            T[] ts = gson.fromJson(json, clz);
            list = Arrays.asList(ts);
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
        return list;
    }

    public static JSONObject parseObject(String str) {
        JSONObject json = null;
        try {
            json = new JSONObject(str);
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
        return json;
    }

    public static JSONArray toJsonArray(String jsonString) {
        JSONArray json = null;
        try {
            json = new JSONArray(jsonString);
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
        return json;
    }

    public static JSONArray getJsonArray(JSONObject json, String arrayName) {
        JSONArray result = null;
        try {
            result = json.getJSONArray(arrayName);
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
        return result;
    }

    /**
     * Parses the whole string on every call, so to read several fields it is cheaper to
     * parseObject once and use getString(JSONObject, ...). If the text does not parse, json is
     * null, the NPE is caught and "" is returned.
     */
    public static String getString(String jsonStringIn, String fieldName) {
        String fieldStr = "";
        try {
            JSONObject json = parseObject(jsonStringIn);
            fieldStr = json.getString(fieldName);
            if (fieldStr.equals("null")) {
                fieldStr = "";
            }
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
            fieldStr = "";
        }
        return fieldStr;

    }


    /**
     * org.json coerces here: the string "12" gives 12, and 3.9 is truncated to 3. A missing or
     * non-numeric field returns 0, the same as a real 0.
     */
    public static int getInt(JSONObject json, String key) {
        int fieldStr = 0;
        try {
            fieldStr = json.getInt(key);
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
        return fieldStr;
    }


    /**
     * Numeric strings are coerced. A missing or unparseable field returns 0.
     */
    public static double getDouble(JSONObject json, String key) {
        double fieldStr = 0;
        try {
            fieldStr = json.getDouble(key);
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
        return fieldStr;
    }

    /**
     * A JSON null reads back as the text "null", which is mapped to "". So is a stored string that
     * really is "null". A nested object or array comes back as its JSON text.
     */
    public static String getString(JSONObject json, String key) {
        String fieldStr = "";
        try {
            fieldStr = json.getString(key);
            if (fieldStr.equals("null")) {
                fieldStr = "";
            }
            if(TextUtils.isEmpty(fieldStr)){
                fieldStr = "";
            }
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
            fieldStr = "";
        }

        return fieldStr;
    }


    /**
     * Numeric strings are coerced. A missing or unparseable field returns 0.
     */
    public static long getLong(JSONObject json, String key) {
        long fieldStr = 0;
        try {
            fieldStr = json.getLong(key);
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
        return fieldStr;
    }


    public static boolean getBoolean(JSONObject json, String key) {
        boolean fieldStr = false;
        try {
            // optBoolean never throws. It returns false for a missing key or a non-boolean value,
            // and accepts the strings "true" and "false" in any case.
            fieldStr = json.optBoolean(key);
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
        return fieldStr;
    }

    /**
     * Unlike the object getter, a JSON null element comes back as "null". An index out of range
     * gives "".
     */
    public static String getString(JSONArray array, int index) {
        String msg = "";
        try {
            msg = array.getString(index);
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
        return msg;
    }


    public static JSONObject getJsonObject(JSONArray array, int index) {
        JSONObject json = null;
        try {
            // An element that is not a JSONObject throws ClassCastException, and the method
            // returns null.
            json = (JSONObject) array.get(index);
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
        return json;
    }


    public static JSONObject getJsonObject(JSONObject json, String field) {
        JSONObject fieldJson = null;
        try {
            fieldJson = json.getJSONObject(field);
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
        return fieldJson;
    }

    /**
     * Values are stringified: a JSON null becomes "" and a nested object becomes its JSON text. If
     * an exception stops the loop, the keys added so far are returned.
     */
    public static HashMap<String, String> toMap(JSONObject json) {
        HashMap<String, String> result = new HashMap<String, String>();
        try {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (json.getString(key).equals("null")) {
                    result.put(key, "");
                } else {
                    result.put(key, json.getString(key));
                }
            }
        } catch (Exception e) {
            LogUtils.log("转换josn格式错误");
        }
        return result;
    }


    /**
     * A JSONArray is used as is, a JSONObject is wrapped as a one-element array, and any other
     * input gives an empty list. Both are copied through toString, so the caller's object is never
     * changed. An element that is not an object ends the loop, leaving the rows built before it.
     */
    public static ArrayList<HashMap<String, String>> toMapList(Object json) {
        ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
        JSONArray sourceJson = new JSONArray();
        try {
            if (json instanceof JSONArray) {
                //是数组
                sourceJson = new JSONArray(json.toString());
            } else if (json instanceof JSONObject) {
                sourceJson.put(new JSONObject(json.toString()));
            }
            for (int i = 0; i < sourceJson.length(); i++) {
                HashMap<String, String> temp = new HashMap<String, String>();
                Iterator<String> keys = sourceJson.getJSONObject(i).keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (sourceJson.getJSONObject(i).get(key).toString().equals("null")) {
                        temp.put(key, "");
                    } else {
                        temp.put(key, sourceJson.getJSONObject(i).get(key).toString());
                    }
                }
                result.add(temp);
            }
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
        return result;
    }

    /**
     * Same rules as toMapList, but the input is parsed from a string.
     */
    public static ArrayList<HashMap<String, String>> parseMapList(String jsonString) {
        ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
        try {
            // Only top-level array text is accepted. Object text fails here and yields an empty
            // list, where toMapList would have wrapped it.
            JSONArray sourceJson = new JSONArray(jsonString);
            for (int i = 0; i < sourceJson.length(); i++) {
                HashMap<String, String> temp = new HashMap<String, String>();
                Iterator<String> keys = sourceJson.getJSONObject(i).keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (sourceJson.getJSONObject(i).get(key).toString().equals("null")) {
                        temp.put(key, "");
                    } else {
                        temp.put(key, sourceJson.getJSONObject(i).get(key).toString());
                    }
                }
                result.add(temp);
            }
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
        return result;
    }


}
