/*
 * Tests the pay-password flow that leaves the app. The management screen opens the custody page in
 * MzWebActivity, and a return address from that page leads on to PayPasswordResultActivity. Routed
 * screens start on the main thread, so next() idles, starts the pending intent and idles again.
 * resultAfter hands the web view's client a return address the way a navigation would, then reads
 * the result screen once its delayed server query has answered. The update flow returns a request
 * the server issued; the forgotten-password flow returns an unknown request to show the failure
 * screen.
 */
package com.mi.mz_account.ui;

import static com.mz.mi.host.SecurityHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.mi.mz_h5.ui.MzWebActivity;
import com.mz.mi.host.HomeHost;
import com.mz.mi.host.Host;
import com.mz.mi.host.SecurityHost;
import com.mz.mi.server.StandInServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** NEW pay password: settings -> the custody bank's page (its address) -> its return address -> /user/paypwd/result. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordNewTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        app = RuntimeEnvironment.getApplication();
        HomeHost.pointNewVersionAt(server);
        Host.logInNew(server, "13800138001", "abc12345");
    }

    @After
    public void tearDown() {
        // Releases the NEW host state this test set up before stopping the server it pointed at.
        SecurityHost.newHostReleased(app);
        server.stop();
    }

    /**
     * Takes the activity a route started: idle so the route's start arrives, start that intent,
     * then idle so the new screen loads its data.
     */
    private Activity next() throws Exception {
        Host.idle(500); // ARouter hands the start to the main thread
        Activity a = Host.start(shadowOf(app).getNextStartedActivity());
        Host.idle(500);
        return a;
    }

    @Test
    public void changingThePayPasswordOpensTheCustodyPageAndItsReturnShowsTheResult() throws Exception {
        // Settings is started directly with isSetPwd true, the state in which its pay-password row
        // leads to the management screen the test follows.
        Activity settings = Host.start(new Intent(app, SettingActivity.class).putExtra("isSetPwd", true));
        tap(settings, "irl_pay_pwd");
        Activity manage = Host.follow(settings);
        tap(manage, "btn_my_pay_update_password");
        WebView custody = custodyPage();
        String page = shadowOf(custody).getLastLoadedUrl();
        // The custody page comes from this server's h5 path, and type=1 marks the update flow; the
        // forgotten-password flow below uses type=2.
        assertTrue(page, page.startsWith("http://127.0.0.1:" + server.port() + "/h5/custody_pay_password.html?type=1&"));
        // the bank's page ends at the return address it was given, with the request filled in
        String back = Uri.parse(page).getQueryParameter("returnUrl");
        // The return address carries a request id beginning with PWD followed by word characters,
        // the form of the id the server issued for this update.
        assertTrue(back, back.matches("mzlicai://close_pwd_update\\?requestId=PWD\\w+"));
        assertEquals(List.of("修改密码", "完成", "修改密码", "修改密码成功", "联系客服"), resultAfter(custody, back));

        // forgotten: a return naming a request the server never made fails with its message
        tap(manage, "btn_my_pay_forget_password");
        custody = custodyPage();
        assertTrue(shadowOf(custody).getLastLoadedUrl().contains("type=2&"));
        // No request PWD0 was ever made on the server, so the result screen gets the server's
        // not-found message together with a button to retry the reset.
        List<String> texts = resultAfter(custody, "mzlicai://close_pwd_reset?requestId=PWD0");
        assertTrue(texts.toString(), texts.containsAll(List.of("重置密码失败", "未找到该交易密码操作，请重新操作", "再次重置密码")));
    }

    private WebView custodyPage() throws Exception {
        Activity web = next();
        assertTrue(web instanceof MzWebActivity);
        return SecurityHost.webView(web);
    }

    /** The web view's URL hook given the address, then the result screen it opens once its timer asked the server. */
    private List<String> resultAfter(WebView view, String url) throws Exception {
        // Calls the client's URL hook directly, as the WebView would on navigating, so the app's
        // handling of the return address starts the result screen.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        Activity result = next();
        assertTrue(result instanceof PayPasswordResultActivity);
        // Moving the clock lets the result screen's timer send its server query, and the idle lets
        // the answer arrive before the texts are read.
        Host.advance(200);
        Host.idle(800);
        return Host.texts(result);
    }
}
