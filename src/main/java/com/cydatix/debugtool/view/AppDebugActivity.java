/*
 * Main debug menu: afterViewBind finds the list, registers this activity as its click listener and
 * fills it through showMenu. Each row carries a type code. The first four rows show read-only info
 * with type 17, and the rest use the constants below, which onItemClick switches on to open a
 * screen or start the test-version updater.
 */
package com.cydatix.debugtool.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydatix.base.BaseActivity;
import com.cydatix.base.helper.AppInfoHelper;
import com.cydatix.base.http.HttpConfigs;
import com.cydatix.btl.lf.base.LfApplication;
import com.cydatix.debugtool.R;
import com.cydatix.debugtool.adapter.DebugMenuAdapter;
import com.cydatix.debugtool.model.DebugMenuItem;
import com.cydatix.debugtool.utils.DebugUtils;
import com.cydatix.debugtool.utils.TestVersionUpdater;
import com.cydatix.stl.util.ContextHolder;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.Arrays;
import java.util.List;

/**
 * APP调试页面
 */
@Route(path = "/debugTool/appDebug")
public class AppDebugActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Row type codes. They must be compile-time constants because onItemClick uses them as case
     * labels, and they must differ from each other and from 17.
     */
    private final int switchBuildType = 4;
    private final int switchEnvType = 5;
    private final int toolsType = 6;
    private final int historyType = 7;
    private final int logType = 8;

    private ListView listView;
    private DebugMenuAdapter adapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_app_debug;
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        super.afterViewBind(rootView, savedInstanceState);
        setTitle("APP调试");
        listView = (ListView) findViewById(R.id.list);
        // onItemClick reads adapter, which showMenu on the next line creates before any click can
        // arrive.
        listView.setOnItemClickListener(this);
        showMenu();
    }

    @Override
    public boolean isHelperEnabled() {
        return false;
    }

    private void showMenu() {
        // Row order here is display order and does not follow the type codes. The version row
        // joins name and build number, so 3.1.0 and 42 give "3.1.0_Build_42". The cast requires
        // the application object to be an LfApplication.
        List<DebugMenuItem> items = Arrays.asList
                (
                        new DebugMenuItem(17, "当前环境", HttpConfigs.instance().getServerTag()),
                        new DebugMenuItem(17, "包名", ((LfApplication) ContextHolder.getApplication()).getProcessName()),
                        new DebugMenuItem(17, "APP版本", AppInfoHelper.getVersionName() + "_Build_" + DebugUtils.getBuildNumber()),
                        new DebugMenuItem(17, "APP渠道", AppInfoHelper.getChannel()),
                        new DebugMenuItem(switchBuildType, "测试版自动更新配置", "", true),
                        new DebugMenuItem(switchEnvType, "切换APP环境", "", true),
                        new DebugMenuItem(toolsType, "调试工具集", "", true),
                        new DebugMenuItem(logType, "查看日志", "", true),
                        new DebugMenuItem(historyType, "历史版本下载", "", true)
                );

        adapter = new DebugMenuAdapter(this);
        adapter.setItems(items);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter built in showMenu. Type 17 info rows and any unknown type
        // fall to default and do nothing.
        DebugMenuItem item = adapter.getItem(position);
        int type = item.getType();
        Intent tempIntent = null;
        switch (type) {
            case switchBuildType:
                tempIntent = new Intent(this, JenkinsBuildActivity.class);
                startActivity(tempIntent);
                break;
            case switchEnvType:
                // Unlike the other cases this opens no activity here; it starts a
                // TestVersionUpdater with this activity.
                new TestVersionUpdater().start(this);
                break;
            case toolsType:
                tempIntent = new Intent(this, DebuggingToolsActivity.class);
                startActivity(tempIntent);
                break;
            case historyType:
                tempIntent = new Intent(this, GetApkActivity.class);
                startActivity(tempIntent);
                break;
            case logType:
                tempIntent = new Intent(this, NetworkLogActivity.class);
                startActivity(tempIntent);
                break;
            default:
                break;
        }
    }
}
