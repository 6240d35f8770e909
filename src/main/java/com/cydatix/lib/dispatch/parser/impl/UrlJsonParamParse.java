/*
 * Turns a URL query such as a=1&b=2 into the requested type. The pairs are URL-decoded into a
 * string map, written out as JSON and parsed again with JsonUtils, while a String target gets the
 * raw text back.
 */
package com.cydatix.lib.dispatch.parser.impl;

import android.text.TextUtils;

import com.cydatix.btl.lf.util.JsonUtils;
import com.cydatix.lib.dispatch.DispatchLog;
import com.cydatix.lib.dispatch.parser.IParamParser;
import com.cydatix.stl.util.UrlDecoder;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * 将url 参数部分 转成json 并转成对象，字符串直接返回
 * input :
 *      a=1&b=2
 * output :
 *      {"a":"1","b":"2"}
 * </pre>
 */
public class UrlJsonParamParse implements IParamParser {

    private static UrlJsonParamParse instance;

    private UrlJsonParamParse() {
    }

    public static UrlJsonParamParse instance() {
        // Each call builds a new object and overwrites the field, so two callers never receive the
        // same instance.
        instance = new UrlJsonParamParse();
        return instance;
    }

    @Override
    public <T> T getParam(Type type, String paramStr) {
        // Null or empty input yields null, even when a String is asked for.
        if (TextUtils.isEmpty(paramStr)) return null;
        if (type == String.class) {
            return (T) paramStr;
        }
        Map<String, String> params = new HashMap<>();
        String[] paramsVal = paramStr.split("&");
        if (paramsVal != null) {
            for (String param : paramsVal) {
                String[] kv = param.split("=");
                // A pair with no value is dropped, because both "a" and "a=" split into a single
                // element.
                if (kv.length >= 2) {
                    String key = kv[0];
                    String value = kv[1];
                    try {
                        value = UrlDecoder.decode(value);
                    } catch (UnsupportedEncodingException e) {
                        DispatchLog.logger.logException(e);
                    }
                    params.put(key, value);
                }
            }
        }
        // Every value stays a string, so a=1&b=2 becomes {"a":"1","b":"2"}, and any conversion to
        // numbers is left to JsonUtils.parseObject.
        String extra = JsonUtils.toJson(params);
        DispatchLog.logger.debug("params= %s", extra);
        return JsonUtils.parseObject(extra, type);
    }
}
