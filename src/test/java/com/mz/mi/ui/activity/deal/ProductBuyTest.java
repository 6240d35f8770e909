/*
 * Walks the old purchase flow from the Products tab through the product detail, the buy page, the
 * red pocket chooser, the SMS code screen and the result screen. signIn builds a server from
 * edited seed data and logs the first user in, and buyPage opens the buy page with an amount typed
 * in; both must run before any screen is checked. The first test then reopens the buy page to show
 * the server's changed model, with a lower balance, less remaining share and the red pocket used.
 * The second test shows which checks stop a buy before the SMS step.
 */
package com.mz.mi.ui.activity.deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.mz.mi.host.Host;
import com.mz.mi.host.ProductHost;
import com.mz.mi.server.StandInServer;
import com.mz.mi.ui.activity.my.MyMeansDetailActivity;
import com.mz.mi.ui.activity.product.ProductContentActivity;
import com.mz.mi.util.ShareUtils;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Buying a product (OLD): Products tab, detail, buy page, SMS code, result; the server's model changes. */
@RunWith(RobolectricTestRunner.class)
public class ProductBuyTest {
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        server.stop();
    }

    /** The seeded user 13800138001, signed in; without her pay password when asked. */
    private void signIn(boolean payPassword) throws Exception {
        // The lambda edits the seed data's first user, setting payPassword to "set", or to an
        // empty string when false.
        server = ProductHost.server(d -> {
            d.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("payPassword", payPassword ? "set" : "");
        });
        // prepare and logIn both run before buyPage opens the Products tab, so that the tab and
        // the buy page act for the signed-in user.
        ProductHost.prepare(app, server);
        ProductHost.logIn(app, server, "13800138001", "abc12345");
    }

    /**
     * Opens the 季季盈 90天 product's buy page through its detail screen and types the amount; the
     * idle second lets the screen settle on the amount before callers read its texts.
     */
    private Activity buyPage(String amount) throws Exception {
        Activity tab = ProductHost.productsTab(app);
        ProductHost.scrollTo(tab, "季季盈 90天");
        ProductHost.tapText(tab, "季季盈 90天");
        Activity detail = ProductHost.follow(tab, ProductContentActivity.class);
        ProductHost.tap(detail, "btn_buy");
        Activity buy = ProductHost.follow(detail, ProductBuyActivity.class);
        ProductHost.type(buy, "ed_buy_money", amount);
        Host.idle(1000);
        return buy;
    }

    @Test
    public void buyingPaysFromTheBalanceWithTheRedPocketAndAddsTheHolding() throws Exception {
        signIn(true);
        Activity buy = buyPage("3000");
        // 59.18 is 3,000 × 8% × 90 / 365 = 59.178, rounded.
        List<String> texts = Host.texts(buy);
        // 3000 at 8% for 90 days, and the best red pocket for it (20 yuan, from 2000 on 90-day products)
        assertTrue(texts.toString(), texts.contains("预期收益：59.18元") && texts.contains("投资红包"));
        // the red pocket chooser: the user's unused ones, those that fit 3000 of a 90-day product first
        ProductHost.tap(buy, "buy_red_ll");
        Activity chooser = ProductHost.follow(buy, ChooseRedActivity.class);
        texts = Host.texts(chooser);
        // What is checked is the order of the texts: red pockets that fit the amount, then those
        // marked as short of it, then the rate coupons.
        assertTrue(texts.toString(), texts.indexOf("投资红包") >= 0 && texts.indexOf("暂不可用(金额不足)") > texts.indexOf("投资红包")
                && texts.indexOf("加息券") > texts.indexOf("暂不可用(金额不足)"));
        ProductHost.tapText(chooser, "投资红包");
        // Robolectric does not deliver the chooser's result by itself, so the chooser's result
        // code and intent are handed to the buy page as if it had returned.
        shadowOf(buy).receiveResult(new Intent(buy, ChooseRedActivity.class), shadowOf(chooser).getResultCode(),
                shadowOf(chooser).getResultIntent());
        Host.idle(300);
        assertTrue(Host.texts(buy).contains("投资红包"));
        Thread.sleep(900);
        ProductHost.tap(buy, "btn_product_buy");
        // With the agreement box still unchecked, the buy is refused with a toast.
        assertEquals("请阅读并同意《投资协议》", ProductHost.toast());
        Thread.sleep(900); // the screen drops taps that come within 800 ms
        ProductHost.tap(buy, "check_box");
        Thread.sleep(900);
        ProductHost.tap(buy, "btn_product_buy");

        Activity sms = ProductHost.follow(buy, SendDealSMSActivity.class);
        assertTrue(Host.texts(sms).contains("138****8001"));
        String code = ProductHost.smsCode(server, sms);
        // A wrong code keeps the first five digits and raises the sixth by one mod 10, so 123459
        // would become 123450; this needs the code to be six numeric digits.
        ProductHost.pressKeys(sms, code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10));
        // 3 s of virtual time let the typed code be checked before the toast is read.
        Host.advance(3000);
        assertEquals("验证码错误，请重新输入", ProductHost.toast());
        ProductHost.pressKeys(sms, code);
        Host.advance(3000);

        Activity result = ProductHost.follow(sms, ProductBuyResultActivity.class);
        texts = Host.texts(result);
        assertTrue(texts.toString(), texts.contains("购买成功") && texts.contains("3,000.00元"));
        ProductHost.tap(result, "buy_result_assets_btn");
        // getNextStartedActivity returns the intent that the assets button started without running
        // it; 20009 is the holding id that it carries.
        Intent holding = shadowOf(result).getNextStartedActivity();
        assertEquals(MyMeansDetailActivity.class.getName(), holding.getComponent().getClassName());
        assertEquals("20009", holding.getStringExtra("my_means_id"));

        // the buy page again: the balance paid 3000 less the red pocket, which is used now
        ShareUtils.openBuyPage(result, "MC20261202", "PRODUCT", "");
        Activity again = ProductHost.follow(result, ProductBuyActivity.class);
        texts = Host.texts(again);
        assertTrue(texts.toString(), texts.contains("2,250.50") && texts.contains("(剩余份额：747,000.00元)"));
        assertTrue(texts.toString(), texts.contains("2张可用") && !texts.contains("投资红包"));
    }

    @Test
    public void amountsUnderTheMinimumOrOverTheBalanceAndAMissingPayPasswordStopTheBuy() throws Exception {
        signIn(false);
        Activity buy = buyPage("500");
        // 500 is under the product's 1000.00 minimum, and 6000 is over the 5,230.50 balance; both
        // are shown as texts on the screen, not as toasts.
        assertTrue(Host.texts(buy).toString(), Host.texts(buy).contains("购买金额不能低于 1000.00 元"));
        ProductHost.type(buy, "ed_buy_money", "6000");
        assertTrue(Host.texts(buy).toString(), Host.texts(buy).contains("当前可用余额5,230.50元"));

        // the server asks for the pay password first: the screen's dialog, no SMS step
        ProductHost.type(buy, "ed_buy_money", "3000");
        ProductHost.tap(buy, "check_box");
        Thread.sleep(900);
        ProductHost.tap(buy, "btn_product_buy");
        // A dialog is showing and no activity was started, so the SMS screen never opened.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(buy).getNextStartedActivity());
    }
}
