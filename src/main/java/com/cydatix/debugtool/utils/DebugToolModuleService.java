/*
 * Supplies the app's active server environment. reset loads saved configs from preferences, puts a
 * default "线上环境" entry first when none exists, and picks the saved index as the current item. The
 * getters then read the title, the host or any keyed host from that item, and getEnvironment
 * serialises the whole list as JSON. currentItem is set only by reset, so reset must run before
 * any getter.
 */
package com.cydatix.debugtool.utils;

import android.content.Context;

import com.cydatix.btl.lf.utils.PreferenceUtils;
import com.cydatix.debugtool.log.DebugLogger;
import com.cydatix.debugtool.model.AppServerItem;
import com.cydatix.debugtool.model.ServerConfigList;
import com.cydatix.router.provider.IVariantsProvider;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换APP环境Service
 */
@Route(path = "/debugTool/appAddress")
public class DebugToolModuleService implements IVariantsProvider {

    private List<AppServerItem> serverItems;
    private AppServerItem currentItem;
    private int currentIndex = 0;

    public DebugToolModuleService() {
        this.serverItems = new ArrayList<>();
    }

    /**
     * Appends to serverItems without clearing it, which is why reset clears first. The loop
     * iterates the saved items, so getServerItems must not return null. The list always ends with
     * at least one entry, either the default one or the saved one with that title.
     */
    private void loadServerConfigs() {
        ServerConfigList configList = (ServerConfigList) PreferenceUtils.getObject("app_server_config_list",
                ServerConfigList.class);
        if (configList == null) {
            configList = new ServerConfigList();
        }

        boolean hasProduct = false;
        for (AppServerItem item : configList.getServerItems()) {
            if ("线上环境".equals(item.getTitle())) {
                hasProduct = true;
                break;
            }
        }
        if (!hasProduct) {
            serverItems.add(new AppServerItem("线上环境", ""));
        }
        serverItems.addAll(configList.getServerItems());
        configList.setServerItems(serverItems);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void reset() {
        serverItems.clear();
        loadServerConfigs();
        currentIndex = PreferenceUtils.getInt("app_service_type_config");
        DebugLogger.logger.log("VariantsConfigs type= " + currentIndex);
        // 保存的序号超出当前配置列表时回退到第一个环境
        if (currentIndex > serverItems.size() - 1) {
            // Example: a saved index of 3 with two entries gives 3 > 1, so entry 0 is used.
            currentItem = serverItems.get(0);
        } else {
            currentItem = serverItems.get(currentIndex);
        }
    }

    @Override
    public String getVersion() {
        return currentItem.getAppHost();
    }

    @Override
    public String getVariant(String variantConstantName) {
        return currentItem.getAppHost(variantConstantName);
    }

    @Override
    public String getChannel() {
        return currentItem.getTitle();
    }

    @Override
    public String getEnvironment() {
        return JSON.toJSONString(serverItems);
    }


}
