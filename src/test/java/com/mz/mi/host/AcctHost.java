/*
 * Test helpers that act on screens the way a person would and read back what they show. They look
 * up views by id name, type, tap after waiting out the app's quick-repeat guard, tap by visible
 * text, answer screens started for a result, and read dialog and toast texts. The starting helpers
 * pull intents from Robolectric's queue of started activities and run them through Host.start.
 * Each call to started, followTo or answer drains the queue it reads, so a later call no longer
 * sees those intents. freshProcess resets the app's static fields so each test in a class can
 * begin as after a cold start.
 */
package com.mz.mi.host;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

/** The account area's host helpers: what a person does on a screen (type, tap) and the toast it shows. */
public final class AcctHost {

    /**
     * Static helpers only; no instances.
     */
    private AcctHost() {
    }

    /**
     * A fresh process: the start's static state begins fresh, as after a cold start (the tests of a
     * class share one). A test calls it before its first use of the app's classes.
     */
    public static void freshProcess() {
        com.mz.mi.MyApplication.isDebug = false;
        com.mz.mi.MyApplication.startTime = System.currentTimeMillis();
        com.mz.mi.ui.activity.MainTabActivity.needGestureVerify = false;
        com.mz.mi.ui.activity.MainTabActivity.gestureVerifying = false;
        com.mz.mi.prefs.ConfigManager.mode = 0;
        com.mz.mi.common_base.helper.Config.KEY_CURRENT_TAB = -1;
        // These static fields are private, so reflection is needed to clear them.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.mz.mi.prefs.ConfigManager.class, "instance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.mz.mi.common_base.helper.UserHelper.class, "user", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.mz.mi.common_base.helper.UserHelper.class, "isLogin", false);
    }

    /** Starts the activity that the app (through ARouter) started last (an intent for a screen of this program). */
    public static Activity started() throws ClassNotFoundException {
        Host.idle(300);
        android.content.Intent next = null;
        // Drains every queued intent and keeps the last one that names a component; intents
        // without a component are skipped.
        for (android.content.Intent i; (i = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) {
                next = i;
            }
        }
        // Null when the app started no screen with a component.
        return next == null ? null : Host.start(next);
    }

    /**
     * A start of the program against the server: the app's server-address setting points at the
     * server and this version's guide was seen. Then the launcher activity runs and its
     * MainTabActivity's tabs start.
     */
    public static java.util.Map<String, Activity> startToTabs(com.mz.mi.server.StandInServer server) throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.mz.mi.util.AppPreferences.setIpSet(app, "127.0.0.1:" + server.port());
        // Storing the current version name marks this version's guide as seen, so the launcher
        // leads to the tab activity rather than the guide.
        com.mz.mi.util.AppPreferences.setAppVersion(app, com.mz.mi.util.AppUtils.getVersionName(app));
        Activity splash = Host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Four seconds lets the launcher's timer start its next screen before it is followed.
        Host.advance(4000);
        // The cast fails if the launcher led anywhere but a tab activity.
        return Host.startTabs((android.app.TabActivity) Host.follow(splash));
    }

    /** The started tab activity of that class. */
    public static <T extends Activity> T tab(java.util.Map<String, Activity> tabs, Class<T> cls) {
        // Returns the first tab of that class; a second tab of the same class is never returned.
        for (Activity a : tabs.values()) {
            if (cls.isInstance(a)) {
                return cls.cast(a);
            }
        }
        throw new AssertionError("no tab " + cls.getSimpleName());
    }

    /** Starts the activity of that class that the given one started (the last such), as Host.follow does. */
    public static Activity followTo(Activity from, Class<? extends Activity> cls) throws ClassNotFoundException {
        android.content.Intent found = null;
        // The whole queue of this activity is drained and the last match wins, so non-matching
        // intents are consumed too.
        for (android.content.Intent i; (i = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                found = i;
            }
        }
        // Unlike started, a missing screen is an assertion failure rather than null.
        if (found == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no " + cls.getSimpleName());
        }
        return Host.start(found);
    }

    /** The screen the caller last started for a result (of that class, or any when null) answers it with this result. */
    public static void answer(Activity caller, Class<?> callee, int resultCode, android.content.Intent data) {
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(caller);
        org.robolectric.shadows.ShadowActivity.IntentForResult last = null;
        for (org.robolectric.shadows.ShadowActivity.IntentForResult i; (i = shadow.getNextStartedActivityForResult()) != null; ) {
            // Only real for-result starts count, with a request code of 0 or more, and the last
            // match wins. At least one must match, since last is then used directly.
            if (i.requestCode >= 0 && (callee == null
                    || i.intent.getComponent() != null && i.intent.getComponent().getClassName().equals(callee.getName()))) {
                last = i;
            }
        }
        // Delivers the result on the caller as the system would, then lets its follow-up work run.
        shadow.callOnActivityResult(last.requestCode, resultCode, data);
        Host.idle(300);
    }

    /** The callee, started by the caller for a result, has finished: the caller receives what it set. */
    public static void returnTo(Activity caller, Activity callee) {
        // Reads the code and data the callee set, so it must be called after the callee has set
        // its result.
        answer(caller, callee.getClass(), org.robolectric.Shadows.shadowOf(callee).getResultCode(),
                org.robolectric.Shadows.shadowOf(callee).getResultIntent());
    }

    /** The activity comes back to the front after a screen above it closed: onPause .. onRestart, onStart, onResume. */
    public static void comeBack(Activity activity) {
        // Calls the lifecycle callbacks in the order Android uses when a screen returns to the
        // front, so code in onRestart and onResume runs.
        for (String step : new String[]{"onPause", "onStop", "onRestart", "onStart", "onResume"}) {
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(activity, step);
        }
        Host.idle(1500);
    }

    /** Taps the row (the nearest clickable view) that shows this text. */
    public static void tapText(Activity activity, String text) {
        View v = withText(activity.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no " + text + " on " + activity.getClass().getSimpleName());
        }
        // Climbs to the nearest ancestor with a click listener. If none has one, the loop stops at
        // the topmost view and that is tapped.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    private static View withText(View v, String text) {
        // Matches the full text exactly; the first match in depth-first order is returned.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View view(Activity activity, String idName) {
        // Resolves the id by its name in the activity's package, so tests need no module's R
        // class.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View v = activity.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        return v;
    }

    /** Types into the field of that id (an EditText, or the one inside a CommonEditView-like group). */
    public static void type(Activity activity, String idName, String text) {
        View v = view(activity, idName);
        // For a wrapping group, the first EditText under it, found depth first, receives the text.
        EditText edit = v instanceof EditText ? (EditText) v : first(v, EditText.class);
        edit.setText(text);
    }

    /** A tap, after the app's quick-repeat guard (AppUtils.isFastClick, 800 ms) has passed. */
    public static void tap(Activity activity, String idName) {
        tap(view(activity, idName));
    }

    public static void tap(View v) {
        try {
            // 850 ms is just over the 800 ms guard, so every tap costs that much wall-clock time.
            Thread.sleep(850);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping it.
            Thread.currentThread().interrupt();
        }
        v.performClick();
        Host.idle(300);
    }

    /** The SMS code the stand-in server sent (it writes it to its log) for this action and mobile. */
    public static String smsCode(com.mz.mi.server.StandInServer server, String action, String mobile) {
        // Reads the server's private model and its smsCodes map by reflection. Keys join the
        // action and mobile with a colon, and an action with no code sent gives null.
        Object model = org.robolectric.util.ReflectionHelpers.getField(server, "model");
        java.util.Map<String, String> codes = org.robolectric.util.ReflectionHelpers.getField(model, "smsCodes");
        return codes.get(action + ":" + mobile);
    }

    /** Taps the "get code" text inside the code field of that id (a CommonEditView). */
    public static void tapGetCode(Activity activity, String fieldIdName) {
        // The get-code control is looked up inside the given field, so two code fields on one
        // screen stay apart.
        tap(view(activity, fieldIdName).findViewById(com.mz.mi.R.id.tv_verify));
        Host.idle(700);
    }

    /** Whether a dialog with this text shows, waiting up to 5 s for server answers. */
    public static boolean dialogShows(String text) {
        long end = System.currentTimeMillis() + 5000;
        // Polls every 100 ms until the text appears or 5 s pass; the final check decides after the
        // deadline.
        while (!dialogTexts().contains(text) && System.currentTimeMillis() < end) {
            Host.idle(100);
        }
        return dialogTexts().contains(text);
    }

    /** The texts of the dialog shown last (none: empty). */
    public static java.util.List<String> dialogTexts() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.List<String> texts = new java.util.ArrayList<>();
        // A latest dialog that is no longer showing yields an empty list.
        if (d != null && d.isShowing()) {
            collect(d.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /** Taps the view of that id on the dialog shown last (the app's dialogs: dialog_left, dialog_right). */
    public static void dialogTap(String idName) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The id is resolved through the dialog's context, in its package.
        int id = d.getContext().getResources().getIdentifier(idName, "id", d.getContext().getPackageName());
        tap(d.findViewById(id));
    }

    private static void collect(View v, java.util.List<String> texts) {
        // A view that is not visible hides its whole subtree, so texts a person can't see are
        // skipped.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are trimmed, blank ones dropped, and the rest collected depth first in layout
        // order.
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            texts.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    /** The text of the latest toast (the app's own toast layout holds one TextView). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Null when no toast was shown.
        if (t == null) {
            return null;
        }
        TextView tv = t.getView() == null ? null : first(t.getView(), TextView.class);
        // A toast with its own layout gives its first TextView's text; otherwise the text
        // Robolectric recorded is returned.
        return tv == null ? ShadowToast.getTextOfLatestToast() : tv.getText().toString();
    }

    static <T extends View> T first(View view, Class<T> type) {
        // The view itself is checked before its children, so a match at the root wins; otherwise
        // the first found depth first.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = first(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
