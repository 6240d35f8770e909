/*
 * Runs the app's start path under Robolectric against a local StandInServer. The launcher intent
 * starts SplashActivity, four seconds of advanced time let it move on, and Host.follow starts what
 * it opened. Whether the guide or MainTabActivity comes next depends on the stored app version
 * matching the installed one, so most tests store it first. Other tests feed deep links to
 * SplashActivity, set MyApplication's static timing fields to drive the gesture lock check on a
 * later screen, or set the last clean-up time to see MainTabActivity clear or keep a cached file.
 */
package com.mz.mi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.mz.mi.MyApplication;
import com.mz.mi.host.AcctHost;
import com.mz.mi.host.Host;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.server.StandInServer;
import com.mz.mi.ui.activity.my.AdviceResultActivity;
import com.mz.mi.ui.activity.my.MyActivity;
import com.mz.mi.ui.activity.my.gesturepwd.GestureStartVerifyActivity;
import com.mz.mi.ui.activity.product.ProductListActivity;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.PathConstants;
import com.mz.mi.util.StoragePaths;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The program's start: MyApplication, SplashActivity, then the guide or MainTabActivity and its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // one process per test: the start's static state begins fresh, as after a cold start
        AcctHost.freshProcess();
        // the app's own server-address setting, which SplashActivity applies
        AppPreferences.setIpSet(app, "127.0.0.1:" + server.port());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity launch() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Host.start(launch);
        assertTrue(splash instanceof SplashActivity);
        // Four seconds of advanced clock cover the splash's wait, so its next activity has been
        // started when the caller follows it.
        Host.advance(4000);
        return splash;
    }

    @Test
    public void splashEndsInMainTabWithFourTabsAndFindShowsTheServersData() throws Exception {
        // Storing the installed version name marks this version as already started, which skips
        // FeatureActivity; the guide test leaves it unset.
        AppPreferences.setAppVersion(app, AppUtils.getVersionName(app));
        Activity main = Host.follow(launch());
        assertTrue(main instanceof MainTabActivity);

        Map<String, Activity> tabs = Host.startTabs((MainTabActivity) main);
        List<Class<?>> classes = new ArrayList<>();
        for (Activity tab : tabs.values()) {
            classes.add(tab.getClass());
        }
        // The classes are compared as an ordered list, so startTabs must return the tab activities
        // in tab order.
        assertEquals(List.of(FindActivity.class, ProductListActivity.class, FriendWebViewActivity.class, MyActivity.class), classes);

        // The first tab is FindActivity; the 1.5 s idle lets its server request fill the screen.
        Activity find = tabs.values().iterator().next();
        Host.idle(1500);
        List<String> texts = Host.texts(find);
        // the recommended products and the masked "bought just now" line, from the server's model
        assertTrue(texts.toString(), texts.contains("年年盈 365天"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("王**购买了")));
    }

    @Test
    public void theFirstStartOfAVersionShowsTheGuideThenMainTab() throws Exception {
        // No version is stored here, so the splash leads to the guide first.
        Activity guide = Host.follow(launch());
        assertTrue(guide instanceof FeatureActivity);
        // feature_id_start is only reachable after swiping to the last guide page.
        Host.swipeToEndAndTap(guide, "feature_id_start");
        assertTrue(Host.follow(guide) instanceof MainTabActivity);
        // the next start of the same version goes straight to MainTab
        assertTrue(Host.follow(launch()) instanceof MainTabActivity);
    }

    private Activity openDeepLink(String json) throws Exception {
        AppPreferences.setAppVersion(app, AppUtils.getVersionName(app));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mizlicai://mizData=" + URLEncoder.encode(json, "UTF-8")))
                .setClass(app, SplashActivity.class);
        return Host.start(link);
    }

    @Test
    public void aDeepLinkWithAPageAddressOpensThatPage() throws Exception {
        String address = "http://127.0.0.1:" + server.port() + "/h5/activity_center.html";
        Activity splash = openDeepLink("{\"linkUrl\":\"" + address + "\",\"title\":\"活动\"}");
        // A page link is acted on while the splash starts, with no time advanced, so the web
        // screen's intent is already there.
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("活动", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("web_url").startsWith(address));
    }

    @Test
    public void aDeepLinkWithATabOpensMainTabOnThatTab() throws Exception {
        Activity splash = openDeepLink("{\"tabSelect\":\"3\"}");
        // A tab link still waits out the splash delay; index 3 is the fourth tab, MyActivity in
        // the order checked above.
        Host.advance(4000);
        MainTabActivity main = (MainTabActivity) Host.follow(splash);
        assertEquals(3, main.getTabHost().getCurrentTab());
    }

    private void logInWithGestureLock() throws Exception {
        // Saves a user with a mobile and userKey and sets the gesture setting to "1"; the
        // assertion confirms the lock is on before the timing tests depend on it.
        JSONObject user = new JSONObject().put("mobile", "13800138001").put("userKey", "k");
        ConfigManager.getInstance(app).saveUserInfo(app, user);
        AppUtils.setGestureSetting(app, "1");
        assertTrue(AppUtils.isGestureLockOn(app));
    }

    @Test
    public void aReturnAfterMoreThanFiveMinutesInTheBackgroundAsksForTheGesture() throws Exception {
        logInWithGestureLock();
        MyApplication.isDebug = true; // armed by onStop when the app went to the background
        // Six minutes ago is 360000 ms before now, past the five-minute limit.
        MyApplication.startTime = System.currentTimeMillis() - 6 * 60 * 1000;
        // setup drives the screen through create, start and resume, where the return check runs as
        // the screen comes up.
        Activity screen = Robolectric.buildActivity(AdviceResultActivity.class).setup().get();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(GestureStartVerifyActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aReturnWithinFiveMinutesDoesNotAskForTheGesture() throws Exception {
        logInWithGestureLock();
        MyApplication.isDebug = true;
        // Four minutes, 240000 ms, is within the limit, so no verify screen starts.
        MyApplication.startTime = System.currentTimeMillis() - 4 * 60 * 1000;
        Activity screen = Robolectric.buildActivity(AdviceResultActivity.class).setup().get();
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The flag is cleared even when no gesture is asked for, so the check does not fire again
        // on the next screen.
        assertFalse(MyApplication.isDebug);
    }

    private File cachedFile() throws Exception {
        // Creates the cache directory under the app's storage root and puts one empty file in it
        // to watch.
        File dir = new File(StoragePaths.getStorageRoot(app) + File.separator + PathConstants.CACHE_DIR);
        dir.mkdirs();
        File file = new File(dir, "old.png");
        file.createNewFile();
        return file;
    }

    @Test
    public void mainTabClearsTheCacheWhenTheLastCleanUpIsThreeDaysOld() throws Exception {
        File file = cachedFile();
        // app_is_delete_key holds the last clean-up time; three days is 259200000 ms, and by the
        // time MainTabActivity checks, slightly more than that has passed.
        ConfigManager.getInstance(app).getTempPrefs().putLong("app_is_delete_key", System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000);
        Robolectric.buildActivity(MainTabActivity.class).setup();
        assertFalse(file.exists());
    }

    @Test
    public void mainTabKeepsTheCacheWithinThreeDays() throws Exception {
        File file = cachedFile();
        // Two days, 172800000 ms, is under the limit, so the file must survive.
        ConfigManager.getInstance(app).getTempPrefs().putLong("app_is_delete_key", System.currentTimeMillis() - 2L * 24 * 60 * 60 * 1000);
        Robolectric.buildActivity(MainTabActivity.class).setup();
        assertTrue(file.exists());
    }
}
