/*
 * Tests that push messages open their targets through MainTab. A notification service message
 * becomes a notification whose tap intent targets MainTab. A receiver's payload starts MainTab
 * directly. MainTab then hands the stored payload to its target screen, tab or, once logged in,
 * the Mine tab's balance screen. Each test uses a fresh test server whose address is applied as
 * the splash would apply it.
 */
package com.mz.mi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.mz.mi.callback.ApiUrls;
import com.mz.mi.host.AcctHost;
import com.mz.mi.host.HomeHost;
import com.mz.mi.host.Host;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.receiver.GetuiPushReceiver;
import com.mz.mi.server.StandInServer;
import com.mz.mi.ui.activity.MainTabActivity;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.deal.AccountBalanceActivity;
import com.mz.mi.ui.activity.product.ProductMonthupActivity;
import com.mz.mi.util.AppPreferences;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push: a Umeng notification or a Getui payload opens MainTab, which hands the payload to its target. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private StandInServer server;
    private Application app;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Every address in the test is built from the server's port().
        server = StandInServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AcctHost.freshProcess();
        AppPreferences.setIpSet(app, "127.0.0.1:" + server.port());
        // what SplashActivity applies at the start
        ConfigManager.serverAddress = AppPreferences.getIpSet(app);
        // ApiUrls is refreshed after serverAddress is set, so its addresses are built from the
        // test server.
        ApiUrls.refresh();
        base = "http://127.0.0.1:" + server.port() + "/";
        HomeHost.bindAsTheSystemDoes(PushIntentService.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** MainTab started as the push starts it; the next screen it opens (or null). */
    private Intent mainTabOpens(Intent intent) throws Exception {
        Activity main = Host.start(intent);
        Host.idle(300);
        Intent next = shadowOf(main).getNextStartedActivity();
        // MainTab's own started activity is checked first; if it started none, the application's
        // queue is read.
        return next != null ? next : shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aUmengNotificationOpensItsPage() throws Exception {
        String message = "{\"body\":{\"ticker\":\"年终加息\",\"title\":\"年终加息\",\"text\":\"全场加息0.5%\"},"
                + "\"extra\":{\"linkUrl\":\"" + base + "h5/year_end.html\",\"title\":\"年终加息\"}}";
        UmengPushService service = Robolectric.buildService(UmengPushService.class).create().get();
        // The message carries its body texts and, under extra, the link and title the opened page
        // receives.
        service.onMessage(app, new Intent().putExtra("body", message));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the first notification is read, so the test expects this message to be the first
        // shown.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("全场加息0.5%", shadowOf(shown).getContentText().toString());
        // The pending intent's saved intent is what a tap on the notification would start.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainTabActivity.class.getName(), tap.getComponent().getClassName());

        Intent page = mainTabOpens(tap);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("年终加息", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("web_url").startsWith(base + "h5/year_end.html"));
        assertEquals("", AppPreferences.getPushPayloadData(app)); // handled once
    }

    private Intent getui(String payload) {
        new GetuiPushReceiver().onReceive(app, new Intent().putExtra("action", 10001)
                .putExtra("payload", payload.getBytes(StandardCharsets.UTF_8)));
        // The receiver starts from the application context, so its start is read from the
        // application's queue.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aGetuiPayloadOpensItsTarget() throws Exception {
        Intent page = mainTabOpens(getui("{\"serial\":\"MC20261204\",\"type\":\"3\"}"));
        assertEquals(ProductMonthupActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("MC20261204", page.getStringExtra("serial"));

        MainTabActivity main = (MainTabActivity) Host.start(getui("{\"tabSelect\":\"2\"}"));
        Host.idle(300);
        // The tabSelect value "2" in the payload selects tab index 2.
        assertEquals(2, main.getTabHost().getCurrentTab());

        // an asset target: the Mine tab, which opens the balance once the user's assets are loaded
        Host.logIn(app, server, "13800138001", "abc12345");
        main = (MainTabActivity) Host.start(getui("{\"myAsset\":\"1\"}"));
        Host.idle(300);
        assertEquals(3, main.getTabHost().getCurrentTab());
        // startTabs returns the tab activities keyed by tag, so the current tab's tag gives the
        // Mine tab's activity.
        Activity mine = Host.startTabs(main).get(main.getTabHost().getCurrentTabTag());
        // The longer idle leaves room for the assets to load before the balance start is read from
        // the tab's queue.
        Host.idle(800);
        assertEquals(AccountBalanceActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }
}
