/*
 * Requests the depository cashier page address for changing or resetting the pay password, then
 * opens it in the in-app web view. The parameters tell the remote page where to send the user on
 * success or error, and the success callback pulls cashierUrl out of the response data and hands
 * it, with title and left-finish flags, to the Navigator.
 */
package com.mi.mz_account.helper;

import android.content.Context;
import android.os.Bundle;

import com.mi.mz_account.AccountApi;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.router.Navigator;

import java.util.HashMap;
import java.util.Map;

/**
 * 打开存管的交易密码页：type "1" 修改，"2" 重置（忘记密码）；完成后存管页回到 returnUrl
 */
public class PayPasswordNavigator {

    public static void start(Context context, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        // %s 由存管填入 requestId
        params.put("returnUrl", "1".equals(type) ? "mzlicai://close_pwd_update?requestId=%s" : "mzlicai://close_pwd_reset?requestId=%s");
        params.put("errorUrl", "mzlicai://close");
        new RequestBuilder<String>(context)
                .request(AccountApi.PAY_PASSWORD, params)
                .onSuccess(json -> {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_use_title", true);
                    bundle.putBoolean("is_left_finish", true);
                    bundle.putString("web_url", JsonUtil.getString(JsonUtil.getData(json), "cashierUrl"));
                    Navigator.getInstance().openWeb(context, bundle);
                });
    }
}
