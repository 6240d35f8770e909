package com.mz.mi.common_base.provider;

import android.content.Context;

import com.cydatix.btl.BtlLogger;
import com.cydatix.router.provider.IDebugConfigProvider;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 调试环境
 */

@Route(path = "/tools/debugConfigs")
public class DebugConfigsProvider implements IDebugConfigProvider {
    /**
     * Every value here is a fixed constant, and init ignores its context.
     */
    @Override
    public String getBaseUrl() {
        BtlLogger.debug.log("init--->getServerConfigsHost");
        return  "http://appinstall.vendor.example/WebSite/app_configs/mzServerConfigs.json";
    }

    /**
     * Returns a bare file name, unlike the full addresses from getBaseUrl and getH5Url.
     */
    @Override
    public String getApiUrl() {
        return "MzServerConfigs.json";
    }

    @Override
    public String getH5Url() {
        return "http://appinstall.vendor.example/WebSite/build_version/android_mz_rebuild_build.json";
    }

    @Override
    public String getAppKey() {
        return "mz";
    }

    @Override
    public void init(Context context) {

    }
}
