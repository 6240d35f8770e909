/*
 * Immutable result of splitting an app link into scheme, action and params; ActionScheduler's
 * UriBean dispatch reads only action and params and passes no callback.
 */
package com.cydatix.lib.dispatch.bean;

/**
 * app 协议链接解析结果：scheme://action?params
 */
public class UriBean {
    private final String scheme;
    private final String action;
    private final String params;

    public UriBean(String scheme, String action, String params) {
        this.scheme = scheme;
        this.action = action;
        this.params = params;
    }

    public String getScheme() {
        return scheme;
    }

    public String getAction() {
        return action;
    }

    public String getParams() {
        return params;
    }
}
