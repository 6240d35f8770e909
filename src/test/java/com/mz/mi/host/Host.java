/*
 * Provides the activity plumbing the other hosts build on, since under Robolectric a started
 * activity stays a queued intent. start builds and resumes an activity from an intent, follow pops
 * what one activity started and starts the last, and startTabs starts each tab's activity with the
 * TabActivity as parent. idle runs the main looper by wall-clock time and advance by the looper's
 * own clock, and every start ends with a short idle. logIn and logInNew sign a user in over plain
 * HTTP and store the user as the OLD or NEW code stores it.
 */
package com.mz.mi.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part under Robolectric, which does not start a next activity or a TabActivity's tabs
 * by itself: start an activity as the system would, follow the one it starts, start each tab's
 * activity, and read the texts a screen shows. What the app does, the app does.
 */
public final class Host {

    private Host() {
    }

    public static Activity start(Intent intent) throws ClassNotFoundException {
        return start(intent, null);
    }

    /** Starts it embedded in the given parent (a TabActivity's tab), or alone for a null parent. */
    private static Activity start(Intent intent, Activity parent) throws ClassNotFoundException {
        // The intent must name an explicit component. Its class name is loaded and built through
        // an ActivityController.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        // The parent is set before setup, so the activity already has it while it is created; a
        // null parent leaves it top-level.
        shadowOf(controller.get()).setParent(parent);
        // setup drives the activity through create, start, post-create and resume, then makes it
        // visible.
        Activity activity = controller.setup().get();
        idle(200);
        return activity;
    }

    /** The activity that the given one started last, started in turn; null if it started none. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = null;
        // Each call pops one queued intent, so the loop ends with the most recent start and drops
        // the earlier ones. A second follow on the same activity returns null.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            next = i;
        }
        return next == null ? null : start(next);
    }

    /** Starts each tab's activity embedded in the TabActivity, in the order of the tabs, keyed by tag. */
    public static Map<String, Activity> startTabs(TabActivity tabs) throws ClassNotFoundException {
        Map<String, Activity> started = new LinkedHashMap<>();
        // The shadow's private tabSpecs list is read by reflection, and tabs whose content is not
        // an intent are skipped. The LinkedHashMap keeps tab order, and a repeated tag keeps only
        // the later activity.
        List<TabHost.TabSpec> specs = ReflectionHelpers.getField(shadowOf(tabs.getTabHost()), "tabSpecs");
        for (TabHost.TabSpec spec : specs) {
            Intent content = shadowOf(spec).getContentAsIntent();
            if (content != null) {
                started.put(spec.getTag(), start(content, tabs));
            }
        }
        return started;
    }

    /** Runs the main looper for up to the given time, so that server answers (Volley) are delivered. */
    public static void idle(long millis) {
        // Always runs at least one pass: each pass runs everything due on the main looper, then
        // sleeps 10 ms so other threads can post their answers. idle(300) thus makes about 30
        // passes. An interrupt restores the flag and ends the wait early.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Lets the given time pass on the main looper's clock, running what was posted for it. */
    public static void advance(long millis) {
        // idleFor moves the looper's clock forward and runs the tasks due within that span, such
        // as delayed posts. The short idle after it catches work those tasks hand to other
        // threads.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        idle(100);
    }

    /** What a person does on a guide: swipes its pager to the last page and taps the shown view of that id. */
    public static void swipeToEndAndTap(Activity activity, String idName) {
        View root = activity.getWindow().getDecorView();
        android.support.v4.view.ViewPager pager = find(root, android.support.v4.view.ViewPager.class);
        if (pager != null && pager.getAdapter() != null) {
            // Jumps straight to the last page. With no pager or adapter this step is skipped, and
            // a missing target view is simply not tapped.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            idle(100);
        }
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View target = findShown(root, id);
        if (target != null) {
            target.performClick();
            idle(100);
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findShown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A signed-in user for a test whose job starts behind the log-in: the log-in call the OLD
     * NormalLoginFragment makes (user/login.json, md5 password) and the user saved as it saves it.
     */
    public static void logIn(android.content.Context context, com.mz.mi.server.StandInServer server, String mobile,
                             String password) throws java.io.IOException, org.json.JSONException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                new java.net.URL("http://127.0.0.1:" + server.port() + "/user/login.json").openConnection();
        c.setDoOutput(true);
        // The form body carries the mobile and the md5 of the password. A response without a user
        // object throws JSONException, and an error status makes getInputStream throw.
        c.getOutputStream().write(("mobile=" + mobile + "&password=" + com.mz.mi.util.AppUtils.md5(password))
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        String body = new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        com.mz.mi.prefs.ConfigManager.getInstance(context)
                .saveUserInfo(context, new org.json.JSONObject(body).getJSONObject("user"));
    }

    /** A signed-in NEW-version user for a test: the same log-in call, the user saved as the NEW code saves it. */
    public static void logInNew(com.mz.mi.server.StandInServer server, String mobile, String password)
            throws java.io.IOException, org.json.JSONException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                new java.net.URL("http://127.0.0.1:" + server.port() + "/user/login.json").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("mobile=" + mobile + "&password=" + com.mz.mi.util.AppUtils.md5(password))
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        String body = new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        // The same user object is turned by Gson into the NEW code's User model instead of going
        // to ConfigManager.
        com.mz.mi.common_base.helper.UserHelper.saveUser(new com.google.gson.Gson().fromJson(
                new org.json.JSONObject(body).getJSONObject("user").toString(), com.mz.mi.common_base.model.User.class));
    }

    /** The texts shown on the screen, in view order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view ends the walk for its subtree. Texts are trimmed and blank
        // ones left out, in depth-first order with parents before children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
