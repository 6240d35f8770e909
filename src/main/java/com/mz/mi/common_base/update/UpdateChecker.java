/*
 * Asks the server whether a newer build exists and, if so, shows an update dialog whose confirm
 * button opens the package URL in a browser. checkUpdate sends the version code and, for automatic
 * checks, throttles optional prompts through a timestamp in SharedPrefs. It then hands the entity
 * to showUpdate, which builds the dialog, and download launches a VIEW Intent.
 */
package com.mz.mi.common_base.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.mz.mi.api.Apis;
import com.mz.mi.common_base.dialog.AlertDialogBuilder;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.utils.SharedPrefs;
import com.mz.mi.common_base.utils.ToastUtil;

import java.util.HashMap;

/**
 * 检查新版本：向服务端报当前版本号，有新版本时弹出更新提示，确定后用浏览器下载安装包
 */
public class UpdateChecker {

    private static final String KEY_LAST_PROMPT = "app_update_prompt_time";
    /**
     * Milliseconds in a day: 24*60*60*1000 = 86,400,000.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;

    /**
     * @param manual 用户主动检查：总是提示，已是最新版本也告知。自动检查时，可忽略的更新每天最多提示一次
     */
    public static void checkUpdate(final Context context, final boolean manual) {
        HashMap<String, String> params = new HashMap<>();
        params.put("version", String.valueOf(AppInfoUtils.getVersionCode(context)));
        new RequestBuilder<AppUpdateEntity>(context)
                .showLoading(manual)
                .request(Apis.APP_UPDATE, params)
                .onSuccess(entity -> {
                    // RequestBuilder gives null when data is empty, and nothing is shown then.
                    if (entity == null) {
                        return;
                    }
                    // Only optional updates during automatic checks are throttled; mandatory
                    // updates always prompt.
                    if (!manual && entity.mIgnored) {
                        long last = SharedPrefs.get(KEY_LAST_PROMPT, 0L, SharedPrefs.DEFAULT_FILE);
                        // For example, a prompt 10 hours ago is under a day, so no dialog appears,
                        // while a stored 0 never blocks. A clock set backwards gives a negative
                        // difference, which also blocks.
                        if (System.currentTimeMillis() - last < ONE_DAY) {
                            return;
                        }
                        // The timestamp is written before the dialog shows, so the one-day window
                        // starts at the prompt.
                        SharedPrefs.put(KEY_LAST_PROMPT, System.currentTimeMillis(), SharedPrefs.DEFAULT_FILE);
                    }
                    showUpdate(context, entity);
                })
                .onError((code, body) -> {
                    // This status is handled as already up to date: silent on automatic checks and
                    // shown as a toast on manual ones.
                    if ("1069".equals(code)) {
                        if (manual) {
                            ToastUtil.show("已是最新版本.");
                        }
                    } else {
                        // Other failure statuses toast errorMsg; network errors use
                        // RequestBuilder's default toast.
                        ToastUtil.show(JsonUtil.getString(body, "errorMsg"));
                    }
                });
    }

    /**
     * 不可忽略的更新只有“立即更新”一个按钮
     */
    private static void showUpdate(final Context context, final AppUpdateEntity entity) {
        // A null versionName leaves just the title prefix.
        AlertDialogBuilder builder = new AlertDialogBuilder(context)
                .create()
                .setTitle("发现新版本 " + (entity.mVersionName == null ? "" : entity.mVersionName))
                .setMessage(entity.mDesc)
                .setCancelText("以后再说")
                .setConfirmText("立即更新")
                .setOnConfirmListener(() -> download(context, entity.mUrl));
        if (!entity.mIgnored) {
            builder.showSingleButton("立即更新");
        }
    }

    private static void download(Context context, String url) {
        // An empty URL makes the confirm button do nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK allows the launch from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
