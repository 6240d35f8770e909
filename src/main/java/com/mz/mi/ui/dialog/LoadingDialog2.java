/*
 * The base loading dialog with the progress_dialog theme fixed, so callers pass only a context.
 */
package com.mz.mi.ui.dialog;

import android.content.Context;

import com.mz.mi.R;

/**
 * 登录注册页用的加载框（默认样式）
 */
public class LoadingDialog2 extends LoadingDialog {

    public LoadingDialog2(Context context) {
        super(context, R.style.progress_dialog);
    }
}
