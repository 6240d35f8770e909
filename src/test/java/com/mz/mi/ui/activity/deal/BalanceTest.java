/*
 * Drives the old balance, top-up, custody-opening and withdrawal screens under Robolectric against
 * a StandInServer that is started fresh for each test and stopped after it. Each test signs a
 * seeded user in through AssetsHost.mineTab, taps views by their id names and reads back every
 * text on a screen, so the asserted figures are the server's model as the app formats them. The
 * withdrawal test also checks that the model changes: the balance and records screens, reopened
 * from the same Mine tab after the withdrawal, must show the lowered figures.
 */
package com.mz.mi.ui.activity.deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.mz.mi.R;
import com.mz.mi.host.AssetsHost;
import com.mz.mi.host.Host;
import com.mz.mi.server.StandInServer;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.dialog.DepositActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Balance, top-up and custody account, account records, withdrawal (OLD screens). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class BalanceTest {
    /**
     * A new server is made in setUp and stopped in tearDown, so no test sees another's purchases
     * or withdrawals.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        // Port 0 is passed here and no port is written into the tests; where a URL is checked, the
        // port is read back with port().
        server = StandInServer.start(0);
    }

    @After
    public void tearDown() {
        // @After runs even when a test fails, so every server is stopped before the next test's
        // setUp starts its own.
        server.stop();
    }

    @Test
    public void theBalanceOpensTheRecordsAndTheTopUpPageWhichClosesOnItsReturn() throws Exception {
        // The first seeded user's balance shows as 5,230.50; the records opened from this same
        // balance screen must list her purchase of 10,000.00.
        Activity balance = AssetsHost.tap(AssetsHost.mineTab(server, "13800138001", "abc12345"), "rl_my_account_balance");
        assertTrue(Host.texts(balance).contains("5,230.50"));
        Activity records = AssetsHost.tap(balance, "look_record_tv");
        assertTrue(records instanceof AccountRecordActivity);
        assertTrue(Host.texts(records).toString(), Host.texts(records).containsAll(List.of("【购买】季季盈 90天", "-10,000.00", "2026年11月")));

        Activity page = AssetsHost.tap(balance, "balance_id_btn_charge");
        // The top-up page is a web page from this server, so its URL must start with the local
        // address and the port read back from the server, followed by the user key.
        assertTrue(page.getIntent().getStringExtra("web_url").startsWith("http://127.0.0.1:" + server.port() + "/h5/recharge_home.html?userKey="));
        assertTrue(AssetsHost.pageGoesTo(page, "mzlicai://close"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutACustodyAccountTopUpOffersItsOpeningWhoseReturnIsHandled() throws Exception {
        // The second seeded user has no custody account, so the charge button opens
        // DepositActivity rather than the top-up web page.
        Activity deposit = AssetsHost.tap(AssetsHost.mineTab(server, "13900139002", "test6789"), "charge_btn");
        assertTrue(deposit instanceof DepositActivity);
        Activity page = AssetsHost.tap(deposit, "open_by_siye_btn");
        assertTrue(page.getIntent().getStringExtra("web_url").contains("/h5/deposit.html?userKey="));
        // The close address with open_account_success must set result code 10006 and finish the
        // page; what pageGoesTo returns is not checked here.
        AssetsHost.pageGoesTo(page, "mzlicai://close?open_account_success");
        assertEquals(10006, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aWithdrawalLowersTheBalanceAndOpensTheCustodyPage() throws Exception {
        Activity mine = AssetsHost.mineTab(server, "13800138001", "abc12345");
        Activity withdrawal = AssetsHost.tap(mine, "withdrawal_btn");
        assertTrue(Host.texts(withdrawal).toString(), Host.texts(withdrawal).contains("工商银行(尾号3445)"));
        EditText amount = withdrawal.findViewById(R.id.account_withdrawal_et);
        // Each refusal is read from the last toast: an empty amount is refused first, then 9000,
        // which is more than the 5,230.50 balance.
        AssetsHost.tap(withdrawal, "account_withdrawal_btn");
        assertEquals("请输入提现金额", AssetsHost.lastToast());
        amount.setText("9000");
        AssetsHost.tap(withdrawal, "account_withdrawal_btn");
        assertEquals("提现金额超过账户余额", AssetsHost.lastToast());

        // 1000 fits the balance, and 5,230.50 − 1,000.00 leaves 4,230.50, the figure that the
        // balance screen and the records must show afterwards.
        amount.setText("1000");
        AssetsHost.tap(withdrawal, "account_withdrawal_btn");
        // Virtual time is moved on 2.5 s before follow reads the screen that the withdrawal
        // started, which must be the custody web page.
        Host.advance(2500);
        Activity page = Host.follow(withdrawal);
        assertTrue(page instanceof WebViewActivity);
        assertTrue(page.getIntent().getStringExtra("web_url").contains("/h5/custody_withdraw.html?orderNumber="));
        // The balance screen is opened again from the same Mine tab, so its figure comes from the
        // server after the withdrawal.
        Activity balance = AssetsHost.tap(mine, "rl_my_account_balance");
        assertTrue(Host.texts(balance).toString(), Host.texts(balance).contains("4,230.50"));
        Activity records = AssetsHost.tap(balance, "look_record_tv");
        assertTrue(Host.texts(records).toString(), Host.texts(records).containsAll(List.of("【提现】提现", "-1,000.00", "余额:4,230.50")));
    }
}
