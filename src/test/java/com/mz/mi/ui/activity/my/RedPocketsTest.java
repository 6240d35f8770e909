/*
 * Exercises the red-pocket screens reached from the Mine tab against a local server: the usable
 * and used lists, the filtered product list a pocket opens, the exchange-code dialog, and giving a
 * pocket to another registered phone. setUp turns debug off, clears the ConfigManager singleton,
 * points the app at the server's port and logs in, so every test begins as the same user on a
 * fresh server. redPockets() is the shared way in. Each test then opens a new RedPocketsActivity
 * to check the counts the server now reports.
 */
package com.mz.mi.ui.activity.my;

import static com.mz.mi.host.SecurityHost.rowWith;
import static com.mz.mi.host.SecurityHost.tabCount;
import static com.mz.mi.host.SecurityHost.tap;
import static com.mz.mi.host.SecurityHost.tapOnDialog;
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
import com.mz.mi.host.Host;
import com.mz.mi.host.SecurityHost;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.server.StandInServer;
import com.mz.mi.ui.activity.product.ProductContentActivity;
import com.mz.mi.util.AppPreferences;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** OLD red pockets from the Mine tab: the two lists, the products a pocket buys, exchanging a code, giving one. */
@RunWith(RobolectricTestRunner.class)
public class RedPocketsTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // Debug mode is switched off before the log-in, so the log-in and every later request run
        // without it.
        MyApplication.isDebug = false;
        // Nulls the static instance by reflection so that configuration left by an earlier test in
        // the same JVM is not reused.
        ReflectionHelpers.setStaticField(ConfigManager.class, "instance", null);
        // Points the app's requests at this test's server; this must happen before logIn so the
        // log-in request reaches it too.
        AppPreferences.setIpSet(app, "127.0.0.1:" + server.port());
        Host.logIn(app, server, "13800138001", "abc12345");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens the red-pocket screen from the Mine tab and lets 800 ms pass so its lists load from
     * the server.
     */
    private Activity redPockets() throws Exception {
        Activity mine = SecurityHost.mineTab(app, server);
        tap(mine, "ll_my_redpackets");
        Activity pockets = Host.follow(mine);
        Host.idle(800);
        return pockets;
    }

    @Test
    public void mineOpensTheListsAPocketsProductsAndAnExchangedCodeAddsAPocketOnce() throws Exception {
        Activity pockets = redPockets();
        List<String> texts = Host.texts(pockets);
        assertTrue(texts.toString(), texts.containsAll(List.of("好友红包", "(可转赠)")));
        // The usable count is kept so the exchange can later be checked as adding exactly one.
        int usable = tabCount(pockets, "可用红包");

        tap(pockets, "btn_red_pocket_give");
        // Here the give button starts RedGiveActivity because the account has a givable pocket;
        // the second test shows the toast it gives once none is left.
        assertEquals(RedGiveActivity.class.getName(), shadowOf(pockets).getNextStartedActivity().getComponent().getClassName());

        // a pocket for products of 90 days and more lists just those; a product opens its page
        rowWith(pockets.getWindow().getDecorView(), "好友红包").findViewById(R.id.btn_red_pocket_state).performClick();
        Activity products = Host.follow(pockets);
        Host.idle(800);
        texts = Host.texts(products);
        assertTrue(texts.toString(), texts.containsAll(List.of("已筛选出可使用50元红包的产品", "季季盈 90天", "安心贷 12期")));
        assertFalse(texts.toString(), texts.contains("灵活计划 30天"));
        rowWith(products.getWindow().getDecorView(), "季季盈 90天").performClick();
        Intent detail = shadowOf(products).getNextStartedActivity();
        assertEquals(ProductContentActivity.class.getName(), detail.getComponent().getClassName());
        // The product row passes its serial to the product page in the "serial" extra.
        assertEquals("MC20261202", detail.getStringExtra("serial"));

        // exchange: empty, unknown, valid, then the same code again
        String[][] tries = {{"", "兑换码不能为空！"}, {"NOPE", "兑换码不存在，请核对后再试"},
                {"MZ2026HB", "哇，恭喜你获得了兑换红包"}, {"MZ2026HB", "该兑换码已被使用"}};
        // Each pair is the code typed and the toast expected: empty, unknown, valid, then the same
        // valid code again to prove a code is exchanged only once.
        for (String[] attempt : tries) {
            tap(pockets, "btn_red_pocket_exchange");
            // Each attempt opens a new exchange activity, so the code field is looked up afresh
            // every time.
            Activity exchange = Host.follow(pockets);
            ((EditText) exchange.findViewById(R.id.et_dialog_exchange_code)).setText(attempt[0]);
            tap(exchange, "btn_dialog_exchange");
            Host.idle(500);
            assertEquals(attempt[1], toast());
        }
        // A new RedPocketsActivity reloads from the server, so the extra pocket can only show up
        // through what the server stored.
        Activity again = Host.start(new Intent(app, RedPocketsActivity.class));
        Host.idle(800);
        assertTrue(Host.texts(again).contains("兑换红包"));
        // Of the four tries only the one valid code adds a pocket, so usable grows by exactly one.
        assertEquals(usable + 1, tabCount(again, "可用红包"));
    }

    @Test
    public void givingAPocketMovesItToTheFriendsList() throws Exception {
        Activity before = redPockets();
        // Both counts are read first because giving moves one pocket from the giver's usable count
        // to the used count.
        int usable = tabCount(before, "可用红包");
        int used = tabCount(before, "已用红包");
        // the give list (deal/red_pockets.json) -> the share panel (share/info.json) -> "to a phone"
        tap(before, "btn_red_pocket_give");
        Activity giveList = Host.follow(before);
        Host.idle(800);
        // scrollToRow brings the friend-pocket row into view so its root can be clicked to select
        // it before the give button is tapped.
        SecurityHost.scrollToRow(giveList, "好友红包").findViewById(R.id.red_root_rl).performClick();
        tap(giveList, "red_give_btn");
        Host.idle(800);
        Activity share = Host.follow(giveList);
        tap(share, "share_phone");
        Activity phone = SecurityHost.follow(share, RedGivePhoneActivity.class);
        assertTrue(Host.texts(phone).contains("确认赠送(1)"));
        EditText mobile = phone.findViewById(R.id.red_give_phone_et);
        // Ten digits are refused with the 11-digit toast before any request is made.
        mobile.setText("1390013900");
        tap(phone, "red_give_phone_btn");
        assertEquals("请输入11位手机号码", toast());
        // An unregistered number passes the length check, but after confirming, the server's
        // answer appears in a dialog and nothing is given.
        mobile.setText("13700137000");
        tap(phone, "red_give_phone_btn");
        tapOnDialog("确定");
        assertTrue(SecurityHost.dialogShows("您的好友13700137000还未注册，邀请TA注册后才能收到优惠券"));
        // A registered number succeeds: the toast masks the middle of the number and the phone
        // screen finishes.
        mobile.setText("13900139002");
        tap(phone, "red_give_phone_btn");
        tapOnDialog("确定");
        assertEquals("已成功赠送1张优惠券给139****9002", toast());
        assertTrue(phone.isFinishing());

        Activity mine = Host.start(new Intent(app, RedPocketsActivity.class));
        Host.idle(800);
        // The given pocket leaves the usable list and is counted among the used ones.
        assertEquals(usable - 1, tabCount(mine, "可用红包"));
        assertEquals(used + 1, tabCount(mine, "已用红包"));
        // with no givable pocket left, the give button says so instead of opening the give list
        tap(mine, "btn_red_pocket_give");
        assertEquals("没有可赠送的优惠券", toast());
        // Logs in as the receiver to check that the pocket arrived and is marked as not givable
        // on.
        Host.logIn(app, server, "13900139002", "test6789");
        Activity friends = Host.start(new Intent(app, RedPocketsActivity.class));
        Host.idle(800);
        assertTrue(Host.texts(friends).containsAll(List.of("好友红包", "(不可转赠)")));
    }
}
