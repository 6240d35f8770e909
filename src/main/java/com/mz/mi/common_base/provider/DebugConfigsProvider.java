/*
 * Router-registered provider that returns constant configuration strings: a full address for a
 * server configs file, a bare file name, an app key, and one address built through ApiRequest from
 * a relative path. Every getter returns the same result on each call.
 */
package com.mz.mi.common_base.provider;

import android.content.Context;

import com.cydatix.btl.BtlLogger;
import com.cydatix.router.provider.IDebugConfigProvider;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.mz.mi.common_base.net.api.ApiRequest;

/**
 * 调试环境
 */

@Route(path = "/tools/debugConfigs")
public class DebugConfigsProvider implements IDebugConfigProvider {
    /**
     * The values are fixed, except the build info, which is on the app's server; init ignores its context.
     */
    @Override
    public String getBaseUrl() {
        // Logs a debug line on each call before returning the constant address.
        BtlLogger.debug.log("init--->getServerConfigsHost");
        return  "http://appinstall.vendor.example/WebSite/app_configs/mzServerConfigs.json";
    }

    @Override
    public String getApiUrl() {
        return "MzServerConfigs.json";
    }

    @Override
    public String getH5Url() {
        // A new ApiRequest is built on each call, and its getUrl() supplies the address for the
        // relative build-info path.
        return new ApiRequest("WebSite/build_version/android_mz_rebuild_build.json").getUrl();
    }

    @Override
    public String getAppKey() {
        return "mz";
    }

    @Override
    public void init(Context context) {

    }
}
