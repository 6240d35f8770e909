/*
 * Shows a confirm dialog for a newer test build with its build number in the title and its change
 * log as body; confirming opens the download URL through an ACTION_VIEW intent, or toasts when the
 * URL is empty.
 */
package com.cydatix.debugtool.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;

import com.cydatix.base.DialogAction;
import com.cydatix.base.helper.DialogHelper;
import com.cydatix.base.helper.ToastHelper;
import com.cydatix.btl.lf.dialog.BaseDialog;
import com.cydatix.debugtool.model.BuildInfo;

/**
 * 新的测试包：提示更新日志，确定后用浏览器下载
 */
public final class UpdateHelper {

    private UpdateHelper() {
    }

    /** force 为 true 时标题提示必须更新 */
    public static void showUpdate(final Activity activity, final BuildInfo info, boolean force) {
        // force changes only the title wording; the dialog body and the confirm behavior are the
        // same either way.
        String title = (force ? "请更新到构建版本 " : "发现新的构建版本 ") + info.getBuildNum();
        DialogHelper.showConfirm(activity, title, info.getChangeLog(), Gravity.START, new DialogAction.ConfirmAction() {
            @Override
            public boolean onClick(BaseDialog dialog) {
                if (TextUtils.isEmpty(info.getDownloadUrl())) {
                    ToastHelper.show("没有下载地址");
                } else {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getDownloadUrl())));
                }
                // After the toast or intent, the return value is whatever the base ConfirmAction
                // returns.
                return super.onClick(dialog);
            }
        });
    }
}
