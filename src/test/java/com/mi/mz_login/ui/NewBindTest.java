/*
 * Runs the account flows that start from the log-in routes against a local test server: resetting
 * a forgotten password over three screens, binding a mobile after the WeChat callback, and the
 * safe log-in that hands a result to another installed app. setUp clears the process with
 * AcctHost.freshProcess, starts a server on port 0 and only then points the new version at it,
 * since pointNewVersionAt takes the running server. SMS codes are read back from the server by
 * purpose and mobile, so each flow asks for its code with tapGetCode before reading it.
 */
package com.mi.mz_login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mz.mi.common_base.helper.UserHelper;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.host.AcctHost;
import com.mz.mi.host.HomeHost;
import com.mz.mi.host.Host;
import com.mz.mi.router.Navigator;
import com.mz.mi.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** NEW forgotten password, WeChat bind and safe log-in for another app. */
@RunWith(RobolectricTestRunner.class)
public class NewBindTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() {
        AcctHost.freshProcess();
        server = StandInServer.start(0);
        HomeHost.pointNewVersionAt(server);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Stopped after every test, so each test gets its own server and data.
        server.stop();
    }

    @Test
    public void resetTheForgottenPasswordFromTheLogInScreen() throws Exception {
        Navigator.getInstance().toLogin(app, "mymeans");
        Activity login = AcctHost.started();
        AcctHost.tap(login, "login_verify_pwd_ll");
        AcctHost.tap(login, "login_tip_tv");
        Activity find = AcctHost.followTo(login, FindLoginPwdActivity.class);
        AcctHost.type(find, "cev_phone_number", "13800138001");
        AcctHost.tapGetCode(find, "cev_code_verify");
        // The purpose key differs per flow; this one matches the forgotten-password request made
        // by the tap above.
        AcctHost.type(find, "cev_code_verify", AcctHost.smsCode(server, "ForgotPassword", "13800138001"));
        AcctHost.tap(find, "find_login_pwd_id_btn_ok");
        Host.idle(1000);
        Activity idCard = AcctHost.followTo(find, FindLoginPwdActivity2.class);
        // A card number that does not match the account is refused with a toast and keeps the user
        // on this step, so the matching number is typed into the same screen.
        AcctHost.type(idCard, "find_login_pwd_id_user", "110101199003070000");
        AcctHost.tap(idCard, "find_login_pwd_id_btn_ok");
        Host.idle(700);
        assertEquals("身份证号码与账户信息不符", AcctHost.toast());
        AcctHost.type(idCard, "find_login_pwd_id_user", "110101199003071234");
        AcctHost.tap(idCard, "find_login_pwd_id_btn_ok");
        Host.idle(700);
        Activity reset = AcctHost.followTo(idCard, FindLoginPwdActivity3.class);
        AcctHost.type(reset, "cev_psd", "newpass8");
        AcctHost.type(reset, "cev_psd_confirm", "newpass8");
        AcctHost.tap(reset, "find_login_pwd_id_btn_ok");
        Host.idle(700);
        assertEquals("登录密码重置成功，请重新登录", AcctHost.toast());
        // the earlier steps are closed with the last
        assertTrue(find.isFinishing() && idCard.isFinishing() && reset.isFinishing());
        // Logging in with the new password shows the server stored it, not only that the screens
        // closed.
        Host.logInNew(server, "13800138001", "newpass8");
    }

    @Test
    public void bindWeChatToAMobileAndTheCallbackScreenClosesOnACancel() throws Exception {
        // The callback screen is named by string and its extras carry the cancelled response of
        // the test's name; it must finish on its own.
        Activity entry = Host.start(new Intent().setClassName(app, "com.mz.mi.debug.wxapi.WXEntryActivity")
                .putExtra("_wxapi_baseresp_errcode", -2).putExtra("_wxapi_command_type", 1));
        assertTrue(entry.isFinishing());

        // what the WeChat callback keeps from WeChat's user info, then /login/bind/wx
        ConfigUtils.setUnionId("wx-union-2");
        ConfigUtils.setOpenid("wx-open-2");
        ConfigUtils.setNickname("微信用户");
        // The three values are stored before the route opens, so the bind screen finds them as the
        // callback would have left them.
        ARouter.getInstance().build("/login/bind/wx").withString("key_start_login_activity", "mymeans").navigation(app);
        Activity bind = AcctHost.started();
        assertTrue(String.valueOf(bind), bind instanceof BindWXActivity);
        AcctHost.type(bind, "register_phone_view", "13900139002");
        AcctHost.tapGetCode(bind, "register_btn_verify_view");
        AcctHost.type(bind, "register_btn_verify_view", AcctHost.smsCode(server, "Weixin", "13900139002"));
        AcctHost.tap(bind, "register_id_btn_reg");
        Host.idle(1000);
        assertTrue(AcctHost.dialogTexts().toString(), AcctHost.dialogTexts().contains("绑定成功！"));
        // The session's mobile is already the bound one while the success dialog is up; confirming
        // the dialog closes the screen.
        assertEquals("13900139002", UserHelper.getMobile());
        AcctHost.dialogTap("alert_confirm_tv");
        assertTrue(bind.isFinishing());
    }

    @Test
    public void aSafeLogInGivesTheOtherAppTheUsersIdForIt() throws Exception {
        // The user must be logged in first, since the safe log-in screen shows that user's masked
        // mobile.
        Host.logInNew(server, "13800138001", "abc12345");
        // the other app, installed with a launcher screen
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "com.example.partner";
        other.activityInfo.name = "com.example.partner.Main";
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.partner");
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, other);

        ARouter.getInstance().build("/login/auth/safe").withString("other_app_package_name", "com.example.partner").navigation(app);
        Activity safe = AcctHost.started();
        assertTrue(String.valueOf(safe), safe instanceof MzSafeLoginActivity);
        // The mobile is masked to its first three and last four digits: 13800138001 shows as
        // 138****8001.
        assertTrue(Host.texts(safe).contains("138****8001"));
        AcctHost.tap(safe, "safe_login_btn");
        Host.idle(700);
        // The answer is the next activity the application started; its login_result extra is a
        // JSON string parsed here.
        Intent back = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.partner", back.getPackage());
        JSONObject result = new JSONObject(back.getStringExtra("login_result"));
        assertEquals("0", result.getString("code"));
        assertEquals("138****8001", result.getString("mobile"));
        assertEquals(32, result.getString("openId").length());
        assertTrue(safe.isFinishing());
    }
}
