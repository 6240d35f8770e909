/*
 * A singleton that looks up ARouter services by their interface type.
 */
package com.cydatix.router;

import com.alibaba.android.arouter.launcher.ARouter;

/** 按接口类型查找服务 */
public final class Router {

    private static final Router instance = new Router();

    private Router() {
    }

    public static Router getInstance() {
        return instance;
    }

    /**
     * The type is inferred from the call site, so the caller picks T, and the result may be null
     * when nothing is registered.
     */
    public <T> T getProvider(Class<? extends T> service) {
        return ARouter.getInstance().navigation(service);
    }
}
