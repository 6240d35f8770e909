/*
 * Polls the build-info URL at the check_time interval and toasts when the server's build number
 * exceeds this app's. schedule cancels any earlier runnable, then posts a self-repeating one on
 * the main-thread handler; each run starts a background task that fetches and parses the build
 * info, and its callback compares the numbers. Handler and runnable are static, so all instances
 * share one polling chain.
 */
package com.cydatix.debugtool.service;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cydatix.base.helper.ToastHelper;
import com.cydatix.btl.lf.callback.ResultCallback;
import com.cydatix.btl.lf.helper.HttpHelper;
import com.cydatix.btl.lf.helper.TaskHelper;
import com.cydatix.btl.lf.util.JsonUtils;
import com.cydatix.btl.lf.utils.PreferenceUtils;
import com.cydatix.debugtool.model.ApkUrlConfig;
import com.cydatix.debugtool.model.BuildInfo;
import com.cydatix.debugtool.utils.DebugUtils;
import com.cydatix.stl.http.HttpRequest;
import com.cydatix.stl.http.HttpResult;
import com.cydatix.stl.thread.task.Task;

/**
 * 按配置项 check_time（分钟，-1 或 0 为不再提示）定时检查测试包构建号，有更新时提示
 */
public class UpdateCheckScheduler {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The single pending polling runnable, kept so a later schedule call can remove it; null while
     * polling is off.
     */
    private static Runnable check;

    public void schedule(Application application) {
        if (check != null) {
            handler.removeCallbacks(check);
            check = null;
        }
        final int minutes = PreferenceUtils.getInt("check_time");
        // Zero or negative minutes, or an empty build-info URL, leave polling stopped, since the
        // old runnable was already removed above.
        if (minutes <= 0 || TextUtils.isEmpty(ApkUrlConfig.BUILD_INFO_URL)) {
            return;
        }
        // Multiplying by a long avoids int overflow, e.g. 30 minutes gives 1,800,000 ms.
        final long interval = minutes * 60_000L;
        check = new Runnable() {
            @Override
            public void run() {
                checkBuild();
                // Re-posting itself makes the check repeat; the first check runs one interval
                // after schedule, not at once.
                handler.postDelayed(this, interval);
            }
        };
        handler.postDelayed(check, interval);
    }

    private static void checkBuild() {
        TaskHelper.run("dg", "checkBuildNum", new Task<BuildInfo>() {
            @Override
            public BuildInfo execute() {
                String body = HttpHelper.requestString(new HttpRequest(ApkUrlConfig.BUILD_INFO_URL));
                if (TextUtils.isEmpty(body)) return null;
                JSONObject json = JSONObject.parseObject(body);
                JSONObject result = json == null ? null : json.getJSONObject("result");
                // A missing body, result object or data field returns null, which onSuccess skips.
                if (result == null || result.get("data") == null) return null;
                return JsonUtils.parseObject(result.getString("data"), BuildInfo.class);
            }
        }, new ResultCallback<BuildInfo>() {
            @Override
            public void onSuccess(HttpResult<BuildInfo> response) {
                BuildInfo info = response.data();
                try {
                    // Build numbers are compared as integers, e.g. server 120 against local 118
                    // shows the toast; a null or non-numeric value throws NumberFormatException,
                    // which is ignored.
                    if (info != null && Integer.parseInt(info.getBuildNum()) > Integer.parseInt(DebugUtils.getBuildNumber())) {
                        ToastHelper.show("发现新的构建版本 " + info.getBuildNum() + "，请到测试版自动更新配置下载");
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        });
    }
}
