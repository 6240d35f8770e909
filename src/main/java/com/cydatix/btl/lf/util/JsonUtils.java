/*
 * Converts between JSON text and objects with fastjson, passing null text through as null.
 */
package com.cydatix.btl.lf.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.lang.reflect.Type;

/**
 * json 与对象互转（fastjson）
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * Null text returns null without calling fastjson; T is unchecked, so a wrong type shows up
     * only where the caller uses the result.
     */
    public static <T> T parseObject(String json, Type type) {
        if (json == null) {
            return null;
        }
        return JSON.parseObject(json, type);
    }

    /**
     * TypeReference keeps generic arguments, e.g. List<Item>, that a plain Class loses.
     */
    public static <T> T parseObject(String json, TypeReference<T> typeReference) {
        return parseObject(json, typeReference.getType());
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
