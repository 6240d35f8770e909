/*
 * Walks a holding transfer from the buyer's side, then checks the outcome on the server, outside
 * the UI. The seeded holding is put up for sale and the buyer logs in. From the transfer list the
 * buyer opens the detail, the buy screen, the SMS step and the result, then checks the holding
 * screen. Finally, server answers for both users confirm the balances and that nothing is left for
 * sale.
 */
package com.mz.mi.ui.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.google.gson.JsonObject;
import com.mz.mi.host.Host;
import com.mz.mi.host.ProductHost;
import com.mz.mi.server.StandInServer;
import com.mz.mi.ui.activity.deal.ProductBuyActivity;
import com.mz.mi.ui.activity.deal.ProductBuyResultActivity;
import com.mz.mi.ui.activity.deal.SendDealSMSActivity;
import com.mz.mi.ui.activity.my.TransfereeDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The transfer market (OLD): a holding for sale, bought by another user; the seller is paid, the holding changes owner. */
@RunWith(RobolectricTestRunner.class)
public class TransferBuyTest {
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void buyingAHoldingForSalePaysTheSellerAndMovesTheHolding() throws Exception {
        // 13800138001 sells her 10000 of 季季盈 at 0.99 (the assets area's selling sets this); the seeded buyer 13300133004 buys
        server = ProductHost.server(d -> {
            // Marks the first seeded holding for sale. At the 0.99 discount the 10,000 holding
            // costs 9,900.00, the row text that is tapped below.
            JsonObject sold = d.getAsJsonArray("holdings").get(0).getAsJsonObject();
            sold.addProperty("status", "TRANSFERRING");
            sold.addProperty("discount", 0.99);
        });
        ProductHost.prepare(app, server);
        // Logging in as the buyer replaces any earlier session, so the buy and the SMS code belong
        // to that account.
        ProductHost.logIn(app, server, "13300133004", "buy12345");
        Activity tab = ProductHost.productsTab(app);
        ProductHost.tap(tab, "transfer_list_id_title");
        // The row's bonus of 100.00 equals the 10,000 face value less the 9,900 price.
        assertTrue(Host.texts(tab).toString(), Host.texts(tab).contains("加送100.00元"));
        ProductHost.tapText(tab, "9,900.00");
        Activity detail = ProductHost.follow(tab, TransferBuyDetailActivity.class);
        assertTrue(Host.texts(detail).toString(), Host.texts(detail).contains("季季盈 90天"));
        ProductHost.tap(detail, "transfer_detail_id_btn");
        Activity buy = ProductHost.follow(detail, ProductBuyActivity.class);
        ProductHost.tap(buy, "check_box");
        // A wall-clock wait, not a Robolectric clock advance, between ticking the agreement box
        // and tapping buy.
        Thread.sleep(900);
        ProductHost.tap(buy, "btn_product_buy");
        Activity sms = ProductHost.follow(buy, SendDealSMSActivity.class);
        // The SMS code the server issued is looked up for this screen and typed in key by key.
        ProductHost.pressKeys(sms, ProductHost.smsCode(server, sms));
        // Advancing the clock by 3000 ms lets the SMS screen finish its request and start the
        // result screen.
        Host.advance(3000);
        Activity result = ProductHost.follow(sms, ProductBuyResultActivity.class);
        // The result shows the face value bought, not the 9,900 paid.
        assertTrue(Host.texts(result).toString(), Host.texts(result).contains("10,000.00元"));
        ProductHost.tap(result, "buy_result_assets_btn");
        Activity holding = ProductHost.follow(result, TransfereeDetailActivity.class);
        assertEquals("20001", holding.getIntent().getStringExtra("my_means_id"));
        // the holding shows what the buyer paid
        assertTrue(Host.texts(holding).toString(), Host.texts(holding).containsAll(java.util.List.of("实际支付(元)", "9,900.00")));
        // and no income yet: the seller's earned income stays the seller's
        java.util.List<String> shown = Host.texts(holding);
        // Reads the value that follows its label, so this depends on Host.texts keeping screen
        // order.
        assertEquals(shown.toString(), "0.00", shown.get(shown.indexOf("已获收益(元)") + 1));

        // the buyer paid 9900, the seller got it; the holding is no longer for sale
        assertEquals("10100.00", ProductHost.answer(server, "13300133004", "buy12345", "assets/my.json")
                .getAsJsonObject("myAssetsVo").getAsJsonObject("accountBalanceBo").get("balance").getAsString());
        assertEquals("15130.50", ProductHost.answer(server, "13800138001", "abc12345", "assets/my.json")
                .getAsJsonObject("myAssetsVo").getAsJsonObject("accountBalanceBo").get("balance").getAsString());
        // The seller's transfer list is empty once the holding has changed owner.
        assertEquals(0, ProductHost.answer(server, "13800138001", "abc12345", "transfer/list.json")
                .getAsJsonObject("pager").getAsJsonArray("list").size());
    }
}
