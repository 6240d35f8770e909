/*
 * Opens the result pages reached after the custody flow returns, each through an ARouter route
 * with extras under fixed keys. Every method takes an Activity, so navigation always starts from a
 * page. Methods that take a Bundle pass it through and put any named parameters on top of it.
 */
package com.mz.mi.router;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 存管（H5）回调后的结果页
 */
public class PageRouter {
    private static final PageRouter INSTANCE = new PageRouter();

    public static PageRouter getInstance() {
        return INSTANCE;
    }

    /** isOpen: 0 开户, 1 激活 */
    public void goDeposit(Activity activity, String requestId, int isOpen, String depositSource) {
        // isOpen is sent as an int extra, and the source goes under deposit_source, the same key
        // that goRechargeResult uses.
        ARouter.getInstance().build("/money/deposit/result").withString("requestId", requestId)
                .withInt("isOpen", isOpen).withString("deposit_source", depositSource).navigation(activity);
    }

    public void goRechargeResult(Activity activity, String tradeNo, String depositSource) {
        ARouter.getInstance().build("/money/recharge/result").withString("tradeNo", tradeNo)
                .withString("deposit_source", depositSource).navigation(activity);
    }

    public void goAddCardResult(Activity activity, String requestId) {
        ARouter.getInstance().build("/money/add/result").withString("requestId", requestId).navigation(activity);
    }

    public void goDropCardResult(Activity activity, String requestId) {
        ARouter.getInstance().build("/money/drop/result").withString("requestId", requestId).navigation(activity);
    }

    public void goWithdrawalResult(Activity activity, Bundle params) {
        ARouter.getInstance().build("/money/withdrawal/result").with(params).navigation(activity);
    }

    public void goChangeTelephone(Activity activity, Bundle params) {
        ARouter.getInstance().build("/money/mobile/result").with(params).navigation(activity);
    }

    public void goAuthAmount(Activity activity, Bundle params) {
        ARouter.getInstance().build("/money/auth").with(params).navigation(activity);
    }

    public void goChangeBank(Activity activity, Bundle params, String source) {
        // source is put after the bundle, so it wins over any source entry already in params.
        ARouter.getInstance().build("/money/bank/result").with(params).withString("source", source).navigation(activity);
    }

    /** type: 1 重置, 2 修改 */
    public void goPassword(Activity activity, Bundle params, int type) {
        // type travels as an int extra alongside the caller's bundle entries.
        ARouter.getInstance().build("/user/paypwd/result").with(params).withInt("type", type).navigation(activity);
    }
}
