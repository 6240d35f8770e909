/*
 * Points the program at a test server by writing its saved server list and choice into the
 * "lf_preferences" file. VariantsHelper.resetServer is called after every such change. It also
 * reaches the WebView inside a web screen's fragment and acts in the page's place: following a
 * link through the app's web client, or calling the app's "appJS" bridge and reading back what the
 * app loads in reply.
 */
package com.mz.mi.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cydatix.lib.h5.JsBridge;
import com.cydatix.lib.h5.LfWebViewFragment;
import com.cydatix.stl.util.ContextHolder;
import com.mz.mi.common_base.helper.VariantsHelper;
import com.mz.mi.server.StandInServer;


/**
 * The web area's host part: the NEW version's saved server list pointed at a test's stand-in server
 * (as the debug tools' environment switch saves it), and the page view of a web screen, where a page
 * would call the app (a WebView under Robolectric loads nothing).
 */
public final class WebHost {

    private WebHost() {
    }

    /** Saves a server list (after the release entry the provider puts first) holding the given server. */
    public static void saveServer(StandInServer server) {
        // The single saved entry uses the server's port for both the app host and the web host,
        // with "/h5/" under the latter.
        ContextHolder.getContext().getSharedPreferences("lf_preferences", 0).edit()
                .putString("app_server_config_list", "{\"serverItems\":[{\"title\":\"本机\",\"appHost\":\"http://127.0.0.1:"
                        + server.port() + "/\",\"h5Host\":\"http://127.0.0.1:" + server.port() + "/h5/\"}]}").commit();
        VariantsHelper.resetServer();
    }

    /** Saves the list and selects the given server, as the debug tools' environment switch does. */
    public static void useServer(StandInServer server) {
        saveServer(server);
        // Index 1 selects the saved entry, as the release entry is put first in the list.
        ContextHolder.getContext().getSharedPreferences("lf_preferences", 0).edit().putInt("app_service_type_config", 1).commit();
        VariantsHelper.resetServer();
    }

    /** Back to the first entry, the release server. */
    public static void useRelease() {
        // The whole preference file is cleared, not just the two server keys.
        ContextHolder.getContext().getSharedPreferences("lf_preferences", 0).edit().clear().commit();
        VariantsHelper.resetServer();
    }

    /** The android.webkit view inside the screen's web fragment (the X5 stand-in wraps one). */
    public static WebView page(Activity activity, int containerId) {
        LfWebViewFragment<?> fragment = (LfWebViewFragment<?>) ((FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentById(containerId);
        // The fragment's web view is a ViewGroup whose first child is the android.webkit view.
        return (WebView) ((ViewGroup) fragment.getWebView()).getChildAt(0);
    }

    /** The page follows a link: the app's web client decides; true if the app took it. */
    public static boolean follow(WebView page, String url) {
        // The client is read from the shadow, so this is the client the app set on the page.
        boolean taken = shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        Host.idle(300);
        return taken;
    }

    /** The page calls appJS.invoke(action, params, "cb"): the script the app then runs in the page. */
    public static String js(WebView page, String action, String params) {
        ((JsBridge) shadowOf(page).getJavascriptInterface("appJS")).invoke(action, params, "cb");
        // The idle lets the bridge's answer be loaded into the page before the last loaded URL is
        // read.
        Host.idle(300);
        return shadowOf(page).getLastLoadedUrl();
    }
}
