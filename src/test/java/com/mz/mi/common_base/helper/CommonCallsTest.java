package com.mz.mi.common_base.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.mi.mz_money.ui.RechargeActivity;
import com.mi.mz_money.ui.WithdrawalActivity;
import com.mz.mi.common_base.http.listener.RequestListener;
import com.mz.mi.common_base.http.request.RequestInfo;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.share.ShareHelper;
import com.mz.mi.common_base.share.model.ShareType;
import com.mz.mi.host.HomeHost;
import com.mz.mi.host.Host;
import com.mz.mi.router.Navigator;
import com.mz.mi.server.StandInServer;
import com.mz.mi.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The NEW common_base calls against the server: announcements, share templates, the device token, the top-up check. */
@RunWith(RobolectricTestRunner.class)
public class CommonCallsTest {
    private StandInServer server;
    private Application app;
    /**
     * Response bodies in arrival order, so the last entry is the most recent answer.
     */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() {
        server = StandInServer.start(0);
        app = RuntimeEnvironment.getApplication();
        HomeHost.pointNewVersionAt(server);
        // the network log's hook: each answer the NEW client gets
        RequestBuilder.setGlobalListener(new RequestListener() {
            public void onStart(RequestInfo info, Map<String, String> params, Map<String, String> headers) {
            }

            public void onResponse(RequestInfo info, Map<String, String> params, Map<String, String> headers, int code, String response) {
                // Only answers are kept; onStart records nothing.
                answers.add(response);
            }
        });
    }

    @After
    public void tearDown() {
        RequestBuilder.setGlobalListener(null);
        HomeHost.resetNewVersion();
        server.stop();
    }

    /**
     * Lets pending work run, then takes the next intent the application started, or null when
     * there is none.
     */
    private Intent started() {
        Host.idle(800);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aSignedInUsersCommonCalls() throws Exception {
        Host.logInNew(server, "13800138001", "abc12345");
        // the withdrawal screen's announcement of its site
        Navigator.getInstance().toWithdraw(app);
        // Host.start runs the intent toWithdraw queued, so the withdrawal screen goes through its
        // lifecycle.
        Activity withdrawal = Host.start(started());
        assertTrue(withdrawal instanceof WithdrawalActivity);
        Host.idle(800);
        // The announcement arrives from the server after the screen starts, so it is read after a
        // further idle.
        assertTrue(Host.texts(withdrawal).toString(), Host.texts(withdrawal).contains("提现T+1到账"));

        // the share template of the app, with the sharer in its address
        ShareHelper.share(withdrawal, ShareType.ShareApp, "");
        Intent chooser = started();
        // The share goes out through a chooser intent, which carries the actual share intent in
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The address carries the signed-in user's id, 10001, as the inviter.
        assertEquals("注册即送新手红包， http://127.0.0.1:" + server.port() + "/h5/invite.html?inviter=10001",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // the device token the push registration stored
        AppPreferences.setDeviceToken(app, "device-1");
        CommonHelper.postDeviceToken(withdrawal);
        Host.idle(500);
        // Only checks that the latest answer, the device-token post, has status "0".
        assertTrue(answers.get(answers.size() - 1).contains("\"status\":\"0\""));

        // a user with a bank card tops up natively, with the session for the top-up's info call
        CommonHelper.queryCheckCharge(withdrawal, "");
        Intent recharge = started();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        // The signed-in user's id travels to the top-up screen as "cipher".
        assertEquals("10001", recharge.getStringExtra("cipher"));
    }

    @Test
    public void aUserWithoutCustodyGetsTheServersMessage() throws Exception {
        Host.logInNew(server, "13900139002", "test6789");
        // A bare activity set up by Robolectric serves only as the context the helper needs.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CommonHelper.queryCheckCharge(page, "");
        Host.idle(800);
        // This user has no custody account, so the helper shows the server's message as a toast.
        assertEquals("请先开通存管账户", ShadowToast.getTextOfLatestToast());
    }
}
