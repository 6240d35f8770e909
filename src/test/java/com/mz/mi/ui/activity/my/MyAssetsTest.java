/*
 * Checks the old Mine-tab asset screens against the server's seeded model: totals, yesterday's
 * gains, holdings, transaction history and putting a holding up for sale. setUp starts a server
 * and signs the first user in once, and every test opens its screens from that Mine tab. The
 * expected figures are sums over the seeded holdings, worked out in the comments beside them. The
 * sale test also checks that the server's model changes across reopened lists.
 */
package com.mz.mi.ui.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.mz.mi.R;
import com.mz.mi.host.AssetsHost;
import com.mz.mi.host.Host;
import com.mz.mi.server.StandInServer;
import com.mz.mi.ui.activity.my.transfer.MyTransferActivity;
import com.mz.mi.ui.activity.my.transfer.MyTransferDetailActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Mine tab's assets, holdings, transaction history and selling a holding (OLD screens). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MyAssetsTest {
    /**
     * A new server per test, stopped in tearDown, so the sale and the redemption state do not
     * carry over to other tests.
     */
    private StandInServer server;
    /**
     * Set in setUp; every test starts from this tab and reopens screens from it.
     */
    private Activity mine;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        mine = AssetsHost.mineTab(server, "13800138001", "abc12345");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void totalAssetsAndGainsAreTheModelsFigures() throws Exception {
        Activity total = AssetsHost.tap(mine, "my_total_assets");
        assertTrue(total instanceof MyTotalAssetsActivity);
        // balance 5,230.50 + held principal 32,000 + their income 387.11
        assertTrue(Host.texts(total).toString(), Host.texts(total).contains("37,617.61"));
        Activity gains = AssetsHost.tap(mine, "yesterday_gains");
        // a day's interest: (10,000 × 8% + 5,000 × 6% + 3,000 × 6% + 12,000 × 9.5% + 2,000 × 8%) / 365; the sold holding earns none
        assertTrue(Host.texts(gains).toString(), Host.texts(gains).contains("7.07"));
    }

    @Test
    public void aHoldingsDetailAppliesForRedemptionAndCancelsIt() throws Exception {
        Activity means = AssetsHost.tap(mine, "my_means");
        Activity detail = AssetsHost.tapText(means, "月月升 360天");
        assertTrue(detail instanceof MyMeansDetailActivity);
        assertTrue(Host.texts(detail).contains("申请赎回"));
        // The redeem row toggles: one tap applies, the next cancels, and the label follows each
        // time.
        AssetsHost.tap(detail, "ll_my_means_detail_redeem");
        assertTrue(Host.texts(detail).toString(), Host.texts(detail).contains("已申请赎回，点击撤销"));
        AssetsHost.tap(detail, "ll_my_means_detail_redeem");
        assertTrue(Host.texts(detail).contains("申请赎回"));
        Activity willProfit = AssetsHost.tap(detail, "iv_my_means_detail_profit_help");
        // The help screen's schedule must reach the twelfth month at 9.00%.
        assertTrue(Host.texts(willProfit).toString(), Host.texts(willProfit).containsAll(List.of("第12个月", "9.00%")));
    }

    @Test
    public void equalInstalmentBoughtAndSoldHoldingsOpenTheirDetails() throws Exception {
        Activity means = AssetsHost.tap(mine, "my_means");
        Activity same = AssetsHost.tapText(means, "安心贷 12期");
        assertTrue(same instanceof MyMeansSameActivity);
        assertTrue(Host.texts(same).containsAll(List.of("12,000.00", "265.15")));
        // The repayment plan opens from the equal-instalment holding's detail.
        assertTrue(AssetsHost.tap(same, "repay_plan_layout") instanceof com.mz.mi.ui.activity.product.RepayMoneyPlanActivity);

        // bought in the transfer market at 99%: 1,980.00 paid for 2,000.00
        Activity bought = AssetsHost.tapText(means, "季季盈 90天");
        assertTrue(bought instanceof TransfereeDetailActivity);
        // 2,000.00 × 99% = 1,980.00 is the amount actually paid.
        assertTrue(Host.texts(bought).toString(), Host.texts(bought).containsAll(List.of("实际支付(元)", "1,980.00", "8.00%")));
        assertFalse(Host.texts(bought).toString(), Host.texts(bought).contains("0.08%")); // the product's and the transfer's rate, as percents
        Activity tip = AssetsHost.tap(bought, "listitem_detial_protocol_iv");
        assertTrue(tip instanceof TransfereeTipActivity);
        Activity agreements = AssetsHost.tap(bought, "my_means_detail_id_agreement_rl");
        assertTrue(Host.texts(agreements).containsAll(List.of("《投资协议》", "《债权转让协议》")));

        // sold at 99.5%: 4,000.00 + 12.27 less 20.00 received
        Activity transfers = AssetsHost.tap(mine, "rl_my_transfer");
        // The sold holding is found by its date-and-status row.
        Activity sold = AssetsHost.tapText(transfers, "2026-11-16  已转让");
        assertTrue(sold instanceof TransferorDetailActivity);
        // 4,000.00 + 12.27 − 20.00 = 3,992.27 received.
        assertTrue(Host.texts(sold).toString(), Host.texts(sold).containsAll(List.of("3,992.27", "20.00")));
    }

    @Test
    public void theHistoryListsPurchasesAndWithdrawalsAndOpensOne() throws Exception {
        Activity history = AssetsHost.tap(mine, "my_deal_history_rl");
        // The history lists both the withdrawal and the purchase, and 20,578.27 is one of its
        // figures.
        assertTrue(Host.texts(history).containsAll(List.of("提现", "¥20,578.27", "季季盈 90天")));
        Activity detail = AssetsHost.tapText(history, "季季盈 90天");
        assertTrue(detail instanceof MyDealHistoryDetailActivity);
        // The purchase's detail must show 30003 and the account balance as its payment source.
        assertTrue(Host.texts(detail).toString(), Host.texts(detail).containsAll(List.of("30003", "账户余额")));
    }

    @Test
    public void aHoldingPutUpForSaleCanBeTakenOffSale() throws Exception {
        MyTransferActivity transfers = (MyTransferActivity) AssetsHost.tap(mine, "rl_my_transfer");
        Activity detail = AssetsHost.tapText(transfers, "转让");
        assertTrue(detail instanceof MyTransferDetailActivity);
        ((EditText) detail.findViewById(R.id.et_cut_rate_value)).setText("50.00");
        // the agreement box cleared: the code's own message, nothing sent
        AssetsHost.tap(detail, "iv_my_transfer_detail_id_check_box");
        // With the agreement box cleared, confirming is refused with the screen's own toast.
        AssetsHost.tap(detail, "btn_transfer_detail_id_confirm");
        assertEquals("请阅读并同意《债权转让协议》", AssetsHost.lastToast());
        AssetsHost.tap(detail, "iv_my_transfer_detail_id_check_box");
        // Once the box is checked again, the sale is set up and the detail screen finishes.
        AssetsHost.tap(detail, "btn_transfer_detail_id_confirm");
        assertEquals("产品转让设置成功.", AssetsHost.lastToast());
        assertTrue(detail.isFinishing());

        // back on the list: the holding is for sale; taking it off sale, once confirmed, makes it sellable again
        transfers = (MyTransferActivity) AssetsHost.tap(mine, "rl_my_transfer");
        AssetsHost.tapText(transfers, "取消转让");
        // Taking it off sale needs the confirm dialog's 确定; afterwards the row offers 转让 again and
        // no 取消转让 is left.
        AssetsHost.tapDialogText("确定");
        assertTrue(Host.texts(transfers).toString(), Host.texts(transfers).contains("转让"));
        assertTrue(!Host.texts(transfers).contains("取消转让"));
    }
}
