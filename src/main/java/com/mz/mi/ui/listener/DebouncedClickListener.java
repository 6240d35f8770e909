/*
 * Click listener that forwards to onSingleClick only when at least 500 ms have passed since the
 * last accepted click.
 */
package com.mz.mi.ui.listener;

import android.view.View;

/**
 * 忽略短时间内重复点击的点击监听
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    //最短点击间隔500ms
    private static final long DELTA_MILLION_SECOND = 500L;

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        boolean ignored = isFastClick();
        if (!ignored) {
            onSingleClick(v);
        }
    }

    public synchronized boolean isFastClick() {
        long currentMillionSecond = System.currentTimeMillis();
        // Ignored clicks leave lastClickTime unchanged. Clicks at t, t+300 and t+600 ms give
        // accepted, ignored, accepted. The very first click always passes because lastClickTime
        // starts at 0.
        if (currentMillionSecond - lastClickTime < DELTA_MILLION_SECOND) {
            return true;
        }
        lastClickTime = currentMillionSecond;
        return false;
    }

    public abstract void onSingleClick(View v);
}
