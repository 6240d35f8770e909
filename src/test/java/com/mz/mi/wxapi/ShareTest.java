package com.mz.mi.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.mz.mi.MyApplication;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.host.Host;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.server.StandInServer;
import com.mz.mi.ui.activity.DataInfoActivity;
import com.mz.mi.util.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Share: a page's share icon asks the server for its template and opens the share panel; WeChat and QQ are absent, SMS carries the text. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        app = RuntimeEnvironment.getApplication();
        MyApplication.isDebug = false;
        // Clears the ConfigManager singleton so it is rebuilt against this test's server instead
        // of one left by an earlier test.
        ReflectionHelpers.setStaticField(ConfigManager.class, "instance", null);
        AppPreferences.setIpSet(app, "127.0.0.1:" + server.port());
        // what SplashActivity applies at the start
        ConfigManager.serverAddress = AppPreferences.getIpSet(app);
        ApiUrls.refresh();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The app's toast uses a custom view, so its text is read from R.id.toast_tv, not from the
     * shadow's plain message.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    @Test
    public void theDataCentersShareOffersWeChatQqAndSms() throws Exception {
        Activity data = Host.start(new Intent(app, DataInfoActivity.class));
        // Idling lets the page's server request complete before its share icon is tapped.
        Host.idle(800);
        data.findViewById(R.id.iv_actionbar_side_right).performClick();
        Host.idle(800);
        // The share icon's request for a template ends by starting the panel, so its intent is
        // captured and reused for each channel.
        Intent panel = shadowOf(data).getNextStartedActivity();
        Activity share = Host.start(panel);
        assertTrue(Host.texts(share).contains("分享数据中心"));

        share.findViewById(R.id.share_qq).performClick();
        Host.idle(300);
        assertEquals("分享失败", toast()); // QQ answers that it is not installed
        // Each choice ends the panel, so a new one is started from the same intent before the next
        // choice.
        share = Host.start(panel);
        share.findViewById(R.id.share_wx).performClick();
        assertTrue(share.isFinishing()); // WeChat takes no request
        share = Host.start(panel);
        share.findViewById(R.id.share_sms).performClick();
        Intent sms = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("运营数据实时公开，http://127.0.0.1:" + server.port() + "/h5/data_center.html", sms.getStringExtra("sms_body"));
    }
}
