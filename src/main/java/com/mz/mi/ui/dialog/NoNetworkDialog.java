/*
 * A two-button ButtonDialog whose built-in callback opens the wireless settings screen when the
 * result is 2 and does nothing for any other value.
 */
package com.mz.mi.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.mz.mi.callback.ResultCallback;

/**
 * 无网络提示：取消(1) / 去设置(2)，去设置打开系统网络设置页
 */
public class NoNetworkDialog extends ButtonDialog {

    public NoNetworkDialog(final Context context, int theme) {
        super(context, theme, "网络连接失败", "当前网络不可用，请检查网络设置", "取消", "去设置", new ResultCallback() {
            @Override
            public void onResult(Object o) {
                // The result is unboxed, so it must be a non-null Integer; NEW_TASK lets a
                // non-Activity context start the settings screen.
                if (2 == (Integer) o) {
                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }
}
