package com.mz.mi.common_base.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cydatix.btl.lf.util.EventBusUtils;
import com.mz.mi.common_base.helper.Config;
import com.mz.mi.common_base.helper.UserHelper;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.model.event.MainTabEvent;
import com.mz.mi.router.Navigator;

import java.util.Map;

/**
 * 网页或推送带来的跳转数据（扁平 json）：按 tabSelect、linkUrl、serial、myAsset 的顺序只处理先找到的一项
 */
public class WebUtils {

    /**
     * @param flag myAsset 的处理方式：0 切到"我的"标签，1 直接打开对应资产页面
     */
    public static void handleJson(Context context, String json, int flag) {
        Map<String, String> map;
        try {
            map = JSON.parseObject(json, new com.alibaba.fastjson.TypeReference<Map<String, String>>() {});
        } catch (RuntimeException e) {
            return;
        }
        if (map == null) {
            return;
        }
        if (map.containsKey("tabSelect")) {
            int tab = toTab(map.get("tabSelect"));
            if (tab >= 0) {
                Config.KEY_CURRENT_TAB = tab;
                EventBusUtils.post(new MainTabEvent(tab));
            }
        } else if (map.containsKey("linkUrl")) {
            String url = map.get("linkUrl");
            if (!TextUtils.isEmpty(url)) {
                Navigator.getInstance().openWeb(context, WebHelper.getBundle(map.get("title"), url));
            }
        } else if (map.containsKey("serial")) {
            String serial = map.get("serial");
            int type = toTab(map.get("type"));
            if (type >= 0 && !TextUtils.isEmpty(serial)) {
                if (type == 3) {
                    Navigator.getInstance().openMonthUpProduct(context, serial);
                } else {
                    Navigator.getInstance().openProductDetail(context, serial);
                }
            }
        } else if (map.containsKey("myAsset")) {
            String target = map.get("myAsset");
            if (TextUtils.isEmpty(target)) {
                return;
            }
            Config.KEY_CURRENT_TAB = 3;
            if (flag == 0) {
                EventBusUtils.post(new MainTabEvent(3));
            } else if (flag == 1 && UserHelper.isLogin()) {
                if ("0".equals(target)) {
                    Navigator.getInstance().goRedPage(context);      // 红包卡券
                } else if ("1".equals(target)) {
                    Navigator.getInstance().toAccountBalance(context); // 账户余额
                } else if ("2".equals(target)) {
                    Navigator.getInstance().openAccountRecord(context); // 交易记录
                }
            }
        }
    }

    /** 0–3 的数字，否则 -1 */
    private static int toTab(String value) {
        if (TextUtils.isEmpty(value) || !TextUtils.isDigitsOnly(value)) {
            return -1;
        }
        int tab = Integer.parseInt(value);
        return tab < 4 ? tab : -1;
    }
}
