/*
 * Turns a possibly-JSON string into HTML-ready text: valid JSON is re-serialized with indentation
 * and null fields kept, anything else stays as given, then the text is HTML-escaped with each tab
 * becoming four non-breaking spaces and each newline a br tag.
 */
package com.cydatix.debugtool.utils;

import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * json 按缩进排版成可用 Html 显示的文本；不是 json 时原样（转义后）显示
 */
public final class JsonFormatter {

    private JsonFormatter() {
    }

    public static String format(String json) {
        String text = json;
        if (!TextUtils.isEmpty(json)) {
            try {
                text = JSON.toJSONString(JSON.parse(json), SerializerFeature.PrettyFormat, SerializerFeature.WriteMapNullValue);
            } catch (RuntimeException e) {
                // A parse or serialize failure keeps the input unchanged, so plain text is still
                // escaped and shown.
                text = json;
            }
        }
        return TextUtils.htmlEncode(text).replace("\t", "&nbsp;&nbsp;&nbsp;&nbsp;").replace("\n", "<br>");
    }

    /** 长内容可选中复制、可滚动 */
    public static void setupTextView(TextView textView) {
        textView.setTextIsSelectable(true);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
}
