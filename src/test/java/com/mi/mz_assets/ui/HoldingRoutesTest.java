/*
 * Opens the NEW holding detail screens through Navigator routes, the way a purchase leads to them,
 * then checks the texts each one renders from the server's holding data. AssetsHost.followNew
 * picks up each routed activity, and AssetsHost.tap hands back the activity a tap started, or
 * null. The tall screen qualifier is set on the whole class, so every test uses that screen size.
 */
package com.mi.mz_assets.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.mz.mi.host.AssetsHost;
import com.mz.mi.host.Host;
import com.mz.mi.router.Navigator;
import com.mz.mi.server.StandInServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The NEW holding screens that the NEW code opens by route (after a purchase), on the OLD screens' model. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class HoldingRoutesTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // The assets host does its own log-in against the server, and every route below opens a
        // holding of that account.
        AssetsHost.logInNew(server, "13800138001", "abc12345");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aMonthUpHoldingAppliesForRedemptionAndShowsItsAgreements() throws Exception {
        // Holding 20005 is opened with its MONTH_UP product type, which chooses
        // MyMeansDetailActivity.
        Navigator.getInstance().openMeansDetail(app, "20005", "MONTH_UP");
        Activity detail = AssetsHost.followNew();
        assertTrue(detail instanceof MyMeansDetailActivity);
        assertTrue(Host.texts(detail).toString(), Host.texts(detail).containsAll(List.of("月月升 360天", "6.00%", "申请赎回")));
        AssetsHost.tap(detail, "ll_my_means_detail_redeem");
        // Redeeming does not leave the screen: the same row switches to its undo text once the
        // application is made.
        assertTrue(Host.texts(detail).toString(), Host.texts(detail).contains("已申请赎回，点击撤销"));
        // Here the tap's returned activity is the agreement list, opened from the detail screen.
        Activity agreements = AssetsHost.tap(detail, "my_means_detail_id_agreement_rl");
        assertTrue(agreements instanceof AgreementActivity);
        assertTrue(Host.texts(agreements).toString(), Host.texts(agreements).contains("《投资协议》"));
    }

    @Test
    public void equalInstalmentAndTransferHoldingsOpenByTheirRoutes() throws Exception {
        Navigator.getInstance().openAverageCapital(app, "20006", "AVERAGE_CAPITAL_PLUS_INTEREST");
        Activity same = AssetsHost.followNew();
        assertTrue(same instanceof MyMeansSameActivity);
        assertTrue(Host.texts(same).toString(), Host.texts(same).containsAll(List.of("安心贷 12期", "9.50%", "12,000.00")));
        // The repayment plan row starts the plan screen straight from the equal-instalment
        // holding.
        assertTrue(AssetsHost.tap(same, "repay_plan_layout") instanceof RepayMoneyPlanActivity);

        Navigator.getInstance().openTransProduct(app, "20008");
        Activity bought = AssetsHost.followNew();
        assertTrue(bought instanceof TransfereeDetailActivity);
        assertTrue(Host.texts(bought).toString(), Host.texts(bought).containsAll(List.of("实际支付(元)", "1,980.00", "8.00%")));
        assertFalse(Host.texts(bought).toString(), Host.texts(bought).contains("0.08%")); // the product's and the transfer's rate, as percents
        AssetsHost.tap(bought, "listitem_detial_protocol_iv");
        // The protocol icon opens a dialog, not a screen, and that dialog repeats the amount
        // actually paid.
        assertTrue(AssetsHost.dialogShows("1,980.00"));
    }
}
