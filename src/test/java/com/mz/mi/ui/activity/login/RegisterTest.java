/*
 * Covers the old registration and forgotten-password flows, both reached from the log-in screen.
 * Each test clears state, starts a fresh server and opens the log-in screen from the Mine tab; SMS
 * codes are read back from the server by purpose and mobile. Both tests end by logging in through
 * Host against the same server, to show that its model kept the new user or the new password.
 */
package com.mz.mi.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mz.mi.host.AcctHost;
import com.mz.mi.host.Host;
import com.mz.mi.server.StandInServer;
import com.mz.mi.ui.activity.my.MyActivity;
import com.mz.mi.ui.activity.my.gesturepwd.GestureEditActivity;
import com.mz.mi.util.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** OLD register and forgotten password, from the log-in screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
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
     * Goes from the tabs to the Mine tab and returns whatever screen its log-in entry starts.
     */
    private Activity openLogin() throws Exception {
        MyActivity mine = AcctHost.tab(AcctHost.startToTabs(server), MyActivity.class);
        AcctHost.tap(mine, "my_act_id_login");
        return Host.follow(mine);
    }

    @Test
    public void registerANewMobileThenItLogsIn() throws Exception {
        Activity login = openLogin();
        AcctHost.tap(login, "tv_to_register");
        Activity register = Host.follow(login);
        assertTrue(register instanceof RegisterActivity);
        AcctHost.type(register, "register_phone_view", "13800138001");
        AcctHost.tapGetCode(register, "register_btn_verify_view");
        // 13800138001 is already registered, so asking for a code raises a dialog that offers
        // log-in; after dialog_left, the test goes on typing on the same register screen.
        assertTrue(AcctHost.dialogTexts().toString(), AcctHost.dialogTexts().contains("您的手机号码已注册,\n是否马上进行登录?"));
        AcctHost.dialogTap("dialog_left");

        AcctHost.type(register, "register_phone_view", "13500135005");
        AcctHost.tapGetCode(register, "register_btn_verify_view");
        assertEquals("发送成功", AcctHost.toast());
        AcctHost.type(register, "register_btn_verify_view", AcctHost.smsCode(server, "Register", "13500135005"));
        AcctHost.tap(register, "register_id_btn_reg");
        Host.idle(700);
        // After a valid code and a 700 ms idle, the register screen must have started
        // RegisterActivity2 to set the password.
        Activity password = Host.follow(register);
        assertTrue(password instanceof RegisterActivity2);
        AcctHost.type(password, "ce_set_psd", "pass12");
        AcctHost.tap(password, "register2_id_register");
        Host.idle(1000);
        // Success shows a dialog and stores the new mobile; the dialog's left button then leads on
        // to GestureEditActivity.
        assertTrue(AcctHost.dialogTexts().toString(), AcctHost.dialogTexts().contains("注册成功"));
        assertEquals("13500135005", AppPreferences.getUserInfoValue(password, "mobile"));
        AcctHost.dialogTap("dialog_left");
        assertTrue(Host.follow(password) instanceof GestureEditActivity);
        // the server keeps the new user: its mobile and password log in
        Host.logIn(password, server, "13500135005", "pass12");
    }

    @Test
    public void resetTheLoginPasswordThenOnlyTheNewOneLogsIn() throws Exception {
        Activity login = openLogin();
        AcctHost.tap(login, "tv_normal_login");
        AcctHost.tap(login, "login_id_forget");
        Activity find = Host.follow(login);
        assertTrue(find instanceof FindLoginPwdActivity);
        AcctHost.type(find, "cev_phone_number", "13800138001");
        AcctHost.tapGetCode(find, "cev_code_verify");
        assertEquals("发送成功", AcctHost.toast());
        AcctHost.type(find, "cev_code_verify", AcctHost.smsCode(server, "ForgotPassword", "13800138001"));
        AcctHost.tap(find, "find_login_pwd_id_btn_ok");
        Host.idle(1000);
        Activity idCard = Host.follow(find);
        assertTrue(idCard instanceof FindLoginPwdActivity2);
        // An ID number that differs from the seeded one in its last four digits is refused, before
        // the matching one opens the reset screen.
        AcctHost.type(idCard, "find_login_pwd_id_user", "110101199003070000");
        AcctHost.tap(idCard, "find_login_pwd_id_btn_ok");
        Host.idle(700);
        assertEquals("身份证号码与账户信息不符", AcctHost.toast());
        AcctHost.type(idCard, "find_login_pwd_id_user", "110101199003071234");
        AcctHost.tap(idCard, "find_login_pwd_id_btn_ok");
        Host.idle(700);
        Activity reset = Host.follow(idCard);
        assertTrue(reset instanceof FindLoginPwdActivity3);
        AcctHost.type(reset, "cev_psd", "newpass8");
        AcctHost.type(reset, "cev_psd_confirm", "newpass9");
        AcctHost.tap(reset, "find_login_pwd_id_btn_ok");
        // The mismatch is toasted with no idle beforehand, so this check answers on the screen
        // before anything comes back from the server.
        assertEquals("新密码两次输入不符，请重新输入", AcctHost.toast());
        AcctHost.type(reset, "cev_psd_confirm", "newpass8");
        AcctHost.tap(reset, "find_login_pwd_id_btn_ok");
        Host.idle(700);
        assertEquals("登录密码重置成功，请重新登录", AcctHost.toast());
        assertTrue(reset.isFinishing());
        // Host.logIn with the new password must succeed.
        Host.logIn(reset, server, "13800138001", "newpass8");
        // The AssertionError is thrown inside the try but is not a JSONException, so it escapes
        // the catch and fails the test; only a refused log-in passes.
        try {
            Host.logIn(reset, server, "13800138001", "abc12345");
            throw new AssertionError("the old password still logs in");
        } catch (org.json.JSONException refused) {
            // the server's answer has no user: {"status":"1003",...}
        }
    }
}
