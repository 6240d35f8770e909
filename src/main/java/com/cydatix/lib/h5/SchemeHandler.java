/*
 * Routes page URLs to protocol handlers: the first protocol in array order whose name matches runs
 * with the whole URL as its parameter and no callback; activity results return through the same
 * scheduler.
 */
package com.cydatix.lib.h5;

import android.app.Activity;
import android.content.Intent;

import com.cydatix.lib.dispatch.bean.ProtocolBean;
import com.cydatix.lib.dispatch.schedule.impl.ActionScheduler;

import java.util.Arrays;

/**
 * 网页跳转链接的处理：链接含某协议名时交给该协议处理，参数为整个链接。
 * 按协议数组顺序匹配，先匹配到的处理。
 */
public class SchemeHandler {

    private final WebCallHandler handler;

    private final ActionScheduler scheduler;

    public SchemeHandler(WebCallHandler handler, ProtocolBean[] protocols) {
        this.handler = handler;
        this.scheduler = new ActionScheduler(protocols == null ? null : Arrays.asList(protocols));
    }

    public boolean handleUrl(Activity activity, String url) {
        if (url == null || activity == null) {
            return false;
        }
        for (ProtocolBean bean : scheduler.getBeans()) {
            if (matches(url, bean.getName())) {
                // The URL is converted by the default JsonParser, since this scheduler never adds
                // a parser; the return value reports whether a handler was created and run.
                return scheduler.execute(handler, bean, url, null);
            }
        }
        return false;
    }

    /** 链接是否归该协议处理：默认链接含协议名 */
    protected boolean matches(String url, String name) {
        // Plain substring test, so a name matches anywhere in the URL, including the query.
        return url.contains(name);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return scheduler.onActivityResult(handler, requestCode, resultCode, data);
    }
}
