/*
 * Debug overlay that shows the activity's simple class name in the bottom-end corner of its
 * window. start adds a label to the decor view and stop removes it; repeating either call does
 * nothing.
 */
package com.cydatix.base.helper;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 调试辅助：页面前台时在右下角显示当前页面类名
 */
public class PageHelper {

    private final Activity activity;
    private TextView infoView;

    public PageHelper(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        if (infoView != null) {
            return;
        }
        infoView = new TextView(activity);
        infoView.setText(activity.getClass().getSimpleName());
        infoView.setTextSize(10);
        infoView.setTextColor(Color.WHITE);
        infoView.setBackgroundColor(0x88000000);
        // Uses FrameLayout params because the decor view is a FrameLayout; the gravity pins the
        // label bottom-end over the content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(infoView, params);
    }

    public void stop() {
        if (infoView != null) {
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(infoView);
            infoView = null;
        }
    }
}
