/*
 * Serializable holder for a saved list of server entries, whose list is kept non-null by the field
 * initializer and the setter.
 */
package com.cydatix.debugtool.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存的服务器环境列表（配置项 app_server_config_list）
 */
public class ServerConfigList implements Serializable {

    private List<AppServerItem> serverItems = new ArrayList<>();

    public List<AppServerItem> getServerItems() {
        return serverItems;
    }

    public void setServerItems(List<AppServerItem> serverItems) {
        // A null argument becomes a new empty list; a non-null list is stored as the same
        // reference.
        this.serverItems = serverItems == null ? new ArrayList<AppServerItem>() : serverItems;
    }
}
