/*
 * Sets up and drives the OLD app's Products tab for the product tests. server builds a server from
 * seeded data, prepare and logIn store the address and a signed-in user, and productsTab runs
 * launcher, splash and MainTabActivity to the second tab; these run in that order before any tap.
 * The tap, type, key and scroll helpers act on a screen and then idle. follow and routed start the
 * screen an act opened, while answer, smsCode, pages and toast read back what the server or screen
 * holds.
 */
package com.mz.mi.host;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mz.mi.server.StandInServer;
import com.mz.mi.ui.activity.MainTabActivity;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;

import org.robolectric.util.ReflectionHelpers;

/** The host's part for the product tests: the Products tab as MainTabActivity starts it, and a person's taps. */
public final class ProductHost {

    private ProductHost() {
    }

    /** A fresh start's static state and the app's server-address setting pointed at the server. */
    public static void prepare(Application app, StandInServer server) {
        AcctHost.freshProcess();
        AppPreferences.setIpSet(app, "127.0.0.1:" + server.port());
        AppPreferences.setAppVersion(app, AppUtils.getVersionName(app));
    }

    /** A signed-in OLD user who has already been offered the gesture password. */
    public static void logIn(Application app, StandInServer server, String mobile, String password) throws Exception {
        Host.logIn(app, server, mobile, password);
        AppUtils.setGestureTip1(app, "1");
        AppUtils.setGestureTip2(app, "1");
    }

    /** MainTabActivity's second tab (the Products tab), started as the tab host starts it. */
    public static Activity productsTab(Application app) throws ClassNotFoundException {
        Activity splash = Host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Host.advance(4000);
        MainTabActivity main = (MainTabActivity) Host.follow(splash);
        // Takes index 1 in tab order, though startTabs still starts every tab. With fewer than two
        // tabs the array access throws.
        Activity tab = Host.startTabs(main).values().toArray(new Activity[0])[1];
        Host.idle(1500);
        return tab;
    }

    /** The stand-in server on a free port, its seed data changed first (test data a job needs). */
    public static StandInServer server(java.util.function.Consumer<com.google.gson.JsonObject> seed) throws java.io.IOException {
        // The path is read relative to the working directory. The seed changes the parsed JSON in
        // place and the result is written to a new temp file, so the data file itself is never
        // changed; port 0 is passed to start.
        java.nio.file.Path data = java.nio.file.Paths.get("stubs/server/data.json");
        com.google.gson.JsonObject json = com.google.gson.JsonParser.parseString(
                new String(java.nio.file.Files.readAllBytes(data), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        seed.accept(json);
        java.nio.file.Path copy = java.nio.file.Files.createTempFile("data", ".json");
        java.nio.file.Files.write(copy, json.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return StandInServer.start(0, copy);
    }

    /** The server's answer to a path for a user signed in apart from the app (what another device of that user sees). */
    public static com.google.gson.JsonObject answer(StandInServer server, String mobile, String password, String path)
            throws java.io.IOException {
        String base = "http://127.0.0.1:" + server.port() + "/";
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(base + "user/login.json").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("mobile=" + mobile + "&password=" + AppUtils.md5(password)).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        String key = com.google.gson.JsonParser.parseString(new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("user").get("userKey").getAsString();
        java.net.URLConnection get = new java.net.URL(base + path + "?userKey=" + key).openConnection();
        return com.google.gson.JsonParser.parseString(new String(get.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    /** The SMS code the stand-in server sent for the order the SMS screen confirms (its token and mobile). */
    public static String smsCode(StandInServer server, Activity sms) {
        // The code is looked up under buyAuthorize plus the token extra, together with the mobile
        // extra; a token t1 gives buyAuthorizet1.
        return AcctHost.smsCode(server, "buyAuthorize" + sms.getIntent().getStringExtra("token"),
                sms.getIntent().getStringExtra("mobile"));
    }

    /** The screen a route (ARouter, through Navigator) started, started in turn. */
    public static Activity routed(Application app) throws ClassNotFoundException {
        Host.idle(300); // ARouter hands the start to the main thread
        // Pops only the first intent queued on the application, where Host.follow keeps the last
        // one. An intent must be queued for Host.start to have one to read.
        Activity next = Host.start(org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
        Host.idle(1000);
        return next;
    }

    /** The addresses the shown web views were given. */
    public static java.util.List<String> pages(View view, java.util.List<String> pages) {
        // Every WebView in the tree is listed, visible or not, in depth-first order. The list
        // passed in is filled and also returned.
        if (view instanceof android.webkit.WebView) pages.add(org.robolectric.Shadows.shadowOf((android.webkit.WebView) view).getLastLoadedUrl());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) pages(((ViewGroup) view).getChildAt(i), pages);
        }
        return pages;
    }

    /** Scrolls the shown lists until a view shows the text. */
    public static void scrollTo(Activity activity, String text) {
        // Makes up to 30 passes, stopping once the text shows. Pass i moves every list in the tree
        // to position i, so a row at position 12 is in view no later than pass 12. If the text
        // never shows, the loop ends quietly without failing.
        for (int i = 0; i < 30 && findText(activity.getWindow().getDecorView(), text) == null; i++) {
            scroll(activity.getWindow().getDecorView(), i);
            Host.idle(100);
        }
    }

    private static void scroll(View view, int position) {
        // Lists are scrolled but not descended into; any other ViewGroup passes the position on to
        // each of its children.
        if (view instanceof android.support.v7.widget.RecyclerView) {
            ((android.support.v7.widget.RecyclerView) view).scrollToPosition(position);
        } else if (view instanceof android.widget.AbsListView) {
            ((android.widget.AbsListView) view).setSelection(position);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) scroll(((ViewGroup) view).getChildAt(i), position);
        }
    }

    /** The activity of that class that the given one started (the last such), started in turn. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) throws ClassNotFoundException {
        android.content.Intent next = null;
        for (android.content.Intent i; (i = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
            // Drains every start of from, keeping the last whose component class matches; starts
            // of other classes are dropped as well.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) next = i;
        }
        if (next == null) throw new AssertionError(from + " started no " + cls.getSimpleName());
        T started = cls.cast(Host.start(next));
        Host.idle(1000);
        return started;
    }

    /** The text of the last toast shown (the app's toasts carry their own view). */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() == null) return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        // Takes the first TextView, depth-first, in the toast's own view, or null when it holds
        // none.
        TextView v = find(t.getView());
        return v == null ? null : String.valueOf(v.getText());
    }

    private static TextView find(View view) {
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Presses the keys of the screen's own keyboard (R.id.keyboardView), one digit after another. */
    public static void pressKeys(Activity activity, String digits) {
        android.inputmethodservice.KeyboardView kv = activity.findViewById(
                activity.getResources().getIdentifier("keyboardView", "id", activity.getPackageName()));
        // getOnKeyboardActionListener is protected on KeyboardView, so it is called by reflection.
        // Each char's code is sent as the primary key code; for example, '7' is 55.
        android.inputmethodservice.KeyboardView.OnKeyboardActionListener l =
                org.robolectric.util.ReflectionHelpers.callInstanceMethod(kv, "getOnKeyboardActionListener");
        for (char c : digits.toCharArray()) l.onKey(c, new int[]{c});
        Host.idle(1500);
    }

    /** Taps the first shown view that shows the text (or its nearest clickable parent). */
    public static void tapText(Activity activity, String text) {
        View v = findText(activity.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view shows " + text + " in " + Host.texts(activity));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        // The climb above moves by isClickable, not by click listeners as HomeHost.tapText does.
        v.performClick();
        Host.idle(800);
    }

    /** Taps the shown view of that id name. */
    public static void tap(Activity activity, String idName) {
        // findViewById makes no visibility check, so a hidden view of that id is still clicked.
        View v = activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
        if (v == null) throw new AssertionError("no view " + idName);
        v.performClick();
        Host.idle(800);
    }

    /** Types into the text field of that id name. */
    public static void type(Activity activity, String idName, String text) {
        TextView v = activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
        // setText changes the text directly, without key events, though text watchers still see
        // the change.
        v.setText(text);
        Host.idle(300);
    }

    private static View findText(View view, String text) {
        // Exact trimmed-text match on the first visible TextView, depth-first, with hidden
        // subtrees skipped.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
