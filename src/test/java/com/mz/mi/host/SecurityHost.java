/*
 * Test helpers for the security area. They drive the program from its launcher start to the Mine
 * tab, then act on screens the way a person would: tapping views found by id name or shown text,
 * tapping dialog buttons, drawing gesture patterns and keying digits. They also read back tab
 * counts, dialog texts and toasts. Views are found by depth-first walks from the window's decor
 * view. Every action ends with Host.idle or Host.advance so that posted work runs before the
 * caller asserts. mineTab needs a running test server, and newHostReleased removes the saved
 * server choice again for later tests in the same JVM.
 */
package com.mz.mi.host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cydatix.base.http.HttpConfigs;
import com.mz.mi.server.StandInServer;
import com.mz.mi.ui.activity.MainTabActivity;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The host's part for the security area's tests: reaching the Mine tab from the start, the NEW host setting. */
public final class SecurityHost {

    private SecurityHost() {
    }

    /** The program started from its launcher (no guide) with the OLD server setting on the stand-in; its Mine tab, shown. */
    public static Activity mineTab(Application app, StandInServer server) throws Exception {
        // getNextStartedActivity pops one recorded start per call, so this empty loop empties the
        // application's queue before the launch.
        while (org.robolectric.Shadows.shadowOf(app).getNextStartedActivity() != null) {
            // starts left from earlier screens of the test are not this start's
        }
        // The server setting is stored as host:port, pointing at the test server's loopback port.
        AppPreferences.setIpSet(app, "127.0.0.1:" + server.port());
        AppPreferences.setAppVersion(app, AppUtils.getVersionName(app));
        // The launch intent is resolved from the package manager, so the start goes through
        // whatever activity the manifest marks as launcher.
        Activity splash = Host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The clock is moved on 4000 ms before the splash's start is followed.
        Host.advance(4000);
        Activity main = Host.follow(splash);
        Activity mine = null;
        // Each pass overwrites mine, so the last tab in the map's iteration order is the one
        // returned as Mine.
        for (Activity tab : Host.startTabs((MainTabActivity) main).values()) {
            mine = tab;
        }
        Host.idle(500);
        // The starts are drained from the Mine tab's own queue, not the application's, because
        // that is where the tab's self-opened screens are recorded.
        while (org.robolectric.Shadows.shadowOf(mine).getNextStartedActivity() != null) {
            // what the start opened by itself (the prompt to set a gesture) is not the test's path
        }
        return mine;
    }

    /** Back to the NEW version's release address (its saved choice removed), so later tests in this JVM see it. */
    public static void newHostReleased(Application app) {
        // Only the saved server list and the chosen entry are removed; other keys in the same
        // preference file stay, unlike WebHost.useRelease, which clears the whole file.
        app.getSharedPreferences("lf_preferences", Context.MODE_PRIVATE).edit()
                .remove("app_server_config_list").remove("app_service_type_config").commit();
        // The HTTP configuration is reset after the commit so that it no longer holds the removed
        // choice.
        HttpConfigs.instance().reset();
    }

    /** The activity of that class which the given one started (other starts, e.g. a permission request, passed over). */
    public static Activity follow(Activity from, Class<? extends Activity> cls) throws Exception {
        // Each non-matching start is popped and lost, so a later lookup on the same activity
        // cannot see it. For example, a permission request followed by the wanted screen leaves
        // the queue empty once the wanted screen is returned.
        for (android.content.Intent i; (i = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
            // A start without an explicit component is passed over rather than compared.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return Host.start(i);
            }
        }
        throw new AssertionError(cls.getName() + " not started");
    }

    /** Taps the view of that id name and lets the answers arrive. */
    public static void tap(Activity a, String idName) {
        // The id is resolved by name in the activity's own package at run time, so the caller
        // needs no R constant; a name that resolves to no view makes findViewById return null.
        a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName())).performClick();
        Host.idle(300);
    }

    /** The list row (a child of an AdapterView) that shows the given text, or null. */
    public static View rowWith(View root, String text) {
        View v = withText(root, text);
        // The climb stops at the direct child of the AdapterView, which is the row itself. It
        // gives null when the text is not shown or when the top of the tree is reached, because
        // the root's parent is not a View.
        while (v != null && !(v.getParent() instanceof AdapterView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /** The list row showing the text, the screen's list scrolled on (as a finger would) until it shows; or null. */
    public static View scrollToRow(Activity a, String text) {
        android.widget.ListView list = (android.widget.ListView) ofClass(a.getWindow().getDecorView(), android.widget.ListView.class);
        // At most getCount selections are tried, one per position. With 3 items, positions 0, 1
        // and 2 are selected in turn, and a final search follows the loop.
        for (int position = 0; position < list.getCount(); position++) {
            View row = rowWith(a.getWindow().getDecorView(), text);
            if (row != null) {
                return row;
            }
            // The search runs before each selection, so a row already on screen is returned
            // without scrolling.
            list.setSelection(position);
            Host.idle(100);
        }
        return rowWith(a.getWindow().getDecorView(), text);
    }

    /** The shown view whose text is the given one, or null. */
    public static View withText(View view, String text) {
        // A subtree that is INVISIBLE or GONE is skipped whole, so hidden text never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The text is trimmed before an exact comparison, so surrounding spaces in the layout do
        // not matter, but a partial match never counts.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The walk is depth-first in child order, and the first match wins when several
                // views show the same text.
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the button of the given text on the dialog shown last. */
    public static void tapOnDialog(String text) {
        // The search starts from the decor view of the dialog Robolectric recorded last, not from
        // any activity window.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        Host.idle(500);
    }

    /**
     * What a person does on a gesture pad: puts a finger on the first node of the pattern ("1235":
     * nodes numbered 1-9 row by row), moves through the others and lifts it.
     */
    public static void draw(Activity a, String pattern) {
        // The pad is matched by simple class name, so its package does not matter.
        View line = ofClass(a.getWindow().getDecorView(), "GestureDrawline");
        // The pad's private points list is read by reflection; each entry answers getNum,
        // getCenterX and getCenterY.
        List<?> points = ReflectionHelpers.getField(line, "points");
        for (int i = 0; i < pattern.length(); i++) {
            // Each character is turned into a node number, for example '5' gives 5.
            int num = pattern.charAt(i) - '0';
            for (Object p : points) {
                if ((int) ReflectionHelpers.callInstanceMethod(p, "getNum") == num) {
                    float x = (int) ReflectionHelpers.callInstanceMethod(p, "getCenterX");
                    float y = (int) ReflectionHelpers.callInstanceMethod(p, "getCenterY");
                    // The first node gets DOWN and every later node gets MOVE, all at the node's
                    // centre. For "1235" that is DOWN on 1, MOVE on 2, 3 and 5, then UP on 5.
                    int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
                    line.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
                    if (i == pattern.length() - 1) {
                        // UP is sent at the same point as the last MOVE, right after it.
                        line.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
                    }
                }
            }
        }
        // The clock is moved on 1100 ms after the lift, before the caller checks the result.
        Host.advance(1100);
    }

    /**
     * Matches on simple class name and, unlike withText, ignores visibility, so hidden views are
     * found too.
     */
    private static View ofClass(View view, String simpleName) {
        if (view.getClass().getSimpleName().equals(simpleName)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = ofClass(((ViewGroup) view).getChildAt(i), simpleName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Keys the digits on the screen's secure number keyboard (its KeyboardView), one key at a time. */
    public static void key(Activity a, String digits) {
        // The keyboard is found by simple class name and used through the platform KeyboardView
        // type.
        android.inputmethodservice.KeyboardView keyboard = (android.inputmethodservice.KeyboardView)
                ofClass(a.getWindow().getDecorView(), "MzKeyBoardView");
        android.inputmethodservice.KeyboardView.OnKeyboardActionListener keys =
                ReflectionHelpers.callInstanceMethod(keyboard, "getOnKeyboardActionListener");
        for (char c : digits.toCharArray()) {
            // Each character's code is passed as both the primary code and the only key code, for
            // example '5' as 53.
            keys.onKey(c, new int[]{c});
        }
        Host.advance(600);
    }

    /** The web view a web screen shows. */
    public static android.webkit.WebView webView(Activity a) {
        return (android.webkit.WebView) ofClass(a.getWindow().getDecorView(), android.webkit.WebView.class);
    }

    /**
     * isInstance also matches subclasses, so any WebView subclass is returned for WebView.class.
     */
    private static View ofClass(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = ofClass(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The count a red-pocket tab shows ("可用红包(3)" gives 3, the bare label 0). */
    public static int tabCount(Activity a, String label) {
        // The texts are scanned in Host.texts order, and the first text that either equals the
        // label or starts with the label plus "(" decides.
        for (String t : Host.texts(a)) {
            if (t.equals(label)) {
                return 0;
            }
            if (t.startsWith(label + "(")) {
                // The digits between "(" and the final character are parsed. For label "X" and
                // text "X(12)", substring(2, 4) gives "12", so the result is 12.
                return Integer.parseInt(t.substring(label.length() + 1, t.length() - 1));
            }
        }
        throw new AssertionError("no tab " + label + " in " + Host.texts(a));
    }

    /** Whether the dialog shown last shows the given text. */
    public static boolean dialogShows(String text) {
        // This is true as soon as any visible view in that dialog shows the exact trimmed text.
        return withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }

    /** The text of the toast shown last: its own text, or that of its custom view (AppUtils.showToastText). */
    public static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // The result is null when no toast has been shown yet.
        if (t == null) {
            return null;
        }
        if (t.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        List<String> texts = new ArrayList<>();
        collect(t.getView(), texts);
        // The texts of a custom view are joined with single spaces in depth-first order; empty
        // TextViews still add an entry.
        return String.join(" ", texts);
    }

    private static void collect(View view, List<String> texts) {
        // Unlike withText, this walk keeps texts of hidden views and does not trim them.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
