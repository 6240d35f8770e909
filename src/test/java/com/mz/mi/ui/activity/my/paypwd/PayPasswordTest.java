/*
 * Tests the pay password flows against a local server. The password is changed with the old one,
 * wrong old passwords count down to a lock, and a forgotten one is found back by name, ID number,
 * picture code and SMS code. The six-digit PIN screen that other flows start for result is tested
 * too. A new server per test and the reset in setUp mean each test begins with the same old
 * password. payPasswordScreen is the shared way in, key feeds digits to the screen's keypad, and
 * texts joins the screen texts with '|' for contains checks.
 */
package com.mz.mi.ui.activity.my.paypwd;

import static com.mz.mi.host.SecurityHost.dialogShows;
import static com.mz.mi.host.SecurityHost.key;
import static com.mz.mi.host.SecurityHost.tap;
import static com.mz.mi.host.SecurityHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.mz.mi.MyApplication;
import com.mz.mi.R;
import com.mz.mi.host.AcctHost;
import com.mz.mi.host.Host;
import com.mz.mi.host.SecurityHost;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.server.StandInServer;
import com.mz.mi.ui.activity.my.AccountSafeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** OLD pay password from account safety: change it with the old one, or find it back by identity and SMS code. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        app = RuntimeEnvironment.getApplication();
        MyApplication.isDebug = false;
        ReflectionHelpers.setStaticField(ConfigManager.class, "instance", null);
        Host.logIn(app, server, "13800138001", "abc12345");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String texts(Activity a) {
        return String.join("|", Host.texts(a));
    }

    /**
     * The program started to its Mine tab (its answers set the session cookie that later calls
     * send), then account safety as the personal center opens it for a user with a pay password
     * (its isPaypwd extra, from user/individual_center.json, which is the account area's).
     */
    private Activity payPasswordScreen() throws Exception {
        // Only the side effect of the tab start, the session cookie, is needed; the activity it
        // returns is dropped.
        SecurityHost.mineTab(app, server);
        // Started directly with isPaypwd "1", so the pay password row leads to managing an
        // existing password.
        Activity safe = Host.start(new Intent(app, AccountSafeActivity.class).putExtra("isPaypwd", "1"));
        tap(safe, "rl_update_pay_psd");
        return Host.follow(safe);
    }

    @Test
    public void theOldPayPasswordChangesItAndAWrongOneCountsDown() throws Exception {
        Activity manage = payPasswordScreen();
        tap(manage, "btn_my_pay_update_password");
        Activity update = Host.follow(manage);
        tap(update, "btn_my_pay_update_password_next");
        // Next with nothing keyed is refused with a toast.
        assertEquals("请输入原交易密码", toast());
        key(update, "111222");
        tap(update, "btn_my_pay_update_password_next");
        // The wrong old password is judged by the server, which replies in a dialog with the tries
        // left.
        assertTrue(dialogShows("交易密码错误，您还可以输入4次"));
        key(update, "147258");
        tap(update, "btn_my_pay_update_password_next");
        assertTrue(texts(update), texts(update).contains("请设置6位数字支付密码"));
        key(update, "123456");
        // A too simple new password is refused as soon as its six digits are keyed, before any
        // confirmation.
        assertEquals("交易密码过于简单，请重新设置", toast());
        key(update, "258369");
        assertTrue(texts(update).contains("请再次输入交易密码"));
        // A confirmation that differs is refused on next, so the new password is then keyed twice
        // more, once to set and once to confirm.
        key(update, "258360");
        tap(update, "btn_my_pay_update_password_next");
        assertEquals("两次密码不一致，请重新输入", toast());
        key(update, "258369");
        key(update, "258369");
        tap(update, "btn_my_pay_update_password_next");
        assertEquals("交易密码设置成功!", toast());
        assertTrue(update.isFinishing());

        // the new one is now the old one
        tap(manage, "btn_my_pay_update_password");
        // The server now holds the new password: the previous one fails, with the count again
        // showing 4, and the new one passes.
        Activity again = Host.follow(manage);
        key(again, "147258");
        tap(again, "btn_my_pay_update_password_next");
        assertTrue(dialogShows("交易密码错误，您还可以输入4次"));
        key(again, "258369");
        tap(again, "btn_my_pay_update_password_next");
        assertTrue(texts(again).contains("请设置6位数字支付密码"));
    }

    @Test
    public void fiveWrongOldPasswordsInARowLockIt() throws Exception {
        Activity manage = payPasswordScreen();
        tap(manage, "btn_my_pay_update_password");
        Activity update = Host.follow(manage);
        // Four wrong tries count 4 down to 1; the fifth locks the password.
        for (int left = 4; left > 0; left--) {
            key(update, "111222");
            tap(update, "btn_my_pay_update_password_next");
            assertTrue(dialogShows("交易密码错误，您还可以输入" + left + "次"));
        }
        key(update, "111222");
        tap(update, "btn_my_pay_update_password_next");
        assertTrue(dialogShows("交易密码错误次数过多，已被锁定，请找回交易密码或联系客服"));
        // the right one no longer opens it
        key(update, "147258");
        tap(update, "btn_my_pay_update_password_next");
        assertTrue(dialogShows("交易密码错误次数过多，已被锁定，请找回交易密码或联系客服"));
    }

    @Test
    public void aForgottenPayPasswordIsSetAgainAfterTheIdentityCheck() throws Exception {
        Activity manage = payPasswordScreen();
        tap(manage, "btn_my_pay_forget_password");
        Activity forget = Host.follow(manage);
        tap(forget, "forget_pay_pwd_next");
        // The name is the first field checked.
        assertEquals("请输入姓名", toast());
        ((EditText) forget.findViewById(R.id.forget_pay_pwd_name)).setText("王小明");
        ((EditText) forget.findViewById(R.id.forget_pay_pwd_usercode)).setText("110101199003071235");
        tap(forget, "forget_pay_pwd_next");
        // An ID number that differs from the account's real-name record is rejected by the
        // identity check.
        assertEquals("姓名或身份证号码与实名信息不一致", toast());
        ((EditText) forget.findViewById(R.id.forget_pay_pwd_usercode)).setText("110101199003071234");
        tap(forget, "forget_pay_pwd_next");
        Activity sms = Host.follow(forget);
        tap(sms, "forget_pay_pwd_next");
        assertEquals("请输入图形验证码", toast());
        ((EditText) sms.findViewById(R.id.register_id_vell)).setText("8a6k");
        // The picture code must be accepted before an SMS code is sent.
        tap(sms, "register_id_btn_verify");
        assertEquals("发送成功", toast());
        // Reads the code the server issued for this purpose and phone.
        String code = AcctHost.smsCode(server, "ForgotPayPwd", "13800138001");
        ((EditText) sms.findViewById(R.id.register_id_verify)).setText(code.equals("000000") ? "111111" : "000000");
        // The wrong code is picked to differ from the issued one whatever it is, so the error
        // toast is certain.
        tap(sms, "forget_pay_pwd_next");
        assertEquals("验证码错误", toast());
        ((EditText) sms.findViewById(R.id.register_id_verify)).setText(code);
        tap(sms, "forget_pay_pwd_next");
        Activity setting = Host.follow(sms);
        key(setting, "369258");
        key(setting, "369258");
        tap(setting, "btn_my_pay_update_password_next_setting");
        assertEquals("交易密码设置成功", toast());
        // After success the static shouldFinish flag on the forget screen is left set.
        assertTrue(MyPayForgetPasswordActivity.shouldFinish);

        // The password set by the forget flow now works as the old one in the change flow.
        tap(manage, "btn_my_pay_update_password");
        Activity update = Host.follow(manage);
        key(update, "369258");
        tap(update, "btn_my_pay_update_password_next");
        assertTrue(texts(update).contains("请设置6位数字支付密码"));
    }

    @Test
    public void thePinInputShowsTheAmountAndHandsBackTheSixDigitsKeyed() throws Exception {
        // Started with a channel and an amount extra.
        Activity input = Host.start(new Intent(app, MyPayPasswordInputActivity.class).putExtra("channel", "redeem")
                .putExtra("amount", "1234.5"));
        // The amount is formatted with a thousands separator and two decimals: "1234.5" shows as
        // 1,234.50.
        assertTrue(texts(input), texts(input).contains("赎回金额 (元)|1,234.50"));
        key(input, "14725");
        // Five digits keep the screen open; the sixth completes the PIN and finishes it.
        assertFalse(input.isFinishing());
        key(input, "8");
        assertTrue(input.isFinishing());
        // Result code 10004 and the keyed digits in the mPassword extra go back to the caller.
        assertEquals(10004, shadowOf(input).getResultCode());
        assertEquals("147258", shadowOf(input).getResultIntent().getStringExtra("mPassword"));
    }
}
