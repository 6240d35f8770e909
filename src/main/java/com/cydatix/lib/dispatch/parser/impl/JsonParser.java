/*
 * Singleton parser: a String target gets the raw text back unchanged, and every other target type
 * is built by parsing the text as JSON through JsonUtils.
 */
package com.cydatix.lib.dispatch.parser.impl;

import com.cydatix.btl.lf.util.JsonUtils;
import com.cydatix.lib.dispatch.parser.IParamParser;

import java.lang.reflect.Type;

public class JsonParser implements IParamParser {

    /**
     * Created when the class loads, so instance() always returns this one object.
     */
    private static JsonParser instance = new JsonParser();

    private JsonParser() {
    }

    public static JsonParser instance() {
        return instance;
    }

    @Override
    public <T> T getParam(Type type, String s) {
        if (type == String.class) { // 直接返回字符串
            return (T) s;
        }
        return JsonUtils.parseObject(s, type);
    }
}
