/*
 * Robolectric tests of the Find page's links, run against a local server whose address setUp
 * stores in preferences and in ConfigManager. Each link is clicked, and the intent it started is
 * read through next, which first idles past the page's guard against repeated taps. The test then
 * checks the target class and the web_url or serial extra. The logged-in test covers the scrolling
 * purchase tips, the advertisement pop-up, the banner, six web rows, a product card and the data
 * page. The logged-out test checks that the log-in button opens the login screen.
 */
package com.mz.mi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mz.mi.MyApplication;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.host.HomeHost;
import com.mz.mi.host.Host;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.server.StandInServer;
import com.mz.mi.ui.activity.login.LoginRegisterActivity;
import com.mz.mi.ui.activity.product.ProductContentActivity;
import com.mz.mi.util.AppPreferences;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The Find tab's links: its pop-up, rows, product cards and the platform data page, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // a screen tall enough to show the data page's list to its end
public class FindLinksTest {
    /**
     * All three fields are rebuilt in setUp for every test, so each test has its own server, port
     * and base address.
     */
    private StandInServer server;
    private Application app;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        app = RuntimeEnvironment.getApplication();
        MyApplication.isDebug = false;
        // Nulling the static instance field discards any ConfigManager that an earlier test left
        // behind in this JVM.
        ReflectionHelpers.setStaticField(ConfigManager.class, "instance", null);
        AppPreferences.setIpSet(app, "127.0.0.1:" + server.port());
        // what SplashActivity applies at the start
        ConfigManager.serverAddress = AppPreferences.getIpSet(app);
        // refresh runs after serverAddress is set, so the API URLs it rebuilds can use the local
        // address.
        ApiUrls.refresh();
        // The base ends in a slash; each expected path below is appended to it without one.
        base = "http://127.0.0.1:" + server.port() + "/";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * getNextStartedActivity consumes the intent it returns and gives null when nothing was
     * started.
     */
    private static Intent next(Activity from) {
        Host.idle(600); // the page ignores a second tap within 500 ms
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void eachLinkOfTheFindPageOpensItsScreen() throws Exception {
        // Logging in before the page starts lets the page load the user's data.
        Host.logIn(app, server, "13800138001", "abc12345");
        Activity find = Host.start(new Intent(app, FindActivity.class));
        // The idle lets the page's requests to the server finish before any view is checked.
        Host.idle(1000);
        // the latest purchases scroll by: the one shown is the second, which the first slides away for
        ViewGroup tips = find.findViewById(R.id.auto_tv_id);
        // For each child, the text's visibility must equal whether it names that product, so
        // exactly those tips are showing; the tip's own text is the failure message.
        for (int i = 0; i < tips.getChildCount(); i++) {
            TextView tip = (TextView) tips.getChildAt(i);
            assertEquals(tip.getText().toString(), tip.getText().toString().contains("季季盈 90天"), tip.getVisibility() == View.VISIBLE);
        }
        // the server's advertisement pops up; its page opens the advertised address
        Activity popup = Host.follow(find);
        assertTrue(popup instanceof PushMessageActivity);
        HomeHost.tapInside(popup.findViewById(R.id.push_message_id_viewpager));
        assertTrue(next(popup).getStringExtra("web_url").startsWith(base + "h5/activity_center.html"));

        HomeHost.tapInside(find.findViewById(R.id.find_id_banner_layout));
        assertTrue(next(find).getStringExtra("web_url").startsWith(base + "h5/new_user.html"));

        // The LinkedHashMap keeps the insertion order, so the rows are clicked in this order; each
        // view id maps to the page path its click must open.
        Map<Integer, String> rows = new LinkedHashMap<>();
        rows.put(R.id.iv_actionbar_side_right, "h5/activity_center.html");
        rows.put(R.id.find_top_left_rl, "h5/sign.html");
        rows.put(R.id.find_mz_wisdom_ll, "h5/wisdom.html");
        rows.put(R.id.find_mz_known_rl, "h5/about.html");
        rows.put(R.id.find_act_id_tv_security, "h5/safety.html");
        rows.put(R.id.find_help_center_rl, "h5/help_center.html");
        for (Map.Entry<Integer, String> row : rows.entrySet()) {
            // Because next idles past the guard after every click, each click in the loop
            // registers.
            find.findViewById(row.getKey()).performClick();
            Intent web = next(find);
            // Each row must start the in-app web screen by explicit class, so getComponent is set.
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertTrue(web.getStringExtra("web_url"), web.getStringExtra("web_url").startsWith(base + row.getValue()));
        }

        // The product card is found by its title text, and its serial must travel in the intent.
        HomeHost.tapText(find, "年年盈 365天");
        Intent product = next(find);
        assertEquals(ProductContentActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("MC20261204", product.getStringExtra("serial"));

        // the platform data page: the model's totals and the first five of six reports, then all
        find.findViewById(R.id.find_info_center_rl).performClick();
        // Unlike the other links, this intent is actually started, because the data page's own
        // contents are checked next.
        Activity data = Host.start(next(find));
        assertTrue(data instanceof DataInfoActivity);
        Host.idle(800);
        List<String> texts = Host.texts(data);
        // Only five of the six reports show at first: the newest is present and the oldest one is
        // missing until more is requested.
        assertTrue(texts.toString(), texts.contains("11,601,000.00") && texts.contains("2026年8月运营报告") && !texts.contains("2026年7月运营报告"));
        // The look-more label is read from the app's resources, so the tap follows the shown text.
        HomeHost.tapText(data, data.getString(R.string.data_info_look_more));
        HomeHost.tapText(data, "2026年7月运营报告");
        // The report's web address carries its month as a query parameter.
        assertTrue(next(data).getStringExtra("web_url").startsWith(base + "h5/report.html?month=2026-07"));
    }

    @Test
    public void aLoggedOutUserGetsTheLogInButton() throws Exception {
        // No login happens in this test, so the page shows the logged-out state.
        Activity find = Host.start(new Intent(app, FindActivity.class));
        Host.idle(1000);
        find.findViewById(R.id.find_login_btn_id).performClick();
        Intent login = next(find);
        assertEquals(LoginRegisterActivity.class.getName(), login.getComponent().getClassName());
        // The extra names the Find page as the screen that asked for the login.
        assertEquals("findActivity", login.getStringExtra("key_start_login_activity"));
    }
}
