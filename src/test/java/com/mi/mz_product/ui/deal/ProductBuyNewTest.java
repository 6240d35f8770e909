package com.mi.mz_product.ui.deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.mi.mz_product.ui.ProductContentActivity;
import com.mz.mi.host.AssetsHost;
import com.mz.mi.host.HomeHost;
import com.mz.mi.host.Host;
import com.mz.mi.host.ProductHost;
import com.mz.mi.host.SecurityHost;
import com.mz.mi.router.Navigator;
import com.mz.mi.server.StandInServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** NEW buying: /product/normal → buy page → SMS code → /product/buy/result → the holding; the same model as the OLD buy. */
@RunWith(RobolectricTestRunner.class)
public class ProductBuyNewTest {
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = StandInServer.start(0);
        HomeHost.pointNewVersionAt(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the detail rather than the buy screen, because a user without custody never reaches
     * the buy screen; the last test checks what the detail started instead.
     */
    private Activity buyButton(String mobile, String password) throws Exception {
        Host.logInNew(server, mobile, password);
        Navigator.getInstance().openProductDetail(app, "MC20261202");
        Activity detail = ProductHost.routed(app);
        // Fails early if routing opened any other screen for this product.
        assertTrue(detail instanceof ProductContentActivity);
        ProductHost.tap(detail, "ll_buy_time");
        return detail;
    }

    /**
     * The qualifiers give a phone-sized screen, so the buy button is laid out with a real height,
     * which the test checks before tapping it.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void buyingPaysFromTheBalanceWithTheRedPocketAndOpensTheHolding() throws Exception {
        Activity buy = ProductHost.follow(buyButton("13800138001", "abc12345"), ProductBuyActivity.class);
        ProductHost.type(buy, "ed_buy_money", "500");
        // 500 is below the product's minimum, so the buy page shows its "不能低于" warning.
        assertTrue(Host.texts(buy).toString(), Host.texts(buy).stream().anyMatch(t -> t.contains("不能低于")));
        ProductHost.type(buy, "ed_buy_money", "3000");
        List<String> texts = Host.texts(buy);
        // Both figures agree with 90 days at 8%: 3000 × 90/365 = 739.73 annualised, and 739.73 ×
        // 8% = 59.18 interest.
        assertTrue(texts.toString(), texts.contains("预期利息 59.18 元，年化出借额 739.73 元") && texts.contains("投资红包"));
        ProductHost.tap(buy, "check_box");
        // Waits past the 800 ms quick-repeat guard, so the buy tap is not taken as a repeat of the
        // checkbox tap.
        Thread.sleep(900);
        // 立即出借 as a person sees it on a phone: laid out with a height
        assertTrue(buy.findViewById(com.mi.mz_product.R.id.btn_product_buy).getHeight() > 0);
        // The test's end expects 2250.50 left after paying 3000 less the 20 red pocket, that is
        // 2980. So this user's balance began at 5230.50.
        ProductHost.tap(buy, "btn_product_buy");

        Activity sms = ProductHost.follow(buy, SendDealSMSActivity.class);
        // The code the server issued for this screen, read from the server rather than from the
        // UI.
        String code = ProductHost.smsCode(server, sms);
        // A wrong code that differs only in its last digit, raised by one with wrap-around: a code
        // ending in 7 ends in 8, one ending in 9 ends in 0. This relies on six digits, as
        // substring(0, 5) and charAt(5) require.
        ProductHost.pressKeys(sms, code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10));
        // Advances the clock so the server's answer and its toast arrive before the check.
        Host.advance(3000);
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        ProductHost.pressKeys(sms, code);
        Host.advance(3000);

        // The right code was accepted, so the SMS screen must have started the result page.
        Activity result = ProductHost.follow(sms, ProductBuyResultActivity.class);
        Host.advance(500); // the result page asks for the order's state on its timer
        texts = Host.texts(result);
        assertTrue(texts.toString(), texts.containsAll(List.of("出借成功", "季季盈 90天", "3000.00", "投资红包")));
        ProductHost.tapText(result, "查看资产详情");
        Host.idle(300);
        // Only the started intent is read; the holding screen is not run, and it is checked by its
        // class name as a string.
        Intent holding = shadowOf(app).getNextStartedActivity();
        assertEquals("com.mi.mz_assets.ui.MyMeansDetailActivity", holding.getComponent().getClassName());

        // one model with the OLD screens: the balance paid 3000 less the 20 red pocket
        assertEquals("2250.50", ProductHost.answer(server, "13800138001", "abc12345", "assets/my.json")
                .getAsJsonObject("myAssetsVo").getAsJsonObject("accountBalanceBo").get("balance").getAsString());
    }

    @Test
    public void tappingAPocketsRowChoosesItForTheBuy() throws Exception {
        Activity buy = ProductHost.follow(buyButton("13800138001", "abc12345"), ProductBuyActivity.class);
        ProductHost.type(buy, "ed_buy_money", "6000");
        // Opens the pocket chooser for the 6000 amount.
        ProductHost.tap(buy, "buy_red_ll");
        Activity chooser = ProductHost.follow(buy, ChooseRedActivity.class);
        SecurityHost.scrollToRow(chooser, "加息券");
        ProductHost.tapText(chooser, "加息券"); // a person taps the row's content
        // The chooser answers with result code 10001 and the chosen pocket's id.
        assertEquals(10001, shadowOf(chooser).getResultCode());
        assertEquals("50002", shadowOf(chooser).getResultIntent().getStringExtra("id"));
        // The chooser's result is handed to the buy screen by hand, with its code and data, as the
        // system would when the chooser finishes.
        shadowOf(buy).receiveResult(new Intent(buy, ChooseRedActivity.class), 10001, shadowOf(chooser).getResultIntent());
        Host.idle(300);
        assertTrue(Host.texts(buy).toString(), Host.texts(buy).contains("加息券"));
    }

    @Test
    public void lendingBeyondTheAuthorizationAsksTheCustodyBankFirst() throws Exception {
        // Cancels this user's custody authorization first, so a 3000 buy exceeds it and the
        // custody bank's page opens instead of the SMS screen.
        ProductHost.answer(server, "13800138001", "abc12345", "custody/cancel_auth.json"); // as the deposit info screen does
        Activity buy = ProductHost.follow(buyButton("13800138001", "abc12345"), ProductBuyActivity.class);
        ProductHost.type(buy, "ed_buy_money", "3000");
        ProductHost.tap(buy, "check_box");
        Thread.sleep(900);
        ProductHost.tap(buy, "btn_product_buy");
        Activity page = AssetsHost.followNew(buy);
        String url = page.getIntent().getStringExtra("web_url");
        // Next, the greedy ".*" removes everything up to the last "returnUrl=". The decoded
        // remainder is the return address, and the bank's page must lead there.
        assertTrue(url, url.contains("/h5/custody_authorize.html?requestId="));
        // the custody bank's page returns to the address the order gave, its request filled in
        assertTrue(AssetsHost.pageGoesTo(page, java.net.URLDecoder.decode(url.replaceFirst(".*returnUrl=", ""), "UTF-8")));
        Activity result = AssetsHost.followNew(page);
        assertTrue(result instanceof com.mi.mz_money.ui.AuthorizationResultActivity);
        Host.advance(500);
        // The result page shows the authorized amount and an expiry one year from today.
        assertTrue(Host.texts(result).toString(), Host.texts(result).containsAll(
                List.of("授权成功", "3,000.00元", java.time.LocalDate.now().plusYears(1).toString())));
        // Closing the result goes back to the buy screen. Its buy button now reaches the SMS
        // screen, since the authorization covers 3000.
        ProductHost.tapText(result, "完成");
        Thread.sleep(900);
        ProductHost.tap(buy, "btn_product_buy");
        ProductHost.follow(buy, SendDealSMSActivity.class);
    }

    @Test
    public void aUserWithoutACustodyAccountIsSentToOpenOne() throws Exception {
        // 13900139002 has no custody account, so the buy row starts DepositActivity rather than
        // the buy screen.
        Activity detail = buyButton("13900139002", "test6789");
        Host.idle(300);
        Intent next = shadowOf(app).getNextStartedActivity();
        // A missing start is mapped to null, so it fails the equality with a message rather than
        // throwing.
        assertEquals("com.mi.mz_money.ui.DepositActivity", next == null ? null : next.getComponent().getClassName());
    }
}
