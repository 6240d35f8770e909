/*
 * Holds a page's Activity and its status bar state. unBind drops the Activity and resets the state
 * once the page closes.
 */
package com.cydatix.lib.ui.statusbar;

import android.app.Activity;

/**
 * 页面状态栏设置；页面关闭时 unBind 释放页面
 */
public class StatusBarHelper {

    private Activity activity;

    @StatusBarState
    private int state = StatusBarState.NO_INIT;

    public StatusBarHelper(Activity activity, @StatusBarState int state) {
        this.activity = activity;
        this.state = state;
    }

    /**
     * Clearing the reference stops this helper from keeping a finished Activity in memory.
     */
    public void unBind() {
        activity = null;
        state = StatusBarState.NO_INIT;
    }
}
