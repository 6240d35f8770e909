/*
 * Holds one server environment as a string map. The title and app host sit under the fixed keys
 * "title" and "appHost", and any other key maps a type name to a host.
 */
package com.cydatix.debugtool.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * APP服务器配置
 */
public class AppServerItem extends HashMap<String, String> implements Serializable{


    public String getTitle() {
        return get("title");
    }

    public void setTitle(String title) {
        put("title", title);
    }

    public String getAppHost() {
        return get("appHost");
    }

    /**
     * Reads any key, not only "appHost", so it also returns hosts stored by setHost.
     */
    public String getAppHost(String name) {
        return get(name);
    }

    public void setAppHost(String appHost) {
        put("appHost", appHost);
    }

    public AppServerItem() {
    }

    public AppServerItem(String title, String appHost) {
        setAppHost(appHost);
        setTitle(title);
    }

    public AppServerItem setHost(String appType, String hostName) {
        put(appType, hostName);
        return this;
    }
}
