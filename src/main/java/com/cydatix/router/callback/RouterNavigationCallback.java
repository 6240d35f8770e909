/*
 * An ARouter navigation callback that logs each arrival and logs and shows a toast for routes that
 * cannot be found.
 */
package com.cydatix.router.callback;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.cydatix.base.helper.ToastHelper;
import com.cydatix.base.log.Logger;

/**
 * 路由跳转结果：找不到页面时提示
 */
public class RouterNavigationCallback extends NavCallback {

    /**
     * Runs when no route matches the path. It logs a warning and shows the missing path to the
     * user.
     */
    @Override
    public void onLost(Postcard postcard) {
        Logger.logger.warn("route lost: %s", postcard.getPath());
        ToastHelper.show("页面不存在: " + postcard.getPath());
    }

    /**
     * Runs when navigation succeeds. It only logs the path.
     */
    @Override
    public void onArrival(Postcard postcard) {
        Logger.logger.info("route arrival: %s", postcard.getPath());
    }
}
