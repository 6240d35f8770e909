/*
 * A ButtonDialog built from an AppUpdateEntity: when the update is ignorable it has two buttons
 * and can be cancelled, otherwise it has a single 立即更新 button and back does nothing.
 */
package com.mz.mi.ui.dialog;

import android.content.Context;

import com.mz.mi.callback.ResultCallback;
import com.mz.mi.data.entity.AppUpdateEntity;
import com.mz.mi.util.AppUtils;

/**
 * 新版本提示。可忽略的版本显示"以后再说"，否则只能升级。
 */
public class UpdateDialog extends ButtonDialog {

    public UpdateDialog(final Context context, int theme, final AppUpdateEntity data) {
        super(context, theme, "发现新版本 " + data.mVersionName, data.mDesc,
                data.mIgnored ? "以后再说" : "立即更新", data.mIgnored ? "立即更新" : null, new ResultCallback() {
                    @Override
                    public void onResult(Object o) {
                        // The download starts on result 2, or on any result of a forced update;
                        // the result is unboxed first, so it must be a non-null Integer.
                        if (2 == (Integer) o || !data.mIgnored) {
                            AppUtils.downloadUpdate(context);
                        }
                    }
                });
        setCancelable(data.mIgnored);
    }
}
