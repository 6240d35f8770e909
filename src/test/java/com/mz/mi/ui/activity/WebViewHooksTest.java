/*
 * Robolectric tests of the app's web-view screens and the URL hooks and JavaScript bridge they
 * install. Each test opens a WebViewActivity on a local-server address and feeds URLs straight
 * into its WebViewClient through load. It then reads which activity was started, which value the
 * static tab mode took, or whether the page is finishing. setUp configures the server address as
 * the splash screen does and logs in, so hooks that read the user key find one. The bridge's
 * methods are called by reflection, and the last test starts the app from its launcher intent to
 * reach the friends tab.
 */
package com.mz.mi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mz.mi.MyApplication;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.ShareEntity;
import com.mz.mi.host.Host;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.server.StandInServer;
import com.mz.mi.ui.activity.deal.ProductBuyResultActivity;
import com.mz.mi.ui.activity.product.ProductContentActivity;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.StoragePaths;
import com.mz.mi.wxapi.WXEntryActivity;

import java.io.File;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The web views: the address they open, what their URL hooks and their JS bridge do. */
@RunWith(RobolectricTestRunner.class)
public class WebViewHooksTest {
    private StandInServer server;
    private Application app;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        app = RuntimeEnvironment.getApplication();
        MyApplication.isDebug = false;
        ReflectionHelpers.setStaticField(ConfigManager.class, "instance", null);
        AppPreferences.setIpSet(app, "127.0.0.1:" + server.port());
        // what SplashActivity applies at the start
        ConfigManager.serverAddress = AppPreferences.getIpSet(app);
        ApiUrls.refresh();
        base = "http://127.0.0.1:" + server.port() + "/";
        // Logging in here gives every test a stored user key, which the bridge and login-hook
        // checks compare against.
        Host.logIn(app, server, "13800138001", "abc12345");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The page opens on the given address, with a fixed title extra.
     */
    private Activity page(String address) throws Exception {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("web_url", address).putExtra("title", "活动");
        return Host.start(intent);
    }

    private static WebView web(Activity page) {
        return page.findViewById(R.id.webview);
    }

    /** What the page asks to load, as the web view hands it to the app's URL hook. */
    private static boolean load(Activity page, String url) {
        // The client is the one the activity set on its web view, read back through the shadow and
        // then called directly.
        WebViewClient client = shadowOf(web(page)).getWebViewClient();
        boolean handled = client.shouldOverrideUrlLoading(web(page), url);
        // The idle lets any work the hook posted, such as starting a screen or finishing the page,
        // run before the caller checks for it.
        Host.idle(200);
        return handled;
    }

    @Test
    public void theHooksOpenTheirScreens() throws Exception {
        Activity page = page(base + "h5/activity_center.html");
        Map<String, String> links = new LinkedHashMap<>();
        // The JSON is URL-encoded; its linkUrl is expected to open in another web screen.
        links.put("mizlicai://mizData=" + URLEncoder.encode("{\"linkUrl\":\"" + base + "h5/year_end.html\"}", "UTF-8"), WebViewActivity.class.getName());
        // A trade route on the web base, with an id after the hash, is expected to open the
        // purchase result screen.
        links.put(ApiUrls.WEB_BASE_URL + "#/trade/20261212001?from=h5", ProductBuyResultActivity.class.getName());
        links.put("mzlicai://products/MC20261204", ProductContentActivity.class.getName());
        links.put(ApiUrls.WEB_BASE_URL + "#/products/MC20261204", ProductContentActivity.class.getName());
        links.put("share:test?x=" + URLEncoder.encode("{\"lineLink\":\"" + base + "h5/invite.html\",\"text\":\"邀请\"}", "UTF-8"),
                WXEntryActivity.class.getName());
        // Each URL must be reported as handled and must start its class; the URL is the failure
        // message.
        for (Map.Entry<String, String> link : links.entrySet()) {
            assertTrue(load(page, link.getKey()));
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(link.getKey(), link.getValue(), next.getComponent().getClassName());
        }
        // a page that offers sharing gets the share icon, which opens the share panel with its text
        load(page, "share:init?values=" + URLEncoder.encode("{\"lineLink\":\"" + base + "h5/invite.html\",\"desc\":\"邀请好友\"}", "UTF-8"));
        // The right action-bar icon is the share icon that share:init supplied.
        page.findViewById(R.id.iv_actionbar_side_right).performClick();
        Intent share = shadowOf(page).getNextStartedActivity();
        // The desc from share:init becomes the ShareEntity's content.
        assertEquals("邀请好友", ((ShareEntity) share.getSerializableExtra("shareEntity")).getContent());
        // the JS bridge: the page's user, given to the app's own pages only, and a second web view
        Object bridge = shadowOf(web(page)).getJavascriptInterface("partnerAndroid");
        web(page).loadUrl(base + "h5/activity_center.html"); // the page shown, as the web view reports it
        // userInfo takes a callback name and answers by loading a URL into the view; that URL must
        // carry the user key as JSON.
        ReflectionHelpers.callInstanceMethod(bridge, "userInfo", ReflectionHelpers.ClassParameter.from(String.class, "cb"));
        Host.idle(200);
        assertTrue(shadowOf(web(page)).getLastLoadedUrl().contains("\"userKey\":\"" + AppUtils.getUserKey(app) + "\""));
        // A page from another site is now the one reported as shown.
        web(page).loadUrl("http://partner.example/page.html");
        ReflectionHelpers.callInstanceMethod(bridge, "userInfo", ReflectionHelpers.ClassParameter.from(String.class, "cb"));
        Host.idle(200);
        // The last loaded URL is unchanged, so no user data was sent to that page.
        assertEquals("http://partner.example/page.html", shadowOf(web(page)).getLastLoadedUrl());
        // openSecondWebView starts a further web screen on the given address.
        ReflectionHelpers.callInstanceMethod(bridge, "openSecondWebView",
                ReflectionHelpers.ClassParameter.from(String.class, base + "h5/rule.html"));
        Host.idle(200);
        assertEquals(base + "h5/rule.html", shadowOf(page).getNextStartedActivity().getStringExtra("web_url"));
        // any other address loads in the same view
        assertTrue(!load(page, base + "h5/next.html"));
    }

    @Test
    public void productLinksWithATypeOrAQueryOpenThatProduct() throws Exception {
        Activity page = page(base + "h5/activity_center.html");
        // The query after the serial must not end up in the serial extra.
        assertTrue(load(page, "mzlicai://products/MU20261201?type=month_up"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("MU20261201", next.getStringExtra("serial"));
        // Starting the intent shows the rising product's rate range, so the type parameter led to
        // the right detail screen.
        Activity rising = Host.start(next);
        Host.idle(500);
        assertTrue(Host.texts(rising).toString(), Host.texts(rising).contains("6.00%~9.00%"));
        // a banner's product page link: the serial ends at '?'
        assertTrue(load(page, ApiUrls.WEB_BASE_URL + "#/products/MC20261202?from=banner"));
        assertEquals("MC20261202", shadowOf(page).getNextStartedActivity().getStringExtra("serial"));
    }

    @Test
    public void tabHooksSwitchTheMainTabAndCloseThePage() throws Exception {
        // mode is a static field, reset here so each hook's change can be seen: products sets 1
        // and assets sets 3.
        ConfigManager.mode = 0;
        Activity page = page(base + "h5/activity_center.html");
        load(page, ApiUrls.WEB_BASE_URL + "#/products");
        assertEquals(1, ConfigManager.mode);
        assertTrue(page.isFinishing());
        page = page(base + "h5/activity_center.html");
        load(page, ApiUrls.WEB_BASE_URL + "#/assets");
        assertEquals(3, ConfigManager.mode);
        assertTrue(page.isFinishing());
        page = page(base + "h5/activity_center.html");
        // The close hook finishes the page without opening another screen.
        load(page, "mzlicai://close");
        assertTrue(page.isFinishing());
    }

    @Test
    public void telLogInAndPictureHooks() throws Exception {
        Activity page = page(base + "h5/help.html");
        // The tel hook asks for confirmation first; confirming starts ACTION_CALL with the dashes
        // removed from the number.
        load(page, "tel:400-000-0000");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        // The login hook's user JSON replaces the stored user key.
        load(page, "mzlicai://login?user=" + URLEncoder.encode("{\"mobile\":\"13900139002\",\"userKey\":\"k2\"}", "UTF-8"));
        assertEquals("k2", AppUtils.getUserKey(app));

        // a long press on a picture offers to save it; saving downloads it into storage
        shadowOf(web(page)).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, base + "static/qr_code.png"));
        shadowOf(web(page)).getOnLongClickListener().onLongClick(web(page)); // WebView's own performLongClick goes to its renderer
        // The long press opens the save-picture screen, reached through follow.
        Activity save = Host.follow(page);
        assertTrue(save instanceof SavePicPopupWindow);
        save.findViewById(R.id.btn_save_photo).performClick();
        // The picture is saved under this folder of the app's storage root.
        File dir = new File(StoragePaths.getStorageRoot(app), "MIZHUANG/code");
        // The download runs in the background, so this polls up to 100 × 50 ms, five seconds in
        // all, until the folder holds a file.
        for (int i = 0; i < 100 && (dir.list() == null || dir.list().length == 0); i++) {
            Host.idle(50);
        }
        File[] saved = dir.listFiles();
        // Exactly one file is expected, and it must not be empty.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void theFriendsTabOpensThePartnerPageOfTheTheme() throws Exception {
        // The stored version is set to the running one before the launcher intent starts the
        // splash screen.
        AppPreferences.setAppVersion(app, AppUtils.getVersionName(app));
        // needGestureVerify is static and is cleared before the main tabs open.
        MainTabActivity.needGestureVerify = false;
        Activity splash = Host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Advancing the clock 4000 ms moves the splash screen on to the main tabs.
        Host.advance(4000);
        // The third started tab, at index 2 of the returned activities, is the friends tab.
        Activity friends = Host.startTabs((MainTabActivity) Host.follow(splash)).values().toArray(new Activity[0])[2];
        assertTrue(friends instanceof FriendWebViewActivity);
        assertTrue(shadowOf(web(friends)).getLastLoadedUrl(), shadowOf(web(friends)).getLastLoadedUrl().startsWith(base + "h5/partner.html"));
    }
}
