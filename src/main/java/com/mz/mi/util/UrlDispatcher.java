/*
 * Routes a push message to a screen. dispatch parses the JSON into a string map, then picks one
 * action from the first marker string found in the raw text, checked in the order tabSelect,
 * linkUrl, serial, myAsset. Each handler checks its values and either stores a tab index in the
 * shared ConfigManager.mode and posts a MainTabEvent through EventBusHelper, or starts an
 * activity. openAssetPage hands on to openAssetDetail, which may change the mode again after
 * starting its screen.
 */
package com.mz.mi.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.deal.AccountBalanceActivity;
import com.mz.mi.ui.activity.deal.AccountRecordActivity;
import com.mz.mi.ui.activity.my.MyActivity;
import com.mz.mi.ui.activity.my.RedPocketsActivity;
import com.mz.mi.ui.activity.product.ProductContentActivity;
import com.mz.mi.ui.activity.product.ProductMonthupActivity;
import com.mz.mi.ui.event.EventBusHelper;
import com.mz.mi.ui.event.MainTabEvent;

import java.util.Map;

public class UrlDispatcher {

    /**
     * 解析推送过来的信息并跳转到对应页面
     * @param context 上下文
     * @param message 信息
     * @param flag myAsset 的处理方式 : 0 切换到我的页面  1 直接打开资产页面
     */
    public static void dispatch(Context context, String message, int flag) {
        LogUtils.log("getui========" + message);
        Map<String, String> map = JsonUtils.parseJsonToMap(message);
        // The map is null when the message is not a flat JSON object of scalar values, and then
        // nothing happens.
        if (map != null) {
            // contains searches the whole text, values included, and the earlier branch wins. For
            // example, {"title":"see tabSelect","linkUrl":"x"} takes the tab branch with a null
            // index and does nothing.
            if (message.contains("tabSelect")) {
                String tabIndex = map.get("tabSelect");
                switchMainTab(tabIndex);
            } else if (message.contains("linkUrl")) {
                String url = map.get("linkUrl");
                String title = map.get("title");
                openWebPage(context, url, title);

            } else if (message.contains("serial")) {
                String serial = map.get("serial");
                String type = map.get("type");
                openProductPage(context, serial, type);
            } else if (message.contains("myAsset")) {
                String target = map.get("myAsset");
                // Any flag other than 0 or 1 ignores the message.
                if(flag == 0 ){
                    openMyTab(target);
                }else if(flag ==1 ){
                    openAssetPage(context,target);
                }

            }
        }
    }

    private static void switchMainTab(String tabIndex) {
        int tabSelect;
        // Only a non-empty digit string from 0 to 3 is accepted. "2" selects tab 2, while "4" or
        // "-1" are ignored.
        if (!(TextUtils.isEmpty(tabIndex) || !TextUtils.isDigitsOnly(tabIndex))) {
            tabSelect = Integer.parseInt(tabIndex);
            if (tabSelect >= 0 && tabSelect < 4) {
                // The chosen tab is kept in ConfigManager.mode, and the same value is carried by
                // the event.
                ConfigManager.mode = tabSelect;
                EventBusHelper.post(new MainTabEvent(ConfigManager.mode));

            }
        }
    }

    private static void openWebPage(Context context, String url, String title) {
        if (!(TextUtils.isEmpty(url))) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("title", title);
            // The activity receives the URL returned by AppUtils.buildUrl rather than the raw
            // value. The title may be null.
            String real_url = AppUtils.buildUrl(context, url);
            intent.putExtra("web_url", real_url);
            context.startActivity(intent);
        }
    }

    private static void openProductPage(Context context, String serial, String type) {
        int tabSelect;
        // type must be a digit string from 0 to 3. Type 3 opens ProductMonthupActivity, 0 to 2
        // open ProductContentActivity, and an empty serial opens nothing.
        if (!(TextUtils.isEmpty(type) || !TextUtils.isDigitsOnly(type))) {
            tabSelect = Integer.parseInt(type);
            if (tabSelect >= 0 && tabSelect < 4) {
                if (!(TextUtils.isEmpty(serial))) {
                    Intent intent;
                    if (tabSelect == 3) {
                        intent = new Intent(context, ProductMonthupActivity.class);
                    } else {
                        intent = new Intent(context, ProductContentActivity.class);
                    }
                    intent.putExtra("serial", serial);
                    context.startActivity(intent);
                }
            }
        }
    }

    private static void openMyTab(String target) {
        if (!(TextUtils.isEmpty(target) )) {
            // Switches to tab 3 and leaves the target in the static MyActivity.pendingJumpTarget
            // for that screen to read.
            ConfigManager.mode = 3;
            EventBusHelper.post(new MainTabEvent(ConfigManager.mode));
            MyActivity.pendingJumpTarget = target;

        }

    }


    private static void openAssetPage(Context context, String target) {
        if(!TextUtils.isEmpty(target)){
            // The mode is set to 3 before openAssetDetail runs. If that returns early, for example
            // with the gesture setting off, the mode stays 3 and no screen opens.
            ConfigManager.mode = 3;
            openAssetDetail(context, target);
        }

    }

    private static void openAssetDetail(Context context, String assetType) {
        // Nothing opens unless AppUtils.isGestureEnabled returns true.
        boolean isGesture = AppUtils.isGestureEnabled(context);
        if(isGesture == false){
            return;
        }

        // "0", "1" and "2" each open one screen and then reset the mode to 0. Any other value
        // leaves the mode at 3.
        if (TextUtils.equals(assetType, "0")) {
            //红包卡券
            Intent intent = new Intent(context, RedPocketsActivity.class);
            context.startActivity(intent);
            ConfigManager.mode = 0;
        } else if (TextUtils.equals(assetType, "1")) {
            //账户余额
            Intent intent = new Intent(context, AccountBalanceActivity.class);
            context.startActivity(intent);
            ConfigManager.mode = 0;
        } else if (TextUtils.equals(assetType, "2")) {
            ///账户交易记录
            Intent intent = new Intent(context, AccountRecordActivity.class);
            context.startActivity(intent);
            ConfigManager.mode = 0;

        }

    }
}
