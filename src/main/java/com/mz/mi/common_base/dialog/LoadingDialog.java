/*
 * Keeps one static ProgressDialog for the whole app, so any screen can show or dismiss the same
 * "loading" indicator without holding a reference to it.
 */
package com.mz.mi.common_base.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的加载中弹框
 */
public class LoadingDialog {

    private static ProgressDialog dialog;

    /**
     * 只有 Activity 能显示；已在显示时不重复弹出
     */
    public static void show(Context context) {
        // Only a live Activity can host a window, so application contexts and finishing screens
        // are ignored without any error.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // A new dialog is made for each show, bound to the calling Activity.
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
                // 所在页面已销毁
            }
            // The reference is dropped even if dismiss threw, so the next show builds a fresh
            // dialog.
            dialog = null;
        }
    }
}
