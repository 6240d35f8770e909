/*
 * Reads two debug-config values once, when the class is initialized, from the router's provider.
 */
package com.cydatix.debugtool.model;

import com.cydatix.router.Router;
import com.cydatix.router.provider.IDebugConfigProvider;

/**
 * 安装包地址：取自应用的调试配置服务（/tools/debugConfigs），没有该服务时为空
 */
public final class ApkUrlConfig {

    /** 安装包路径中的应用名 */
    public static final String APP_PATH;

    /** 测试包构建信息 json */
    public static final String BUILD_INFO_URL;

    static {
        IDebugConfigProvider config = null;
        try {
            // A missing provider and a RuntimeException from the lookup both leave the constants
            // empty instead of failing class initialization.
            config = Router.getInstance().getProvider(IDebugConfigProvider.class);
        } catch (RuntimeException e) {
            config = null;
        }
        APP_PATH = config == null ? "" : config.getAppKey();
        // Both are final, so a provider registered later is never seen.
        BUILD_INFO_URL = config == null ? "" : config.getH5Url();
    }

    private ApkUrlConfig() {
    }
}
