/*
 * Robolectric tests for log-in and registration, each against a local server started after
 * AcctHost resets the process state. Screens are reached through the Navigator's login route, or
 * through the forgotten-gesture link on the gesture gate. They are driven with AcctHost taps,
 * typing and toasts, with Host idles while server replies arrive. SMS codes are read back from the
 * server by purpose and mobile. A third-party sign-in is simulated by registering an app that
 * resolves its authorize address and feeding its answer to AymAuthActivity.
 */
package com.mi.mz_login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mz.mi.common_base.helper.UserHelper;
import com.mz.mi.host.AcctHost;
import com.mz.mi.host.HomeHost;
import com.mz.mi.host.Host;
import com.mz.mi.router.Navigator;
import com.mz.mi.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** NEW log-in: the /login/login route, with a password or an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class NewLoginTest {
    private StandInServer server;

    @Before
    public void setUp() {
        // Runs before the server starts, so each test begins without the previous test's process
        // state.
        AcctHost.freshProcess();
        server = StandInServer.start(0);
        HomeHost.pointNewVersionAt(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void logInWithAPasswordThroughTheRouteAndTheCallerGetsTheResult() throws Exception {
        // The second argument is the caller's source value; the test later reads the result this
        // caller would receive.
        Navigator.getInstance().toLogin(RuntimeEnvironment.getApplication(), "value_h5_Login");
        Activity login = AcctHost.started();
        assertTrue(String.valueOf(login), login instanceof LoginRegisterActivity);
        assertTrue(Host.texts(login).contains("注册即送新手红包"));
        // Switches the screen to password mode; the first login tap, with no phone typed, checks
        // the length rule.
        AcctHost.tap(login, "login_verify_pwd_ll");
        AcctHost.tap(login, "login_btn");
        assertEquals("请输入11位手机号码", AcctHost.toast());
        AcctHost.type(login, "login_phone_et", "13800138001");
        AcctHost.type(login, "login_pwd_et", "wrong");
        AcctHost.tap(login, "login_btn");
        // The wrong password is judged by the server, so the toast appears only after the reply.
        Host.idle(1000);
        assertEquals("手机号或密码错误", AcctHost.toast());
        AcctHost.type(login, "login_pwd_et", "abc12345");
        AcctHost.tap(login, "login_btn");
        Host.idle(1000);
        assertEquals("登录成功", AcctHost.toast());
        assertTrue(login.isFinishing());
        // the NEW session keeps the user and its token, and the caller (goLoginForResult) reads 101 / flag 1
        assertTrue(UserHelper.isLogin());
        assertEquals("13800138001", UserHelper.getMobile());
        assertEquals(101, Shadows.shadowOf(login).getResultCode());
        assertEquals(1, Shadows.shadowOf(login).getResultIntent().getIntExtra("flag", 0));
    }

    /** 忘记手势密码 on the NEW gesture gate over the main screen: the log-in goes home, the main screen and its tabs stay. */
    @Test
    public void aLogInFromTheForgottenGestureKeepsTheMainScreenAndItsTabs() throws Exception {
        // Opens the main screen with its tabs first, so the gate sits over them when it opens.
        java.util.Map<String, Activity> tabs = AcctHost.startToTabs(server);
        Host.logInNew(server, "13800138001", "abc12345");
        com.mz.mi.common_base.utils.GestureUtils.setGesturePassword("1235");
        com.mz.mi.common_base.utils.GestureUtils.setGestureState("1");
        Activity gate = Host.start(new android.content.Intent(RuntimeEnvironment.getApplication(),
                com.mi.mz_account.ui.GestureStartVerifyActivity.class));
        AcctHost.tap(gate, "tv_gesture_start_verify_forget_gesture");
        Activity login = AcctHost.started();
        AcctHost.tap(login, "login_verify_pwd_ll");
        AcctHost.type(login, "login_phone_et", "13800138001");
        AcctHost.type(login, "login_pwd_et", "abc12345");
        AcctHost.tap(login, "login_btn");
        Host.idle(1000);
        // Both the gate and the login screen close after the login.
        assertTrue(gate.isFinishing() && login.isFinishing());
        for (Activity tab : tabs.values()) {
            // Each tab and the activity hosting it must still be alive after the login.
            assertTrue(tab.getClass().getSimpleName(), !tab.isFinishing() && !tab.getParent().isFinishing());
        }
    }

    @Test
    public void logInWithAnSmsCodeAndRegisterAFreeMobile() throws Exception {
        Navigator.getInstance().toLogin(RuntimeEnvironment.getApplication(), "mymeans");
        Activity login = AcctHost.started();
        AcctHost.type(login, "login_phone_et", "13900139002");
        // Requests a code for the typed mobile; the field name tells the helper which code button
        // to press.
        AcctHost.tapGetCode(login, "login_verify_et");
        assertEquals("发送成功", AcctHost.toast());
        // "1" is not the sent code, so the server refuses it; the real one is then read from the
        // server for the "Login" purpose.
        AcctHost.type(login, "login_verify_et", "1");
        AcctHost.tap(login, "login_btn");
        Host.idle(1000);
        assertEquals("验证码错误", AcctHost.toast());
        AcctHost.type(login, "login_verify_et", AcctHost.smsCode(server, "Login", "13900139002"));
        AcctHost.tap(login, "login_btn");
        Host.idle(1000);
        assertTrue(login.isFinishing());
        assertEquals("13900139002", UserHelper.getMobile());

        // register: /login/register as the log-in screen opens it
        Navigator.getInstance().toLogin(RuntimeEnvironment.getApplication(), "mymeans");
        Activity login2 = AcctHost.started();
        AcctHost.tap(login2, "login_to_register_tv");
        Activity register = Host.follow(login2);
        assertTrue(String.valueOf(register), register instanceof RegisterActivity);
        AcctHost.type(register, "register_phone_view", "13600136005");
        AcctHost.tapGetCode(register, "register_btn_verify_view");
        assertEquals("发送成功", AcctHost.toast());
        AcctHost.type(register, "register_btn_verify_view", AcctHost.smsCode(server, "Register", "13600136005"));
        AcctHost.tap(register, "register_id_btn_reg");
        Host.idle(700);
        Activity password = Host.follow(register);
        assertTrue(String.valueOf(password), password instanceof RegisterActivity2);
        // Setting the password completes the registration, which logs the new mobile in and shows
        // a confirmation dialog.
        AcctHost.type(password, "ce_set_psd", "pass66");
        AcctHost.tap(password, "register2_id_register");
        Host.idle(1000);
        assertTrue(AcctHost.dialogTexts().toString(), AcctHost.dialogTexts().contains("注册成功！"));
        assertEquals("13600136005", UserHelper.getMobile());
        // Confirming the dialog closes the password screen.
        AcctHost.dialogTap("alert_confirm_tv");
        assertTrue(password.isFinishing());
    }

    @Test
    public void oneTapSignInThroughTheServicesAppBindsAMobile() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // the service's app, installed: it handles the authorize address
        android.content.pm.ResolveInfo serviceApp = new android.content.pm.ResolveInfo();
        serviceApp.activityInfo = new android.content.pm.ActivityInfo();
        serviceApp.activityInfo.packageName = "com.example.aym";
        serviceApp.activityInfo.name = "com.example.aym.Authorize";
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(new android.content.Intent(
                android.content.Intent.ACTION_VIEW, android.net.Uri.parse("aymapp://oauth/authorize")), serviceApp);

        Navigator.getInstance().toLogin(app, "mymeans");
        Activity login = AcctHost.started();
        AcctHost.tap(login, "login_id_aym_ll");
        // The login screen starts the service's app with an aymapp address whose redirect and
        // action parameters tell it where to answer.
        android.net.Uri ask = Shadows.shadowOf(login).getNextStartedActivity().getData();
        assertEquals("aymapp", ask.getScheme());
        // an answer without a code is a failure, told to the user
        Host.start(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(
                ask.getQueryParameter("redirect") + "?action=" + ask.getQueryParameter("action")))
                .setClass(app, com.cydatix.aym.auth.activity.AymAuthActivity.class));
        Host.idle(300);
        assertTrue(AcctHost.toast(), AcctHost.toast().contains("暂不可用"));
        AcctHost.tap(login, "login_id_aym_ll");
        ask = Shadows.shadowOf(login).getNextStartedActivity().getData();
        // the service's app answers at the app's callback address with its authCode
        android.content.Intent answer = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse(ask.getQueryParameter("redirect") + "?action=" + ask.getQueryParameter("action")
                        + "&code=100&authCode=aym-user-1")).setClass(app, com.cydatix.aym.auth.activity.AymAuthActivity.class);
        Host.start(answer);
        Host.idle(1500);
        Activity bind = AcctHost.followTo(login, BindAYMActivity.class);
        AcctHost.type(bind, "register_phone_view", "13900139002");
        AcctHost.tapGetCode(bind, "register_btn_verify_view");
        assertEquals("发送成功", AcctHost.toast());
        // The code is read from the server under the purpose string this binding request uses.
        AcctHost.type(bind, "register_btn_verify_view", AcctHost.smsCode(server, "zalvovex", "13900139002"));
        AcctHost.tap(bind, "register_id_btn_reg");
        Host.idle(1000);
        assertTrue(AcctHost.dialogTexts().toString(), AcctHost.dialogTexts().contains("绑定成功！"));
        assertEquals("13900139002", UserHelper.getMobile());
    }
}
