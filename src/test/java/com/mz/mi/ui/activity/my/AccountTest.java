/*
 * Exercises the old account-safety password change, the feedback form and the "more" screen for a
 * signed-in user. mineLoggedIn logs in through Host before the tabs start, and each screen is
 * reached by tapping ids and following to the expected class. Results are checked through toasts,
 * the server's stored model, and the URLs of intents that were started but not run.
 */
package com.mz.mi.ui.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.mz.mi.host.AcctHost;
import com.mz.mi.host.Host;
import com.mz.mi.server.StandInServer;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.login.UpdatePasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** OLD account safety, feedback and "more". */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private StandInServer server;
    /**
     * Set in setUp from Robolectric's application; mineLoggedIn and the customer-service key check
     * both use it.
     */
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

    /**
     * Logging in comes before startToTabs, so the Mine tab opens already signed in.
     */
    private MyActivity mineLoggedIn() throws Exception {
        Host.logIn(app, server, "13800138001", "abc12345");
        return AcctHost.tab(AcctHost.startToTabs(server), MyActivity.class);
    }

    @Test
    public void changeTheLoginPasswordThenOnlyTheNewOneLogsIn() throws Exception {
        MyActivity mine = mineLoggedIn();
        AcctHost.tap(mine, "iv_actionbar_side_left");
        Activity center = AcctHost.followTo(mine, MyIndividualCenterActivity.class);
        AcctHost.tap(center, "irl_my_account_safe");
        Activity safe = AcctHost.followTo(center, AccountSafeActivity.class);
        AcctHost.tap(safe, "rl_update_login_psd");
        Activity update = AcctHost.followTo(safe, UpdatePasswordActivity.class);
        // All three fields are filled with a wrong old password; the retry changes only the old
        // one, so the new pair stays as typed.
        AcctHost.type(update, "update_pwd_id_old", "wrong123");
        AcctHost.type(update, "update_pwd_id_new", "changed9");
        AcctHost.type(update, "update_pwd_id_new_again", "changed9");
        AcctHost.tap(update, "update_pwd_id_ok");
        Host.idle(700);
        assertEquals("原登录密码错误", AcctHost.toast());
        AcctHost.type(update, "update_pwd_id_old", "abc12345");
        AcctHost.tap(update, "update_pwd_id_ok");
        Host.idle(700);
        assertEquals("重置成功", AcctHost.toast());
        assertTrue(update.isFinishing());
        Host.logIn(app, server, "13800138001", "changed9");
        // As in the log-in tests, the AssertionError is not a JSONException and escapes the catch;
        // only a refused log-in passes.
        try {
            Host.logIn(app, server, "13800138001", "abc12345");
            throw new AssertionError("the old password still logs in");
        } catch (org.json.JSONException refused) {
            // the server's answer has no user
        }
    }

    @Test
    public void feedbackIsKeptAndMoreOpensItsPages() throws Exception {
        MyActivity mine = mineLoggedIn();
        AcctHost.tap(mine, "commit_advice_rl");
        Activity advice = AcctHost.followTo(mine, CommitAdviceActivity.class);
        // Submitting empty advice is refused with a toast before anything is sent.
        AcctHost.tap(advice, "commit_btn");
        assertEquals("请输入您的意见与建议，非常感谢！", AcctHost.toast());
        AcctHost.type(advice, "advice_et", "希望增加更多产品");
        AcctHost.tap(advice, "commit_btn");
        Host.idle(700);
        assertTrue(AcctHost.followTo(advice, AdviceResultActivity.class) != null);
        // Reads the server's private model through reflection; its advices list must hold exactly
        // the one entry just submitted.
        java.util.List<?> kept = org.robolectric.util.ReflectionHelpers.getField(
                org.robolectric.util.ReflectionHelpers.getField(server, "model"), "advices");
        assertEquals(1, kept.size());

        AcctHost.tap(mine, "my_act_id_more");
        Activity more = AcctHost.followTo(mine, MyMoreActivity.class);
        AcctHost.tap(more, "irl_more_about");
        // The about intent is read without running the web screen, and its URL has no user key;
        // the customer-service URL must end with the signed-in user's key.
        Intent about = Shadows.shadowOf(more).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + server.port() + "/h5/about.html", about.getStringExtra("web_url"));
        AcctHost.tap(more, "irl_my_custom_service");
        assertTrue(Shadows.shadowOf(more).getNextStartedActivity().getStringExtra("web_url")
                .endsWith("/h5/customer_service.html?userKey=" + com.mz.mi.util.AppUtils.getUserKey(app)));
        AcctHost.tap(more, "irl_more_update");
        // The update check is answered after a 700 ms idle with the up-to-date toast.
        Host.idle(700);
        assertEquals("已是最新版本.", AcctHost.toast());
    }
}
