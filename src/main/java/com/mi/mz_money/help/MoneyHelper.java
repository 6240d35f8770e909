/*
 * Opens the bank deposit web page with signed parameters. startBankActivity parses resultData as
 * JSON and reads six fields. It URL-encodes each field as UTF-8 and joins them into one query
 * string. It puts that string with the url and display flags into a Bundle for Navigator.openWeb.
 */
package com.mi.mz_money.help;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.helper.UAHelper;

import org.json.JSONObject;

public class MoneyHelper {

    /**
     * 打开银行存管网页，把 resultData 中的签名参数编码后传入
     *
     * @param context 上下文
     * @param url  接口url
     */
    public static void startBankActivity(Context context, String url, String resultData,boolean bindCard) {
        // If either resultData or url is empty, nothing opens and no error is reported.
        if (!TextUtils.isEmpty(resultData) && !TextUtils.isEmpty(url)) {
            JSONObject jsonObject = JsonUtil.parse(resultData);
            String reqData = JsonUtil.getString(jsonObject, "reqData");
            String platformNo = JsonUtil.getString(jsonObject, "platformNo");
            String sign = JsonUtil.getString(jsonObject, "sign");
            String keySerial = JsonUtil.getString(jsonObject, "keySerial");
            String userDevice = JsonUtil.getString(jsonObject, "userDevice");
            String serviceName = JsonUtil.getString(jsonObject, "serviceName");
            // The order is fixed: reqData, platformNo, sign, keySerial, userDevice, serviceName.
            // Each value is encoded separately, so characters such as & or = inside a value cannot
            // split the query string.
            String reString = "reqData=" + UAHelper.urlEncoder(reqData,"UTF-8") + "&platformNo=" + UAHelper.urlEncoder(platformNo,"UTF-8") + "&sign=" + UAHelper.urlEncoder(sign,"UTF-8")
                    + "&keySerial=" + UAHelper.urlEncoder(keySerial,"UTF-8")  + "&userDevice=" + UAHelper.urlEncoder(userDevice,"UTF-8") + "&serviceName=" + UAHelper.urlEncoder(serviceName,"UTF-8");
            Bundle bundle = new Bundle();
            bundle.putString("web_url", url);
            bundle.putString("web_channel", "bank_deposit");
            // The encoded query string travels under "params_guangda", separate from "web_url",
            // for the web page to use.
            bundle.putString("params_guangda", reString);
            bundle.putBoolean("is_use_title", true);
            bundle.putBoolean("is_left_finish",true);
            // bindCard is passed under the key "is_recharge".
            bundle.putBoolean("is_recharge",bindCard);
            Navigator.getInstance().openWeb(context, bundle);
        }
    }


}
