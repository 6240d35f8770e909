/*
 * Lets page scripts call annotated methods of registered Java objects on any Android version.
 * addJavascriptInterface records each object by name, and on API 17 and up also hands it to the
 * native bridge. Below that version, injectJavascriptInterfaces writes a stub object per name into
 * the page. Each stub call arrives as a prefixed prompt, which handleJsPrompt parses, dispatches
 * by reflection and answers.
 */
package com.cydatix.lib.h5;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * WebView 扩展：4.2 以下不用 addJavascriptInterface，改为页面加载时注入 js，
 * js 经 prompt("webviewex:{obj,func,args}") 调到这里，由 handleJsPrompt 反射调用对应方法；
 * 与 addJavascriptInterface 一样，只开放标了 @JavascriptInterface 的方法。
 */
public class WebViewEx extends WebView {

    /**
     * Only prompt messages starting with this are treated as calls; any other prompt makes
     * handleJsPrompt return false.
     */
    private static final String PROMPT_PREFIX = "webviewex:";

    private static final boolean NATIVE_INTERFACE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;

    /**
     * A LinkedHashMap keeps registration order, so the injected script defines the objects in that
     * order; registering a name again replaces its object.
     */
    private final Map<String, Object> jsInterfaces = new LinkedHashMap<>();

    public WebViewEx(Context context) {
        super(context);
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        // Recorded on every version, so handleJsPrompt can still resolve the name where the native
        // bridge is used.
        jsInterfaces.put(name, object);
        if (NATIVE_INTERFACE) {
            super.addJavascriptInterface(object, name);
        }
    }

    /** 低版本系统上注入各接口对象的 js 代理 */
    public void injectJavascriptInterfaces() {
        if (NATIVE_INTERFACE || jsInterfaces.isEmpty()) {
            return;
        }
        StringBuilder js = new StringBuilder("javascript:(function(){");
        for (Map.Entry<String, Object> entry : jsInterfaces.entrySet()) {
            String name = entry.getKey();
            // The !window.name guard leaves an existing object untouched, so repeating the
            // injection on the same page adds nothing; the brace appended after the method loop
            // closes this if.
            js.append("if(!window.").append(name).append("){window.").append(name).append("={};");
            // getMethods includes inherited public methods; overloads produce the same identical
            // stub more than once, and dispatch later picks the overload by argument count.
            for (Method method : entry.getValue().getClass().getMethods()) {
                if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                    continue;
                }
                // Example: window.app.share('a',2) calls prompt with the prefix followed by
                // {"obj":"app","func":"share","args":["a",2]} and returns whatever string the
                // prompt is confirmed with.
                js.append("window.").append(name).append('.').append(method.getName())
                        .append("=function(){return prompt('").append(PROMPT_PREFIX).append("'+JSON.stringify({obj:'")
                        .append(name).append("',func:'").append(method.getName())
                        .append("',args:Array.prototype.slice.call(arguments)}));};");
            }
            js.append("}");
        }
        js.append("})()");
        loadUrl(js.toString());
    }

    public boolean handleJsPrompt(WebViewEx view, String url, String message, String defaultValue, JsPromptResult result) {
        if (message == null || !message.startsWith(PROMPT_PREFIX)) {
            return false;
        }
        Object returnValue = null;
        try {
            JSONObject call = JSON.parseObject(message.substring(PROMPT_PREFIX.length()));
            Object target = jsInterfaces.get(call.getString("obj"));
            JSONArray args = call.getJSONArray("args");
            // A missing args field counts as zero arguments, so only parameterless methods can
            // match.
            int argCount = args == null ? 0 : args.size();
            if (target != null) {
                for (Method method : target.getClass().getMethods()) {
                    // The first method in getMethods order with this name, parameter count and
                    // annotation is invoked; for two such overloads the choice follows that
                    // unspecified order.
                    if (method.getName().equals(call.getString("func")) && method.getParameterTypes().length == argCount
                            && method.isAnnotationPresent(JavascriptInterface.class)) {
                        Class<?>[] types = method.getParameterTypes();
                        Object[] values = new Object[argCount];
                        for (int i = 0; i < argCount; i++) {
                            // fastjson converts each JSON value to the declared parameter type,
                            // e.g. the number 2 for an int parameter.
                            values[i] = args.getObject(i, types[i]);
                        }
                        returnValue = method.invoke(target, values);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Bad JSON, a failed conversion or an exception thrown by the method is only logged;
            // the prompt is still answered below.
            H5Log.logger.error(e);
        }
        // The page always receives a string: a void or null result becomes "", and an int 3
        // becomes "3".
        result.confirm(returnValue == null ? "" : String.valueOf(returnValue));
        return true;
    }
}
