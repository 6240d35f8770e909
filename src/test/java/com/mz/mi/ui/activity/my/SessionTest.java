/*
 * Checks two ways a session ends. In the first, the user logs out from the personal center after
 * confirming a dialog. In the second, the server rejects a saved userKey: the server's message is
 * shown, the key is cleared and the Mine tab leads to log-in. Each test begins with
 * AcctHost.freshProcess() and a new local server, and both read the outcome from the stored
 * userKey being cleared.
 */
package com.mz.mi.ui.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.mz.mi.host.AcctHost;
import com.mz.mi.host.Host;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.server.StandInServer;
import com.mz.mi.ui.activity.login.LoginRegisterActivity;
import com.mz.mi.util.AppUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** OLD log-out: from the personal center, and the server's "logged out" status 21000. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() {
        AcctHost.freshProcess();
        server = StandInServer.start(0);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void logOutFromThePersonalCenter() throws Exception {
        Host.logIn(app, server, "13800138001", "abc12345");
        MyActivity mine = AcctHost.tab(AcctHost.startToTabs(server), MyActivity.class);
        AcctHost.tap(mine, "iv_actionbar_side_left");
        Activity center = AcctHost.followTo(mine, MyIndividualCenterActivity.class);
        AcctHost.tap(center, "btn_clear_login");
        // The confirm dialog shows before anything is cleared; dialog_right is the side that
        // confirms.
        assertTrue(AcctHost.dialogTexts().contains("退出后您将不能查看收益，\n确定退出吗？"));
        AcctHost.dialogTap("dialog_right");
        assertTrue(center.isFinishing());
        assertEquals("", AppUtils.getUserKey(app));
    }

    /** A session the server no longer knows (here: a key it never gave). */
    private void staleSession() throws Exception {
        // Saves a user whose key the server never issued, so the next request with it gets the
        // logged-out answer.
        ConfigManager.getInstance(app).saveUserInfo(app, new JSONObject().put("mobile", "13800138001").put("userKey", "gone"));
    }

    @Test
    public void eachExpiredSessionLogsOutWithTheServersMessage() throws Exception {
        staleSession();
        MyActivity mine = AcctHost.tab(AcctHost.startToTabs(server), MyActivity.class);
        // Starting the tabs with the bad key is enough to show the server's message and clear the
        // stored key.
        assertTrue(AcctHost.dialogShows("登录已失效，请重新登录"));
        assertEquals("", AppUtils.getUserKey(app));
        AcctHost.dialogTap("dialog_left");
        // back on the Mine tab, the expired session leads to the log-in screen
        AcctHost.comeBack(mine);
        Activity login = AcctHost.followTo(mine, LoginRegisterActivity.class);
        AcctHost.tap(login, "tv_normal_login");
        AcctHost.type(login, "username_editview", "13800138001");
        AcctHost.type(login, "password_editview", "abc12345");
        AcctHost.tap(login, "login_id_btn_login");
        Host.idle(1000);
        assertTrue(login.isFinishing());

        // the next session that expires is told again
        staleSession();
        // ShadowDialog.reset() drops the earlier dialog, so dialogShows can only pass on a new
        // one, which proves the second expiry is reported too.
        org.robolectric.shadows.ShadowDialog.reset();
        AcctHost.comeBack(mine);
        assertTrue(AcctHost.dialogShows("登录已失效，请重新登录"));
    }
}
