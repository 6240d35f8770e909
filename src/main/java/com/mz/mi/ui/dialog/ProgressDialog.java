/*
 * A LoadingDialog that can expose an action view which reports 1 to a callback, and that can be
 * hidden from a background thread.
 */
package com.mz.mi.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mz.mi.R;
import com.mz.mi.callback.ResultCallback;

/**
 * 加载框。带回调时显示一个按钮，点击回调 1（如支付结果查询中直接去输入支付密码）。
 */
public class ProgressDialog extends LoadingDialog {
    private ResultCallback callback;

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public ProgressDialog(Context context, int theme, ResultCallback callback) {
        super(context, theme);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View action = findViewById(R.id.dialog_loading_action);
        // Without a callback the view keeps the layout's own visibility. With one, the layout from
        // getLayoutId() must contain dialog_loading_action. A click does not dismiss the dialog.
        if (callback != null) {
            action.setVisibility(View.VISIBLE);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onResult(1);
                }
            });
        }
    }

    /** 可在任意线程调用 */
    public void dismissSafely() {
        // hideLoading runs later on the main thread, so its isShowing check sees the state at that
        // time.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
    }
}
