/*
 * Static, synchronized list of open top-level activities that ActivityLifecycleManager fills and
 * callers query or close by simple class name. Matching uses getSimpleName, so classes with the
 * same simple name in different packages are treated alike.
 */
package com.cydatix.base.helper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 打开中的页面栈（由 ActivityLifecycleManager 维护），页面按类的简单名查找
 */
public final class ActivityStack {

    private static final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static synchronized void add(Activity activity) {
        // Skips duplicates so a single remove always clears an activity.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    public static synchronized boolean isActivityExist(String name) {
        for (Activity activity : activities) {
            // An activity that is already finishing counts as gone, though it stays listed until
            // onDestroy removes it.
            if (isNamed(activity, name) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /** 关闭给定名字的页面 */
    public static synchronized void finishActivities(String... names) {
        List<String> list = Arrays.asList(names);
        // Iterates over a copy because matching entries are removed from the live list inside the
        // loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (list.contains(activity.getClass().getSimpleName())) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    /** 关闭除给定名字以外的所有页面 */
    public static synchronized void finishAllExcept(String[] names) {
        List<String> list = Arrays.asList(names);
        for (Activity activity : new ArrayList<>(activities)) {
            if (!list.contains(activity.getClass().getSimpleName())) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    public static synchronized void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Cleared at once rather than waiting for each onDestroy; the later removes find nothing
        // and do nothing.
        activities.clear();
    }

    private static boolean isNamed(Activity activity, String name) {
        return activity.getClass().getSimpleName().equals(name);
    }
}
