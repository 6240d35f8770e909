/*
 * Drives the app under Robolectric the way a person would for the assets tests. mineTab runs the
 * whole start-up: preferences, log-in, launcher, splash and main tabs. It hands back the last tab,
 * and tap, tapText and the dialog, toast and web-view helpers act on whatever screen that returns.
 * Each action idles the main looper and then starts the activity the app started, if any, so each
 * call returns the next screen to act on. followNew also covers navigation that was started from
 * the application rather than from an activity.
 */
package com.mz.mi.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.mz.mi.server.StandInServer;
import com.mz.mi.ui.activity.MainTabActivity;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;

import org.robolectric.RuntimeEnvironment;

/** The host's part for the assets tests: a signed-in user's Mine tab from the program's start, and a tap on a shown view. */
public final class AssetsHost {

    private AssetsHost() {
    }

    /** Logs the user in, starts the program from its launcher and returns the Mine tab's activity. */
    public static Activity mineTab(StandInServer server, String mobile, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AcctHost.freshProcess();
        // Both settings are written before the launcher activity is built, so they are already
        // stored when it starts. The address is stored as host and port, without a scheme.
        AppPreferences.setIpSet(app, "127.0.0.1:" + server.port());
        AppPreferences.setAppVersion(app, AppUtils.getVersionName(app));
        // Signs in over plain HTTP before any activity exists, so a saved user is already there
        // when the app starts.
        Host.logIn(app, server, mobile, password);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Host.start(launch);
        // Moves the main looper's clock 4 seconds so the splash's delayed work runs. follow then
        // starts what the splash started, which must be MainTabActivity or the cast fails.
        Host.advance(4000);
        MainTabActivity main = (MainTabActivity) Host.follow(splash);
        Activity mine = null;
        // Each pass overwrites mine, so it ends as the last tab in tab order, which startTabs
        // keeps. That last tab is the one taken as the Mine tab.
        for (Activity tab : Host.startTabs(main).values()) {
            mine = tab;
        }
        Host.idle(1000);
        // the gesture-password suggestion a first log-in opens is not part of these jobs
        while (org.robolectric.Shadows.shadowOf(mine).getNextStartedActivity() != null) {
        }
        return mine;
    }

    /** Taps the view of that id name (as a person would) and starts the screen the app opened, if any. */
    public static Activity tap(Activity activity, String idName) throws Exception {
        // getIdentifier gives 0 for an unknown name. A view's default id is View.NO_ID, not 0, so
        // an unknown name normally ends in the exception below.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View v = findShown(activity.getWindow().getDecorView(), id);
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + activity);
        }
        v.performClick();
        // The short idle lets the click's answers arrive before the started activity is looked
        // for. The longer idle runs only when a new screen was started.
        Host.idle(900);
        Activity next = Host.follow(activity);
        if (next != null) {
            Host.idle(1000);
        }
        return next;
    }

    /** Taps the shown text (the nearest clickable view holding it, or its list row) and starts the screen the app opened, if any. */
    public static Activity tapText(Activity activity, String text) throws Exception {
        View v = findText(activity.getWindow().getDecorView(), text);
        if (v == null) {
            throw new IllegalArgumentException("no text " + text + " on " + activity + ": " + Host.texts(activity));
        }
        // Walks from the matched text view up through its parents. At each level, a direct child
        // of an AdapterView gets an item click with its position and id, as a row tap would;
        // otherwise the first view with a click listener gets performClick. Example: a TextView in
        // a ListView row layout has no listener, so the walk moves to the row layout, whose parent
        // is the list, and clicks that item. If nothing qualifies, nothing is clicked, but the
        // method still idles and follows.
        for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) at.getParent();
                int pos = list.getPositionForView(at);
                list.performItemClick(at, pos, list.getItemIdAtPosition(pos));
                break;
            }
            if (at.hasOnClickListeners()) {
                at.performClick();
                break;
            }
        }
        Host.idle(300);
        Activity next = Host.follow(activity);
        if (next != null) {
            Host.idle(1000);
        }
        return next;
    }

    /**
     * Depth-first, returns the first visible TextView whose trimmed text equals the given text
     * exactly. An invisible or gone view hides its whole subtree.
     */
    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the dialog shown last shows this text. */
    public static boolean dialogShows(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // False when no dialog was ever shown or the last one is no longer showing. Only the last
        // dialog's window is searched.
        return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null;
    }

    /** Taps the shown text on the dialog shown last (a confirmation's button). */
    public static void tapDialogText(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The matched text view itself is clicked, with no climb to a parent, so the text must sit
        // on the button view.
        View v = findText(dialog.getWindow().getDecorView(), text);
        if (v == null) {
            throw new IllegalArgumentException("no text " + text + " on the dialog");
        }
        v.performClick();
        Host.idle(1000);
    }

    /** The text of the toast shown last (the app's toasts are custom views). */
    public static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View v = toast.getView();
        // A toast view that is a ViewGroup is read through its toast_tv child. Any other toast
        // falls back to the shadow's recorded text.
        return v instanceof android.view.ViewGroup ? String.valueOf(((android.widget.TextView)
                v.findViewById(com.mz.mi.R.id.toast_tv)).getText()) : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** What the screen's web view does when its page goes to the given address (a custody page's return). */
    public static boolean pageGoesTo(Activity activity, String url) {
        // Takes the first WebView depth-first, with no visibility check, and calls its client's
        // shouldOverrideUrlLoading directly, as a navigating page would. True means the client
        // took the address itself.
        android.webkit.WebView web = find(activity.getWindow().getDecorView(), android.webkit.WebView.class);
        boolean handled = org.robolectric.Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        Host.idle(300);
        return handled;
    }

    /**
     * Depth-first, the starting view included, with no visibility check.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Like findText but matched by id: only visible views are matched or descended into, so a
     * visible view under a gone parent is not found.
     */
    private static View findShown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findShown(((android.view.ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A signed-in NEW-version user whose server-address setting (its saved server list and choice)
     * points at the stand-in server.
     */
    public static void logInNew(StandInServer server, String mobile, String password) throws Exception {
        // The server setting is written first, then the user is saved through the NEW code.
        HomeHost.pointNewVersionAt(server);
        Host.logInNew(server, mobile, password);
    }

    /** Starts the screen the NEW code's navigation from this screen opened last (a route goes through ARouter to the main thread). */
    public static Activity followNew(Activity from) throws Exception {
        // Starts made by this activity come first. Only when it started none does the search move
        // to the application's queue, and null comes back when neither holds a start.
        Host.idle(300);
        Activity a = Host.follow(from);
        if (a != null) {
            Host.idle(1000);
            return a;
        }
        return followNew();
    }

    /** Starts the screen the NEW code's navigation from the application opened last. */
    public static Activity followNew() throws Exception {
        Host.idle(300);
        Intent next = null;
        // Drains every intent queued on the application and keeps the last, so earlier starts are
        // dropped and a second call finds nothing.
        for (Intent i; (i = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            next = i;
        }
        if (next == null) {
            return null;
        }
        Activity a = Host.start(next);
        Host.idle(1000);
        return a;
    }
}
