/*
 * Points the NEW version at the test server and drives its screens for the home tests.
 * pointNewVersionAt and resetNewVersion write and clear the preference file that holds its server
 * list and choice, and a test pairs them around itself. The tap, swipe and bind helpers act as a
 * person or the system would and idle the main looper after each act so posted work runs.
 * shownText is the shared lookup that fails the test when a text is absent.
 */
package com.mz.mi.host;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydatix.btl.lf.utils.PreferenceUtils;
import com.cydatix.debugtool.model.AppServerItem;
import com.cydatix.debugtool.model.ServerConfigList;
import com.cydatix.stl.util.ContextHolder;
import com.mz.mi.common_base.helper.VariantsHelper;
import com.mz.mi.server.StandInServer;

import java.util.Collections;

/** The host's part for the home area's tests: the NEW version's host setting, and a person's tap on a shown text. */
public final class HomeHost {

    private HomeHost() {
    }

    /** Points the NEW version's server-address setting (its saved server list and choice) at the stand-in server. */
    public static void pointNewVersionAt(StandInServer server) {
        String host = "http://127.0.0.1:" + server.port() + "/";
        ServerConfigList list = new ServerConfigList();
        list.setServerItems(Collections.singletonList(new AppServerItem("测试环境", host).setHost("h5Host", host + "h5/")));
        // The list goes as fastjson JSON under app_server_config_list in the PreferenceUtils.NAME
        // file, and type 1 is stored beside it. resetServer runs only after both writes.
        ContextHolder.getContext().getSharedPreferences(PreferenceUtils.NAME, 0).edit()
                .putString("app_server_config_list", JSON.toJSONString(list)).apply();
        PreferenceUtils.putInt("app_service_type_config", 1);
        VariantsHelper.resetServer();
    }

    /** After a test: the NEW version's user signed out and its server-address setting back to its default (both outlive a test). */
    public static void resetNewVersion() {
        com.mz.mi.common_base.helper.UserHelper.loginOut();
        // Clears the whole preference file, not just the two server keys, and commits
        // synchronously so the next test starts from empty.
        ContextHolder.getContext().getSharedPreferences(PreferenceUtils.NAME, 0).edit().clear().commit();
        VariantsHelper.resetServer();
    }

    /** Taps the shown text as a person would: the click goes to the nearest view that listens for it. */
    public static void tapText(Activity activity, String text) {
        View view = shownText(activity, text);
        // Climbs to the first view with a click listener. If none is found up to the root, the
        // topmost view reached takes the click.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Host.idle(300);
    }

    /** What the system does when the app binds this service: creates it and hands its binder to the connection. */
    public static void bindAsTheSystemDoes(Class<? extends android.app.Service> service) {
        android.content.Context app = ContextHolder.getContext();
        android.content.Intent intent = new android.content.Intent(app, service);
        // Creates the service, calls its onBind and registers that binder for this intent. A later
        // bindService with an equal intent is connected to it, so this must run before the app
        // binds.
        org.robolectric.Shadows.shadowOf((android.app.Application) app.getApplicationContext())
                .setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                        org.robolectric.Robolectric.buildService(service, intent).create().get().onBind(intent));
    }

    /** A person's swipe up over a list that is at its end (pull up to load more), on the view that takes the touches. */
    public static void swipeUp(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 700, 0));
        // The swipe is a DOWN at y 700, then 30 MOVE events from y 680 to 100 in steps of 20, and
        // an UP at y 100. The MOVEs are 20 ms apart (y 680 at t+20, y 100 at t+600) and the UP is
        // at t+700. x stays at the view's horizontal centre.
        for (int y = 680; y >= 100; y -= 20) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + (700 - y), android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, x, 100, 0));
        Host.idle(300);
    }

    /** Taps the first view inside the given one that listens for a tap (a pager's page). */
    public static void tapInside(View root) {
        View view = clickable(root);
        if (view == null) {
            throw new AssertionError("nothing to tap in " + root);
        }
        view.performClick();
        Host.idle(300);
    }

    /**
     * Depth-first, the given view first, with no visibility check; null when nothing in the tree
     * has a click listener.
     */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view with this text; fails when none is shown. */
    public static View shownText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("not shown: " + text + " in " + Host.texts(activity));
        }
        return view;
    }

    /**
     * Exact trimmed-text match on the first visible TextView, depth-first, with hidden subtrees
     * skipped.
     */
    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
