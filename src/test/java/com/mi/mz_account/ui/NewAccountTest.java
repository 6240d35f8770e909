/*
 * Runs the account screens under Robolectric against a StandInServer that is created for each
 * test, logged into through Host before the test and stopped after it. Each test enters through
 * personalCenter(), then moves from screen to screen by tapping view ids. AcctHost.followTo picks
 * up the activity each tap started, and the test asserts on the texts and toasts it shows. A
 * second log-in proves what the server stored: the changed mobile logs in after a phone change,
 * and the new password after a password change.
 */
package com.mi.mz_account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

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

/** NEW account jobs: personal center, profile, phone change, password, addresses, settings, more, feedback. */
@RunWith(RobolectricTestRunner.class)
public class NewAccountTest {
    /**
     * A new instance for every test, so accounts, codes and sessions changed by one test never
     * reach the next.
     */
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs before the server starts and before the log-in, so every test begins from the same
        // host state instead of the one a previous test left behind.
        AcctHost.freshProcess();
        server = StandInServer.start(0);
        // Sends the NEW version's requests to this test's server before the log-in and before any
        // screen loads data.
        HomeHost.pointNewVersionAt(server);
        app = RuntimeEnvironment.getApplication();
        Host.logInNew(server, "13800138001", "abc12345");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Routes to the member center through the Navigator singleton, then checks that the started
     * activity is PersonalCenterActivity. If it is not, the assertion message names the activity
     * that did start. The 700 ms idle lets the center's server load finish before callers read its
     * texts.
     */
    private Activity personalCenter() throws Exception {
        Navigator.getInstance().toMemberCenter(app);
        Activity center = AcctHost.started();
        assertTrue(String.valueOf(center), center instanceof PersonalCenterActivity);
        Host.idle(700);
        return center;
    }

    @Test
    public void theProfileTakesANewNicknameAndANewPhone() throws Exception {
        Activity center = personalCenter();
        // These texts come from the logged-in account on the server: the nickname, the mobile with
        // its middle digits masked, and the verification state.
        assertTrue(Host.texts(center).toString(), Host.texts(center).containsAll(java.util.List.of("小明", "138****8001", "已实名")));
        AcctHost.tap(center, "rl_my_individual_center_id_user");
        // Every tap that starts a screen is paired with followTo, which checks the started
        // activity's class and hands it back for the next taps.
        Activity info = AcctHost.followTo(center, UserInfoActivity.class);
        Host.idle(700);
        assertTrue(Host.texts(info).toString(), Host.texts(info).containsAll(java.util.List.of("王小明", "110101********1234")));
        AcctHost.tap(info, "irl_nick_name");
        Activity nick = AcctHost.followTo(info, ModifyNickNameActivity.class);
        AcctHost.type(nick, "edit_view", "新昵称");
        AcctHost.tap(nick, "btn_ok");
        Host.idle(700);
        assertEquals("修改成功！", AcctHost.toast());
        // returnTo finishes the nickname screen and resumes the info screen, which must show the
        // saved nickname without being reopened.
        AcctHost.returnTo(info, nick);
        assertTrue(Host.texts(info).contains("新昵称"));

        AcctHost.tap(info, "irl_phone");
        // The phone row asks for confirmation first, and only the dialog's confirm button starts
        // UpdatePhoneActivity.
        AcctHost.dialogTap("alert_confirm_tv");
        Activity old = AcctHost.followTo(info, UpdatePhoneActivity.class);
        AcctHost.tapGetCode(old, "update_phone_btn_verify_view");
        assertEquals("发送成功", AcctHost.toast());
        // The code sent for the current mobile is read back from the server under the purpose
        // oldChangeMobile. The new mobile's code below uses newChangeMobile, so each step has to
        // use its own purpose.
        AcctHost.type(old, "update_phone_btn_verify_view", AcctHost.smsCode(server, "oldChangeMobile", "13800138001"));
        AcctHost.tap(old, "update_phone_id_btn");
        Host.idle(700);
        // Passing the old-mobile check is what opens the screen for the new mobile, which gets a
        // second code of its own.
        Activity fresh = AcctHost.followTo(old, UpdatePhoneNewActivity.class);
        AcctHost.type(fresh, "update_phone_edit_phone_id", "13500135006");
        AcctHost.tapGetCode(fresh, "update_phone_btn_verify_view");
        assertEquals("发送成功", AcctHost.toast());
        AcctHost.type(fresh, "update_phone_btn_verify_view", AcctHost.smsCode(server, "newChangeMobile", "13500135006"));
        AcctHost.tap(fresh, "update_phone_id_btn");
        Host.idle(700);
        Activity result = AcctHost.followTo(fresh, UpdatePhoneResultActivity.class);
        // The clock is moved on before the result texts are read, so work the screen posts with a
        // delay has already run.
        Host.advance(200);
        assertTrue(Host.texts(result).toString(), Host.texts(result).contains("修改成功"));
        // the server moved the account: the new mobile logs in
        Host.logInNew(server, "13500135006", "abc12345");
    }

    @Test
    public void changeThePasswordThenLogOut() throws Exception {
        Activity center = personalCenter();
        AcctHost.tap(center, "irl_my_setting");
        Activity setting = AcctHost.followTo(center, SettingActivity.class);
        AcctHost.tap(setting, "irl_login_pwd");
        Activity update = AcctHost.followTo(setting, UpdatePasswordActivity.class);
        // The old-password field is filled with a wrong value while both new fields match, so the
        // only failure possible is the server's old-password check.
        AcctHost.type(update, "update_pwd_id_old", "wrong123");
        AcctHost.type(update, "update_pwd_id_new", "changed9");
        AcctHost.type(update, "update_pwd_id_new_again", "changed9");
        AcctHost.tap(update, "update_pwd_id_ok");
        Host.idle(700);
        assertEquals("原登录密码错误", AcctHost.toast());
        // After the rejection the screen stays open with the new fields kept, so only the old
        // field is retyped before resubmitting.
        AcctHost.type(update, "update_pwd_id_old", "abc12345");
        AcctHost.tap(update, "update_pwd_id_ok");
        Host.idle(700);
        assertEquals("修改成功", AcctHost.toast());
        // A successful change finishes the update screen on its own.
        assertTrue(update.isFinishing());
        // This log-in only succeeds if the server stored the new password, and the session it
        // makes is the one the logout below ends.
        Host.logInNew(server, "13800138001", "changed9");

        AcctHost.tap(center, "btn_clear_login");
        // Logout needs its confirmation dialog too; without the confirm tap the center stays open
        // and the user stays logged in.
        AcctHost.dialogTap("alert_confirm_tv");
        Host.idle(700);
        // LOGOUT ends the server's session and the NEW session code forgets the user
        assertTrue(center.isFinishing());
        assertTrue(!UserHelper.isLogin());
    }

    @Test
    public void addressesMoreAndFeedback() throws Exception {
        Activity center = personalCenter();
        AcctHost.tap(center, "irl_address");
        Activity list = AcctHost.followTo(center, AddressListActivity.class);
        Host.idle(700);
        // The default address is listed with its marker prefix ahead of the full region and
        // street.
        assertTrue(Host.texts(list).toString(), Host.texts(list).contains("【默认】北京市北京市朝阳区建国路88号"));
        // saved without opening the picker, an address keeps its own region
        AcctHost.tapText(list, "王小明");
        Activity own = AcctHost.followTo(list, AddressDetailActivity.class);
        // The detail screen gets a longer idle than the others before its save button is tapped.
        Host.idle(1500);
        AcctHost.tap(own, "bt_save_address");
        Host.idle(700);
        assertEquals("修改成功", AcctHost.toast());
        AcctHost.comeBack(list);
        AcctHost.tap(list, "bt_add_address");
        Activity detail = AcctHost.followTo(list, AddressDetailActivity.class);
        Host.idle(1500);
        AcctHost.type(detail, "ce_user_name", "李四");
        AcctHost.type(detail, "ce_phone_number", "13900139002");
        // Tapping the region field opens the picker. The province, city and district wheels are
        // set straight to indexes 1, 1 and 2, then confirmed, which gives the region checked in
        // the list after the save.
        AcctHost.tap(detail, "tv_address_desc");
        ((com.mz.mi.common_base.view.wheel.WheelView) AcctHost.view(detail, "wheel_provinces")).setCurrentItem(1);
        ((com.mz.mi.common_base.view.wheel.WheelView) AcctHost.view(detail, "wheel_cities")).setCurrentItem(1);
        ((com.mz.mi.common_base.view.wheel.WheelView) AcctHost.view(detail, "wheel_districts")).setCurrentItem(2);
        AcctHost.tap(detail, "tv_choose_ok");
        AcctHost.type(detail, "et_detail_address", "科技园路1号");
        AcctHost.tap(detail, "bt_save_address");
        Host.idle(700);
        assertEquals("添加成功", AcctHost.toast());
        AcctHost.comeBack(list);
        assertTrue(Host.texts(list).toString(), Host.texts(list).contains("广东省深圳市宝安区科技园路1号"));
        // delete it again (the detail screen's delete confirm)
        AcctHost.tapText(list, "李四");
        Activity edit = AcctHost.followTo(list, AddressDetailActivity.class);
        // Deleting from the detail screen also goes through a confirmation dialog before the
        // server removes the address.
        AcctHost.tap(edit, "ll_delete_address");
        AcctHost.dialogTap("alert_confirm_tv");
        Host.idle(700);
        AcctHost.comeBack(list);
        assertTrue(Host.texts(list).toString(), !Host.texts(list).contains("李四"));

        // More and feedback are opened by route instead of from the center, so AcctHost.started
        // picks up whichever activity the route launched.
        Navigator.getInstance().toMore(app);
        Activity more = AcctHost.started();
        assertTrue(more instanceof MyMoreActivity);
        AcctHost.tap(more, "irl_about_mz");
        assertTrue(AcctHost.followTo(more, AboutActivity.class) != null);
        Navigator.getInstance().toFeedback(app);
        Activity advice = AcctHost.started();
        AcctHost.type(advice, "advice_et", "希望增加更多产品");
        AcctHost.tap(advice, "commit_btn");
        Host.idle(700);
        // Committing feedback leads on to the result screen once the server has answered.
        assertTrue(AcctHost.started() instanceof AdviceResultActivity);
    }
}
