/*
 * A singleton that goes through ARouter. It opens web links in the app's page at WEB_PAGE and
 * looks up services by route path.
 */
package com.cydatix.router;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 网页与服务的路由：网页链接在 app 的网页容器中打开，服务按路径查找
 */
public final class AIHttpRouter {

    /** 网页容器页面 */
    public static final String WEB_PAGE = "/h5/act";

    private static final AIHttpRouter instance = new AIHttpRouter();

    private AIHttpRouter() {
    }

    public static AIHttpRouter getInstance() {
        return instance;
    }

    /** bundle：url、backType、from_type 等，原样交给网页容器 */
    public void startHttp(Activity activity, Bundle bundle) {
        // The bundle is attached unchanged, so the target page must read its own keys from it.
        ARouter.getInstance().build(WEB_PAGE).with(bundle).navigation(activity);
    }

    /** 路径对应的服务（IProvider），没有时为 null */
    public Object findProvider(String path) {
        // navigation() without a context returns the object registered at the path. Callers must
        // cast the result and check it for null.
        return ARouter.getInstance().build(path).navigation();
    }
}
