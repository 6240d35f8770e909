/*
 * Lazily looks up the IVariantsProvider through Router and forwards host, server list and tag
 * queries to it. When none is registered it returns null, or "[]" for the list. Every public call
 * goes through the synchronized provider(), so the lookup and its first reset happen once, on
 * first use.
 */
package com.cydatix.base.http;

import com.cydatix.base.log.Logger;
import com.cydatix.router.Router;
import com.cydatix.router.provider.IVariantsProvider;

/**
 * 当前服务器环境，取自 /debugTool/appAddress 服务（IVariantsProvider）；
 * 没有该服务时 hasVariants 为 false，调用方使用正式环境地址
 */
public final class HttpConfigs {

    private static final HttpConfigs instance = new HttpConfigs();

    private IVariantsProvider provider;

    /** 路由已初始化并查找过一次 */
    private boolean looked;

    private HttpConfigs() {
    }

    public static HttpConfigs instance() {
        return instance;
    }

    /** 路由初始化后查找一次，找到时 reset 一次，读出保存的环境 */
    private synchronized IVariantsProvider provider() {
        if (!looked) {
            try {
                provider = Router.getInstance().getProvider(IVariantsProvider.class);
                // Set only after getProvider returns, so a lookup that throws is retried on the
                // next call, while a null result is final.
                looked = true;
                if (provider != null) {
                    provider.reset();
                }
            } catch (RuntimeException e) {
                Logger.logger.warn("variants provider: %s", e.getMessage());
                // If reset throws after a successful lookup, looked is already true, so null is
                // returned from then on.
                provider = null;
            }
        }
        return provider;
    }

    public boolean hasVariants() {
        return provider() != null;
    }

    public String getMainHost() {
        IVariantsProvider p = provider();
        return p == null ? null : p.getVersion();
    }

    public String getHost(String name) {
        IVariantsProvider p = provider();
        return p == null ? null : p.getVariant(name);
    }

    /** 全部环境的 json 数组 */
    public String getServerList() {
        IVariantsProvider p = provider();
        return p == null ? "[]" : p.getEnvironment();
    }

    public String getServerTag() {
        IVariantsProvider p = provider();
        return p == null ? null : p.getChannel();
    }

    public void reset() {
        IVariantsProvider p = provider();
        if (p != null) {
            p.reset();
        }
    }
}
