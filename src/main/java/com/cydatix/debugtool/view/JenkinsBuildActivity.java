/*
 * Shows the locally installed build number beside the latest build reported by a server endpoint,
 * and lets the user choose how often an update check recurs. On start the screen reads the local
 * build and the saved interval, then fetches build info silently. The upload button repeats the
 * fetch in non-silent mode, which compares build numbers and either opens an update prompt or
 * shows a toast. Picking an interval writes it to preferences under "check_time" and reschedules
 * the check, so the stored integer and the option labels must stay in step.
 */
package com.cydatix.debugtool.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cydatix.base.BaseActivity;
import com.cydatix.base.helper.DialogHelper;
import com.cydatix.base.helper.ToastHelper;
import com.cydatix.base.view.dialog.ListBottomDialog;
import com.cydatix.btl.lf.callback.ResultCallback;
import com.cydatix.btl.lf.dialog.IDialog;
import com.cydatix.btl.lf.util.JsonUtils;
import com.cydatix.btl.lf.utils.PreferenceUtils;
import com.cydatix.btl.lf.helper.TaskHelper;
import com.cydatix.debugtool.R;
import com.cydatix.debugtool.di.DebugComponent;
import com.cydatix.debugtool.log.DebugLogger;
import com.cydatix.debugtool.model.ApkUrlConfig;
import com.cydatix.debugtool.model.BuildInfo;
import com.cydatix.debugtool.utils.DebugUtils;
import com.cydatix.stl.http.HttpRequest;
import com.cydatix.stl.http.HttpResult;
import com.cydatix.stl.thread.task.Task;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Jenkins构建版本
 */

public class JenkinsBuildActivity extends BaseActivity {

    private TextView checkTimeView;
    private TextView localVersionView;
    private TextView serverVersionView;
    private TextView buildTimeView;
    private TextView buildInfoView;
    private TextView uploadButton;

    /**
     * Set once in afterViewBind and compared as an integer against the server build number on a
     * manual check.
     */
    private String localVersion = null;
    /**
     * Labels for the interval dialog; their order gives the position the list dialog passes back,
     * and every label but the last must parse as a number once the minute suffix is removed.
     */
    private List<String> intervalOptions = new ArrayList<>();

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_jenkins_build;
    }

    @Override
    protected void initInjector() {
        DebugComponent.create(this).inject(this);
    }

    @Override
    public boolean isHelperEnabled() {
        return false;
    }

    @Override
    public void beforeViewBind(View rootView) {
        super.beforeViewBind(rootView);
        intervalOptions.add("1分钟");
        intervalOptions.add("5分钟");
        intervalOptions.add("15分钟");
        intervalOptions.add("30分钟");
        intervalOptions.add("不再提示");
    }

    @Override
    public void bindView(View rootView) {
        checkTimeView = (TextView) findViewById(R.id.check_time);
        localVersionView = (TextView) findViewById(R.id.local_version);
        serverVersionView = (TextView) findViewById(R.id.server_version);
        buildTimeView = (TextView) findViewById(R.id.build_time);
        buildInfoView = (TextView) findViewById(R.id.build_info);
        uploadButton = (TextView) findViewById(R.id.upload_now);
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadBuildInfo(false);
            }
        });
    }

    @Override
    public void afterViewBind(View rootView, Bundle instanceState) {
        setTitle("测试版自动更新配置");
        localVersion = DebugUtils.getBuildNumber();
        localVersionView.setText(localVersion);
        // A stored -1 or 0 means no reminder; any other value n is shown as n plus the minute
        // suffix, so 5 becomes "5分钟", which matches an option label and lets chooseTime preselect
        // it.
        int check = PreferenceUtils.getInt("check_time");
        checkTimeView.setText((check == -1 || check == 0) ? "不再提示" : String.format("%s分钟", check));
        // A silent load only fills the server fields; it never opens the update prompt or the
        // toast.
        loadBuildInfo(true);
    }

    private void loadBuildInfo(final boolean silent) {
        TaskHelper.run("dg", "getBuildNum", new Task<BuildInfo>() {
            @Override
            public BuildInfo execute() {
                String infoString = com.cydatix.btl.lf.helper.HttpHelper.requestString(new HttpRequest(ApkUrlConfig.BUILD_INFO_URL));
                // An empty response, a body that parses to null, or one without a "result" object
                // all yield null, and onSuccess ignores a null result.
                if (TextUtils.isEmpty(infoString)) return null;
                JSONObject jsonObject = JSONObject.parseObject(infoString);
                if (jsonObject == null) return null;
                JSONObject result = jsonObject.getJSONObject("result");
                if (result == null) return null;
                // The "data" value is turned back into text and then parsed a second time as
                // BuildInfo.
                return JsonUtils.parseObject(result.getObject("data", Object.class).toString(), BuildInfo.class);
            }
        }, new ResultCallback<BuildInfo>() {

            @Override
            public void onSuccess(HttpResult<BuildInfo> response) {
                super.onSuccess(response);
                BuildInfo buildInfo = response.data();
                if (buildInfo != null) {
                    DebugLogger.logger.log("获取到的构建版本 %s", response.data());
                    if (!silent) {
                        // Both build numbers are parsed as integers, so a server build 42 against
                        // a local 40 opens the update prompt, and anything equal or lower shows
                        // the no-new-build toast.
                        if (Integer.valueOf(buildInfo.getBuildNum()) > Integer.valueOf(localVersion))
                            com.cydatix.debugtool.utils.UpdateHelper.showUpdate(JenkinsBuildActivity.this, buildInfo, false);
                        else ToastHelper.show("暂无新的构建版本提供下载");
                    }
                    // The server fields are refreshed in both silent and manual modes.
                    showBuildInfo(buildInfo);
                }
            }

            @Override
            public boolean onFailure(HttpResult response) {
                // This only logs; the base callback's return value decides the rest of the failure
                // handling.
                if (response != null) DebugLogger.logger.log("获取失败 %s", response);
                return super.onFailure(response);
            }
        });
    }

    private void showBuildInfo(BuildInfo result) {
        serverVersionView.setText(result.getBuildNum());
        buildTimeView.setText(result.getBuildTime());
        buildInfoView.setText(String.format("更新日志: %s", result.getChangeLog()));
    }

    public void chooseTime(View view) {
        // Returns -1 when the current label is not one of the options, for example when a stored
        // value of 10 is shown as "10分钟".
        int index = intervalOptions.indexOf(checkTimeView.getText().toString());
        DialogHelper.showListDialog(this, "请选择间隔时间", intervalOptions, index, Gravity.CENTER, new ListBottomDialog.ItemClickListener() {
            @Override
            public void onItemSelected(IDialog baseDialog, AdapterView<?> adapterView, int position) {
                checkTimeView.setText(intervalOptions.get(position));
                // Stores -1 for the no-reminder option, otherwise the label's number, so choosing
                // "15分钟" saves 15.
                PreferenceUtils.putInt("check_time", "不再提示".equals(intervalOptions.get(position)) ? -1 : Integer.parseInt(intervalOptions.get(position).replace("分钟", "")));
                // Rescheduled on every selection, after the preference has been written.
                new com.cydatix.debugtool.service.UpdateCheckScheduler().schedule(getApplication());
            }
        });
    }
}
