/*
 * Logs in through the old log-in screen opened from the Mine tab's log-in entry, once with a
 * password and once with an SMS code. Each test clears state with AcctHost.freshProcess, starts
 * its own server and reaches the Mine tab through startToTabs before it taps. Success is judged by
 * the toast, the log-in screen finishing, and either the Mine tab's balance or the stored user
 * info.
 */
package com.mz.mi.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mz.mi.host.AcctHost;
import com.mz.mi.host.Host;
import com.mz.mi.server.StandInServer;
import com.mz.mi.ui.activity.my.MyActivity;
import com.mz.mi.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** OLD log-in: from the Mine tab's "登录 / 注册" with a password or an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StandInServer server;

    @Before
    public void setUp() {
        AcctHost.freshProcess();
        server = StandInServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Taps the Mine tab's log-in entry and returns the screen that it started, which must be
     * LoginRegisterActivity.
     */
    private Activity openLogin(MyActivity mine) throws Exception {
        AcctHost.tap(mine, "my_act_id_login");
        Activity login = Host.follow(mine);
        assertTrue(login instanceof LoginRegisterActivity);
        return login;
    }

    @Test
    public void logInWithAPasswordAndTheMineTabShowsTheUsersAssets() throws Exception {
        MyActivity mine = AcctHost.tab(AcctHost.startToTabs(server), MyActivity.class);
        Activity login = openLogin(mine);
        // Switches to password mode before the first tap on log-in; with both fields empty, that
        // tap gives the 11-digit phone toast.
        AcctHost.tap(login, "tv_normal_login");
        AcctHost.tap(login, "login_id_btn_login");
        assertEquals("请输入11位手机号码", AcctHost.toast());
        AcctHost.type(login, "username_editview", "13800138001");
        AcctHost.type(login, "password_editview", "wrong");
        AcctHost.tap(login, "login_id_btn_login");
        // Idling a second lets the server's answer arrive before the toast is read.
        Host.idle(1000);
        assertEquals("手机号或密码错误", AcctHost.toast());

        AcctHost.type(login, "password_editview", "abc12345");
        AcctHost.tap(login, "login_id_btn_login");
        Host.idle(1000);
        assertEquals("登录成功", AcctHost.toast());
        assertTrue(login.isFinishing());
        // comeBack brings the Mine tab back to the front, so it shows the signed-in user's
        // 5,230.50 balance.
        AcctHost.comeBack(mine);
        assertTrue(Host.texts(mine).toString(), Host.texts(mine).contains("5,230.50"));
    }

    @Test
    public void logInWithAnSmsCodeTheServerSent() throws Exception {
        MyActivity mine = AcctHost.tab(AcctHost.startToTabs(server), MyActivity.class);
        Activity login = openLogin(mine);
        AcctHost.type(login, "register_phone_view", "13900139002");
        AcctHost.tapGetCode(login, "register_btn_verify_view");
        assertEquals("发送成功", AcctHost.toast());
        String code = AcctHost.smsCode(server, "Login", "13900139002");
        // Picks a code that must differ from the one sent: 111111 when the sent code is 000000,
        // and 000000 otherwise.
        AcctHost.type(login, "register_btn_verify_view", code.equals("000000") ? "111111" : "000000");
        AcctHost.tap(login, "register_id_btn_reg");
        Host.idle(1000);
        assertEquals("验证码错误", AcctHost.toast());
        AcctHost.type(login, "register_btn_verify_view", code);
        AcctHost.tap(login, "register_id_btn_reg");
        Host.idle(1000);
        assertTrue(login.isFinishing());
        // This path has no toast to check, so success is read from stored state: the mobile kept
        // in user info and a non-empty user key.
        assertEquals("13900139002", com.mz.mi.util.AppPreferences.getUserInfoValue(login, "mobile"));
        assertTrue(!AppUtils.getUserKey(login).isEmpty());
    }
}
