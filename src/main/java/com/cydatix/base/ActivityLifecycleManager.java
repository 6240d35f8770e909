/*
 * Keeps ActivityStack in step with activity lifetimes: top-level activities are pushed when
 * created and removed when destroyed. It receives these events only once registered through
 * Application.registerActivityLifecycleCallbacks, and getInstance returns the one shared instance
 * to register.
 */
package com.cydatix.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cydatix.base.helper.ActivityStack;

/**
 * 页面创建/销毁时维护 ActivityStack
 */
public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityLifecycleManager instance = new ActivityLifecycleManager();

    public static ActivityLifecycleManager getInstance() {
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // 嵌入的页面（TabActivity 的 tab）属于其父页面，不入栈
        if (activity.getParent() == null) {
            ActivityStack.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Runs for embedded activities too; removing an activity that was never added leaves the
        // list unchanged.
        ActivityStack.remove(activity);
    }
}
