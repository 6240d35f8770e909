/*
 * Opens the web container through Navigator.openWeb with bundles from WebHelper and checks how
 * each set of extras shapes it: the loaded address, whose title is shown, the call sent to the
 * page on resume, and how back presses behave. The start helper reads the intent that Navigator
 * recorded on the application and builds the activity from it, so each screen is created as a real
 * navigation would create it. One test method walks three separate screens in turn, each opened
 * from fresh extras.
 */
package com.mi.mz_h5.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.host.Host;
import com.mz.mi.host.WebHost;
import com.mz.mi.router.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The NEW web container, /h5/act, opened as the NEW code opens it. */
@RunWith(RobolectricTestRunner.class)
public class MzWebActivityTest {
    /**
     * Only compared with the address the WebView records as loaded; this test starts no server at
     * that port.
     */
    private static final String URL = "http://127.0.0.1:8080/h5/help.html";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the controller so a test can drive later lifecycle steps such as pause and resume.
     * The next started activity on the application's shadow must be the intent openWeb just fired;
     * the idle before reading it lets that start be recorded, and setup runs create, start and
     * resume.
     */
    private ActivityController<MzWebActivity> start(Bundle extras) {
        Navigator.getInstance().openWeb(app, extras);
        Host.idle(300);
        ActivityController<MzWebActivity> web = Robolectric.buildActivity(MzWebActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Host.idle(200);
        return web;
    }

    private MzWebActivity open(Bundle extras) {
        return start(extras).get();
    }

    @Test
    public void theWebRouteOpensItsAddressWithTheTitleAndBarOptionsOfItsExtras() {
        // The one-argument bundle carries no title, which is the case where the page's own title
        // is shown.
        ActivityController<MzWebActivity> controller = start(WebHelper.getBundle(URL));
        MzWebActivity web = controller.get();
        WebView page = WebHost.page(web, R.id.web_contain);
        assertEquals(URL, shadowOf(page).getLastLoadedUrl());
        // is_use_title: the page's own title is shown
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "帮助中心");
        assertTrue(Host.texts(web).contains("帮助中心"));
        // coming back to the page from another screen tells the page
        controller.pause().resume();
        assertEquals("javascript:axdBackFunc()", shadowOf(page).getLastLoadedUrl());
        web.findViewById(R.id.toolbar_back).performClick(); // no page to go back to: the screen closes
        assertTrue(web.isFinishing());

        // a hidden bar and a disabled back key
        Bundle extras = WebHelper.getBundle("活动", URL);
        extras.putBoolean("isShowActionBar", false);
        extras.putBoolean("backPressedAble", false);
        // Each open builds a new screen; the one closed above stays finished and is not reused.
        web = open(extras);
        assertFalse(web.findViewById(R.id.header_).isShown());
        web.onBackPressed();
        assertFalse(web.isFinishing());

        // a given title stays; a tip asks before leaving
        extras = WebHelper.getBundle("充值", URL);
        extras.putString("isShowTip", "充值尚未完成");
        web = open(extras);
        page = WebHost.page(web, R.id.web_contain);
        // A title given in the extras must not be replaced by the page title that arrives
        // afterwards.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "帮助中心");
        assertTrue(Host.texts(web).contains("充值"));
        assertFalse(Host.texts(web).contains("帮助中心"));
        // With a tip set, back only shows the confirmation dialog; the screen closes once that
        // dialog's confirm button is tapped.
        web.onBackPressed();
        assertFalse(web.isFinishing());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("充值尚未完成", ((TextView) tip.findViewById(R.id.alert_message_tv)).getText().toString());
        tip.findViewById(R.id.alert_confirm_tv).performClick();
        assertTrue(web.isFinishing());
    }
}
