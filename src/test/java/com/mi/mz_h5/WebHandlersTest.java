/*
 * Tests the web container's handlers the way a page reaches them: links it follows, appJS calls
 * and the partnerAndroid interface, all on one MzWebActivity opened by route. Each test starts
 * signed out, with a page opened on index.html and requests sent to a fresh StandInServer. next()
 * drains the started intents and returns only the last one, and assertScreen checks it against the
 * class ARouter resolves for a route. Handlers that close the page force a new open() before the
 * next step. tearDown restores the static Config fields and the release endpoints that the tests
 * change.
 */
package com.mi.mz_h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cydatix.lib.ui.ac.AcToolBar;
import com.mi.mz_h5.js.PartnerJsInterface;
import com.mi.mz_h5.ui.MzWebActivity;
import com.mz.mi.R;
import com.mz.mi.common_base.helper.Config;
import com.mz.mi.common_base.helper.UserHelper;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.host.Host;
import com.mz.mi.host.WebHost;
import com.mz.mi.router.Navigator;
import com.mz.mi.server.StandInServer;

import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The web container's handlers, reached the way a page reaches them: the links it follows and its appJS / partnerAndroid calls. */
@RunWith(RobolectricTestRunner.class)
public class WebHandlersTest {
    /**
     * Taken from Robolectric when the instance is built. JUnit builds a new instance for each
     * test, so every test gets the application of its own run.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    /**
     * Base address of the server's h5 pages. The port is read after start(0), so every page and
     * link in these tests points at this run's server.
     */
    private String h5;
    private MzWebActivity web;
    private WebView page;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        WebHost.useServer(server);
        h5 = "http://127.0.0.1:" + server.port() + "/h5/";
        // Ensures no session left by an earlier test counts as a signed-in user for the handlers.
        UserHelper.loginOut();
        open();
    }

    @After
    public void tearDown() {
        UserHelper.loginOut();
        // Tab links and GoMainTab write KEY_CURRENT_TAB, so both static flags are put back to
        // these values for the next test.
        Config.KEY_CURRENT_TAB = -1;
        Config.isShowGestureSetting = true;
        WebHost.useRelease();
        server.stop();
    }

    /**
     * Opens index.html by route and waits for ARouter to post the start. It then starts the
     * activity and takes its WebView by id; web and page are replaced each time it is called.
     */
    private void open() throws Exception {
        Navigator.getInstance().openWeb(app, WebHelper.getBundle(h5 + "index.html"));
        Host.idle(300);
        web = (MzWebActivity) Host.start(shadowOf(app).getNextStartedActivity());
        page = WebHost.page(web, R.id.web_contain);
    }

    /** The last screen the app started since the last look. */
    private Intent next() {
        // Drains every intent started since the last call and keeps only the last, so one step
        // starting more than one screen is judged by its final one. A null return means nothing
        // was started.
        Host.idle(300);
        Intent last = null;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }

    /**
     * Builds a postcard for the route and completes it through LogisticsCenter to learn its
     * destination class, then compares that class with the intent's component.
     */
    private static void assertScreen(String route, Intent intent) {
        Postcard postcard = ARouter.getInstance().build(route);
        LogisticsCenter.completion(postcard);
        assertEquals(postcard.getDestination().getName(), intent.getComponent().getClassName());
    }

    /**
     * Encodes JSON for use as a query value; URLEncoder writes spaces as plus signs.
     */
    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    @Test
    public void linksThePageFollowsOpenTheirScreens() throws Exception {
        // A true return means the handler took over the link instead of letting the page load it;
        // the products hash route passes its serial to the normal product screen.
        assertTrue(WebHost.follow(page, h5 + "index.html#/products/MC20261202"));
        Intent intent = next();
        assertScreen("/product/normal", intent);
        assertEquals("MC20261202", intent.getStringExtra("serial"));
        // The custom scheme's type=month_up chooses the month-up product screen with the same
        // serial extra.
        assertTrue(WebHost.follow(page, "mzlicai://products/LH20261201?type=month_up"));
        intent = next();
        assertScreen("/product/monthup", intent);
        assertEquals("LH20261201", intent.getStringExtra("serial"));
        assertTrue(WebHost.follow(page, "tel:4008008000"));
        intent = next();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:4008008000", intent.getDataString());
        assertTrue(WebHost.follow(page, "share:init?values=" + enc("{\"text\":\"邀请\",\"desc\":\"一起来理财\",\"lineLink\":\"" + h5 + "invite.html\"}")));
        // Sharing starts a chooser, and the wrapped intent inside it carries the description and
        // the link joined by a space.
        intent = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("一起来理财 " + h5 + "invite.html", intent.getStringExtra(Intent.EXTRA_TEXT));
        String user = "{\"id\":\"10001\",\"mobile\":\"13800138001\",\"accountAccessAuthVO\":{\"accessToken\":\"T1\",\"refreshToken\":\"RT1\"}}";
        // The login link carries a user JSON, whose access token becomes the session's token.
        assertTrue(WebHost.follow(page, "mzlicai://login?user=" + enc(user)));
        assertTrue(UserHelper.isLogin());
        assertEquals("T1", UserHelper.getAT());
        assertTrue(WebHost.follow(page, "mizlicai://mizData=" + enc("{\"linkUrl\":\"" + h5 + "rule.html\",\"title\":\"规则\"}")));
        intent = next();
        assertEquals(h5 + "rule.html", intent.getStringExtra("web_url"));
        // Opening another web page from the page leaves the current page open.
        assertFalse(web.isFinishing());
        // the update check asks the server, which knows no newer version than this one
        assertTrue(WebHost.follow(page, h5 + "about.html?action=Mz_Android_App_Update"));
        // Polls for the update toast in steps of 30 ms, up to 100 of them, or about 3 s, while the
        // server answers.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Host.idle(30);
        }
        assertEquals("已是最新版本.", ShadowToast.getTextOfLatestToast());
        // an ordinary web address stays in the page
        assertFalse(WebHost.follow(page, h5 + "about.html"));
        assertNull(next());

        // links that lead to the main screen's tabs, or to a buy result, close the page
        assertTrue(WebHost.follow(page, h5 + "index.html#/trade/ORD1001?from=buy"));
        intent = next();
        assertScreen("/product/buy/result", intent);
        assertEquals("ORD1001", intent.getStringExtra("orderNumber"));
        assertTrue(web.isFinishing());
        open();
        assertTrue(WebHost.follow(page, h5 + "index.html?payNumber=1#/products/transfer"));
        // The transfer hash route selects tab 1 on the main screen and closes the page; the assets
        // route below selects tab 3.
        assertEquals(1, Config.KEY_CURRENT_TAB);
        assertTrue(web.isFinishing());
        open();
        assertTrue(WebHost.follow(page, h5 + "index.html#/assets"));
        assertEquals(3, Config.KEY_CURRENT_TAB);
        assertTrue(web.isFinishing());
        open();
        assertTrue(WebHost.follow(page, "mzlicai://close"));
        assertTrue(web.isFinishing());
    }

    @Test
    public void theCustodyReturnAddressesOpenTheirResultScreens() throws Exception {
        // Each row holds a return address, the route it must open, the extra to read and the value
        // expected in that extra.
        String[][] returns = {
                {"mzlicai://deposit_open?requestId=Q1&deposit_source=my", "/money/deposit/result", "requestId", "Q1"},
                {"mzlicai://deposit_auth?requestId=Q2&deposit_source=my", "/money/deposit/result", "requestId", "Q2"},
                {"mzlicai://deposit_recharge?tradeNo=T1&deposit_source=my", "/money/recharge/result", "tradeNo", "T1"},
                {"mzlicai://deposit_withdrawal?tradeNo=T2", "/money/withdrawal/result", "tradeNo", "T2"},
                {"mzlicai://bank_add_card_result?requestId=Q3", "/money/add/result", "requestId", "Q3"},
                {"mzlicai://bank_drop_card_result?requestId=Q4", "/money/drop/result", "requestId", "Q4"},
                {"mzlicai://close_change_bank?recordId=C1", "/money/bank/result", "recordId", "C1"},
                {"mzlicai://close_change_mobile?requestId=Q5", "/money/mobile/result", "requestId", "Q5"},
                {"mzlicai://close_auth_amount?requestId=Q6", "/money/auth", "requestId", "Q6"},
                {"mzlicai://close_pwd_reset?requestId=Q7", "/user/paypwd/result", "requestId", "Q7"},
                {"mzlicai://close_pwd_update?requestId=Q8", "/user/paypwd/result", "requestId", "Q8"},
        };
        for (String[] r : returns) {
            // Every return address finishes the page, so each row starts with a freshly opened
            // one.
            open();
            assertTrue(r[0], WebHost.follow(page, r[0]));
            Intent intent = next();
            assertScreen(r[1], intent);
            assertEquals(r[0], r[3], intent.getStringExtra(r[2]));
            assertTrue(r[0], web.isFinishing());
        }
        // the first opens the account, the second authorizes it; a reset and an update of the pay password
        open();
        // Only the first, second and eleventh rows are repeated, to read the flag each sets:
        // isOpen 0 for opening, 1 for authorizing, and type 2 for the pay-password update.
        WebHost.follow(page, returns[0][0]);
        assertEquals(0, next().getIntExtra("isOpen", -1));
        open();
        WebHost.follow(page, returns[1][0]);
        assertEquals(1, next().getIntExtra("isOpen", -1));
        open();
        WebHost.follow(page, returns[10][0]);
        assertEquals(2, next().getIntExtra("type", -1));
    }

    @Test
    public void jsCallsOpenTheirScreensOrAnswerWithTheFrameworksFailure() throws Exception {
        // a call without its parameters
        for (String action : new String[]{"GoProductDetail", "GoWebPage", "TelJS", "ToolCopyTxt", "GoRegister", "ConfigNavigationBar", "GoMainTab"}) {
            // A missing parameter object gets code -997 and starts nothing.
            assertEquals(action, "javascript:cb({\"code\":-997,\"success\":false})", WebHost.js(page, action, null));
            assertNull(action, next());
        }
        // a call that needs a signed-in user
        for (String action : new String[]{"GoAccountBalance", "GoAccountRecord", "GoRedPage"}) {
            // These actions need a signed-in user, and until then each is answered with code -996.
            assertEquals(action, "javascript:cb({\"code\":-996,\"success\":false})", WebHost.js(page, action, null));
        }
        // GoMainTab with tabIndex 2 also asks for a signed-in user.
        assertTrue(WebHost.js(page, "GoMainTab", "{\"tabIndex\":\"2\"}").contains("-996"));

        String ok = "javascript:cb({\"code\":0,\"success\":true})";
        assertEquals(ok, WebHost.js(page, "GoProductDetail", "{\"type\":\"product\",\"serial\":\"MC20261202\"}"));
        Intent intent = next();
        assertScreen("/product/normal", intent);
        assertEquals("MC20261202", intent.getStringExtra("serial"));
        assertEquals(ok, WebHost.js(page, "GoProductDetail", "{\"type\":\"month_up\",\"serial\":\"LH20261201\"}"));
        assertScreen("/product/monthup", next());
        assertEquals(ok, WebHost.js(page, "GoWebPage", "{\"linkUrl\":\"" + h5 + "rule.html\"}"));
        intent = next();
        assertScreen("/h5/act", intent);
        assertEquals(h5 + "rule.html", intent.getStringExtra("web_url"));
        assertEquals(ok, WebHost.js(page, "GoRegister", "{\"from\":\"h5\"}"));
        assertScreen("/login/register", next());
        assertEquals(ok, WebHost.js(page, "TelJS", "{\"phone\":\"4008008000\"}"));
        assertEquals("tel:4008008000", next().getDataString());
        assertEquals(ok, WebHost.js(page, "ToolShare", "{\"text\":\"邀请\",\"desc\":\"一起来理财\"}"));
        // ToolShare answers at once with success and starts a chooser like the share link does.
        assertEquals(Intent.ACTION_CHOOSER, next().getAction());
        assertEquals(ok, WebHost.js(page, "ToolCopyTxt", "{\"text\":\"MZ2026\"}"));
        assertEquals("MZ2026", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString());
        // the bar's right text opens its address
        assertEquals(ok, WebHost.js(page, "ConfigNavigationBar", "{\"type\":\"rightTextInfo\",\"content\":\"规则\",\"url\":\"" + h5 + "rule.html\"}"));
        // The configured text is added as the last child of the toolbar's right view, and clicking
        // it opens its address in a new web screen.
        ViewGroup right = (ViewGroup) ((AcToolBar) web.findViewById(R.id.header_)).getRightView();
        TextView rule = (TextView) right.getChildAt(right.getChildCount() - 1);
        assertEquals("规则", rule.getText().toString());
        rule.performClick();
        assertEquals(h5 + "rule.html", next().getStringExtra("web_url"));
        // partnerAndroid opens a second page
        ((PartnerJsInterface) shadowOf(page).getJavascriptInterface("partnerAndroid")).openSecondWebView(h5 + "partner.html");
        assertEquals(h5 + "partner.html", next().getStringExtra("web_url"));

        // After signing in, the same actions that got -996 above open their screens.
        Host.logInNew(server, "13800138001", "abc12345");
        assertEquals(ok, WebHost.js(page, "GoAccountBalance", null));
        assertScreen("/money/account/balance", next());
        assertEquals(ok, WebHost.js(page, "GoAccountRecord", null));
        assertScreen("/money/account/record", next());
        assertEquals(ok, WebHost.js(page, "GoRedPage", null));
        assertScreen("/assets/red", next());
        // Switching the main tab finishes the web page once KEY_CURRENT_TAB is set.
        assertEquals(ok, WebHost.js(page, "GoMainTab", "{\"tabIndex\":\"1\",\"marketSubIndex\":\"1\"}"));
        assertEquals(1, Config.KEY_CURRENT_TAB);
        assertTrue(web.isFinishing());
    }

    @Test
    public void jsCallsAboutTheUserAnswerThePageWithItsSession() throws Exception {
        // the page signs the user in
        assertTrue(WebHost.js(page, "GetWebUserInfo", enc("{\"id\":\"10001\",\"mobile\":\"13800138001\","
                + "\"accountAccessAuthVO\":{\"accessToken\":\"T1\",\"refreshToken\":\"RT1\"}}")).contains("\"code\":0"));
        assertTrue(UserHelper.isLogin());
        assertTrue(WebHost.js(page, "GetAppUserInfo", null).contains("\"accessToken\":\"T1\""));
        ((PartnerJsInterface) shadowOf(page).getJavascriptInterface("partnerAndroid")).userInfo("onUser");
        Host.idle(200);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("javascript:responseMessage(\"onUser\",{"));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("\"accessToken\":\"T1\""));

        // GoLogin type 1 signs out and asks for a log-in; the page hears of it when the log-in screen returns
        assertEquals("javascript:", WebHost.js(page, "GoLogin", "{\"type\":\"1\"}").substring(0, 11));
        assertFalse(UserHelper.isLogin());
        Intent login = next();
        assertScreen("/login/login", login);
        Host.logInNew(server, "13800138001", "abc12345");
        // A result with request code 101 and flag 1 makes the handler send the page the token of
        // the session just made.
        shadowOf(web).receiveResult(login, 101, new Intent().putExtra("flag", 1));
        Host.idle(200);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("\"accessToken\":\"" + UserHelper.getAT() + "\""));
        WebHost.js(page, "GoLogin", "{}");
        // A login screen that returns result code 0 with no data is answered with -995.
        shadowOf(web).receiveResult(next(), 0, null);
        Host.idle(200);
        assertEquals("javascript:cb({\"code\":-995,\"success\":false})", shadowOf(page).getLastLoadedUrl());

        // RefreshToken: the server gives a new session, the old token stops working
        String old = UserHelper.getAT();
        String answer = WebHost.js(page, "RefreshToken", null);
        // RefreshToken answers asynchronously, so the page's last loaded URL is polled every 50
        // ms, up to 50 times, for a code 0 answer.
        for (int i = 0; i < 50 && !answer.contains("\"code\":0"); i++) {
            Host.idle(50);
            answer = shadowOf(page).getLastLoadedUrl();
        }
        assertNotEquals(old, UserHelper.getAT());
        // The server's refresh token is the access token with an R in front, and the app stores
        // both.
        assertEquals("R" + UserHelper.getAT(), UserHelper.getRT());
        assertTrue(answer, answer.contains("\"accessToken\":\"" + UserHelper.getAT() + "\""));
        assertTrue(myAssets(UserHelper.getAT()).contains("\"status\":\"0\""));
        // The old token is now refused by the server with its invalid-session status, while the
        // new one returns status 0.
        assertTrue(myAssets(old).contains("\"status\":\"" + StandInServer.SESSION_INVALID + "\""));
    }

    /**
     * Fetches the assets JSON with the given userKey straight from the server, without the app, to
     * see which tokens the server still accepts.
     */
    private String myAssets(String userKey) throws Exception {
        java.net.URL url = new java.net.URL("http://127.0.0.1:" + server.port() + "/assets/my.json?userKey=" + userKey);
        return new String(url.openStream().readAllBytes(), "UTF-8");
    }
}
