/*
 * Immutable pair of a JavaScript function name and its arguments, built only through the varargs
 * factory; JsBridge makes one from the page's callback name and the handler's result values.
 */
package com.cydatix.lib.dispatch.bean;

/**
 * app 调用 web 的一个 js 函数及其参数
 */
public class WebCall {
    private final String function;
    private final Object[] args;

    private WebCall(String function, Object[] args) {
        this.function = function;
        this.args = args;
    }

    public static WebCall newWebCall(String function, Object... args) {
        return new WebCall(function, args);
    }

    public String getFunction() {
        return function;
    }

    public Object[] getArgs() {
        return args;
    }
}
