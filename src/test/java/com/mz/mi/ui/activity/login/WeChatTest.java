/*
 * Checks the old WeChat sign-in paths with no WeChat client installed. The log-in button only
 * toasts, so WeChat's callback screen is started directly with the extras of a cancelled answer.
 * The bind screen is opened directly after the WeChat ids it reads have been written to
 * AppPreferences. Binding a mobile that already has an account signs it in; binding an unknown
 * mobile goes on to set a password.
 */
package com.mz.mi.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.mz.mi.host.AcctHost;
import com.mz.mi.host.Host;
import com.mz.mi.server.StandInServer;
import com.mz.mi.ui.activity.my.MyActivity;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** OLD WeChat sign-in: WeChat is a stand-in that is not installed; binding a mobile runs against the server. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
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

    @Test
    public void withoutWeChatTheAppSaysSoAndBindingAMobileSignsIn() throws Exception {
        MyActivity mine = AcctHost.tab(AcctHost.startToTabs(server), MyActivity.class);
        AcctHost.tap(mine, "my_act_id_login");
        Activity login = Host.follow(mine);
        AcctHost.tap(login, "login_id_weixin");
        // With no WeChat client, the tap stops at this toast and no callback screen starts.
        assertEquals("您还未安装微信客户端，请下载安装之后进行登录!", AcctHost.toast());
        // WeChat's answer to a cancelled sign-in closes the callback screen
        Application app = RuntimeEnvironment.getApplication();
        // Host.start opens WXEntryActivity with errcode −2 and command type 1 as extras, and that
        // answer must leave it finishing.
        Activity entry = Host.start(new Intent(app, WXEntryActivity.class)
                .putExtra("_wxapi_baseresp_errcode", -2).putExtra("_wxapi_command_type", 1));
        assertTrue(entry.isFinishing());

        // what WXEntryActivity keeps from WeChat's user info, then the bind screen it opens for an unbound unionId
        AppPreferences.setWxUnionid(app, "wx-union-1");
        AppPreferences.setWxOpenid(app, "wx-open-1");
        AppPreferences.setWxNickname(app, "微信用户");
        // The bind screen reads the union id, open id and nickname written just above; the extra
        // is passed as the screens pass it.
        Activity bind = Host.start(new Intent(app, BindWXActivity.class).putExtra("key_start_login_activity", "mymeans"));
        AcctHost.type(bind, "register_phone_view", "13900139002");
        AcctHost.tapGetCode(bind, "register_btn_verify_view");
        // A one-character code cannot match the six-digit code the server sends, so it must be
        // refused.
        AcctHost.type(bind, "register_btn_verify_view", "1");
        AcctHost.tap(bind, "register_id_btn_reg");
        Host.idle(700);
        assertEquals("验证码错误", AcctHost.toast());
        AcctHost.type(bind, "register_btn_verify_view", AcctHost.smsCode(server, "Weixin", "13900139002"));
        AcctHost.tap(bind, "register_id_btn_reg");
        Host.idle(700);
        // 13900139002 is a seeded user, so binding ends in the success dialog and the mobile is
        // stored.
        assertTrue(AcctHost.dialogTexts().toString(), AcctHost.dialogTexts().contains("绑定成功"));
        assertEquals("13900139002", AppPreferences.getUserInfoValue(bind, "mobile"));
        AcctHost.dialogTap("dialog_left");
        assertTrue(bind.isFinishing());

        // a mobile with no account goes on to set a password (RegisterActivity2, as WeChat's)
        Activity bind2 = Host.start(new Intent(app, BindWXActivity.class).putExtra("key_start_login_activity", "mymeans"));
        AcctHost.type(bind2, "register_phone_view", "13600136004");
        AcctHost.tapGetCode(bind2, "register_btn_verify_view");
        AcctHost.type(bind2, "register_btn_verify_view", AcctHost.smsCode(server, "Weixin", "13600136004"));
        AcctHost.tap(bind2, "register_id_btn_reg");
        Host.idle(700);
        // The started intent is read without running it; it must target RegisterActivity2 and
        // carry the weixin tag.
        Intent next = org.robolectric.Shadows.shadowOf(bind2).getNextStartedActivity();
        assertEquals(RegisterActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("weixin", next.getStringExtra("wxRegisterTag"));
    }
}
