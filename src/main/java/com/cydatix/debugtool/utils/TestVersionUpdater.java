/*
 * Lists the server environments from HttpConfigs in a bottom dialog and switches to the one
 * picked. Each row shows title and app host, and the row whose title equals the current server tag
 * is preselected. Picking stores the row index, resets HttpConfigs and restarts the app after one
 * second.
 */
package com.cydatix.debugtool.utils;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.AdapterView;

import com.cydatix.base.helper.DialogHelper;
import com.cydatix.base.view.dialog.ListBottomDialog;
import com.cydatix.btl.lf.dialog.IDialog;
import com.cydatix.btl.lf.utils.PreferenceUtils;
import com.cydatix.debugtool.model.AppServerItem;
import com.alibaba.fastjson.JSON;
import com.cydatix.base.http.HttpConfigs;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换 APP 环境：列出已配置的服务器环境（/debugTool/appAddress），选中后保存序号并重启
 */
public class TestVersionUpdater {

    public void start(final FragmentActivity activity) {
        final List<AppServerItem> items = JSON.parseArray(HttpConfigs.instance().getServerList(), AppServerItem.class);
        List<String> titles = new ArrayList<>();
        // Stays -1 when no title matches the current tag; if several titles match, the last one is
        // preselected.
        int selected = -1;
        String current = HttpConfigs.instance().getServerTag();
        for (int i = 0; i < items.size(); i++) {
            AppServerItem item = items.get(i);
            titles.add(item.getTitle() + "  " + item.getAppHost());
            if (item.getTitle() != null && item.getTitle().equals(current)) {
                selected = i;
            }
        }
        DialogHelper.showListDialog(activity, "切换APP环境", titles, selected, Gravity.START, new ListBottomDialog.ItemClickListener() {
            @Override
            public void onItemSelected(IDialog dialog, AdapterView<?> parent, int position) {
                // The stored value is the row position, which equals the index in items because
                // titles was filled in the same order.
                PreferenceUtils.putInt("app_service_type_config", position);
                HttpConfigs.instance().reset();
                DebugUtils.restartApp(activity, "已切换到" + items.get(position).getTitle() + "，1秒后将重启App", 1000);
            }
        });
    }
}
