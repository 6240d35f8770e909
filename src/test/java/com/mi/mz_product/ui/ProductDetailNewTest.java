/*
 * Robolectric tests that drive the new-version product screens against a local server: each test
 * first calls signIn, then routes to a product through Navigator and reads the texts of the
 * activity the route opened. The first test checks a regular product's figures, the address of its
 * embedded project page and two calculators: the in-page dialog and the equal-instalment screen.
 * The second seeds two buys of a rising product, then checks its rate range, its masked buyer
 * list, its own calculator and the month-by-month profit help for an existing holding.
 */
package com.mi.mz_product.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mz.mi.R;
import com.mz.mi.host.HomeHost;
import com.mz.mi.host.Host;
import com.mz.mi.host.ProductHost;
import com.mz.mi.router.Navigator;
import com.mz.mi.server.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** NEW product detail (/product/normal, /product/monthup, buyers, /product/will/profit) and its calculators. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailNewTest {
    /**
     * Assigned only in signIn, not in a setup method, so every test must call signIn before
     * tearDown can stop the server.
     */
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The server is stored before the host is pointed at it and the login runs, so tearDown still
     * has it to stop when the login throws.
     */
    private void signIn(StandInServer s) throws Exception {
        server = s;
        HomeHost.pointNewVersionAt(server);
        Host.logInNew(server, "13800138001", "abc12345");
    }

    @Test
    public void theDetailShowsTheProductItsPagesAndItsCalculators() throws Exception {
        // Port 0 lets the server pick a free port, which is why the expected page addresses below
        // are built from server.port().
        signIn(StandInServer.start(0));
        Navigator.getInstance().openProductDetail(app, "MC20261202");
        Activity detail = ProductHost.routed(app);
        List<String> texts = Host.texts(detail);
        // The list's toString is the failure message, so a failed check prints every text the
        // screen held.
        assertTrue(texts.toString(), texts.containsAll(List.of("7.50", "剩余金额750,000.00元", "交易记录(1人)")));
        // the list of its activity (加息0.5%) is as tall as its row
        assertTrue(detail.findViewById(R.id.product_activity_list).getLayoutParams().height > 0);
        String base = "http://127.0.0.1:" + server.port() + "/h5/product/";
        List<String> pages = ProductHost.pages(detail.getWindow().getDecorView(), new ArrayList<>());
        // In the new version the serial is the first query parameter; startsWith allows more
        // parameters to follow it.
        assertTrue(pages.toString(), pages.stream().anyMatch(p -> p.startsWith(base + "project.html?serial=MC20261202")));

        // the calculator dialog: 10000 for 90 days at 7.5% + 0.5%
        ProductHost.tap(detail, "btn_calculator");
        // getLatestDialog returns the dialog that the calculator tap just opened.
        Dialog calculator = ShadowDialog.getLatestDialog();
        // 10000 × 8% × 90 / 365 is about 197.26; the screen is expected to show 197.27.
        assertTrue(((TextView) calculator.findViewById(R.id.cal_id_rate_tv)).getText().toString().equals("197.27元"));
        ((EditText) calculator.findViewById(R.id.cal_id_et)).setText("20000");
        // No tap follows setText, so the result must update from the amount field's change alone;
        // doubling the amount gives 394.53.
        assertTrue(((TextView) calculator.findViewById(R.id.cal_id_rate_tv)).getText().toString().equals("394.53元"));

        // equal instalments: the server's plan for 12000 at 9.5% over 12 months
        Thread.sleep(900);
        Navigator.getInstance().openProductDetail(app, "MC20261205");
        Activity instalments = ProductHost.routed(app);
        ProductHost.tap(instalments, "btn_calculator");
        // follow returns the activity the detail started and checks that it is the
        // equal-instalment calculator.
        Activity same = ProductHost.follow(instalments, SameProfitCalculateActivity.class);
        ProductHost.type(same, "same_calculator_et_money", "12000");
        ProductHost.tap(same, "same_calculator_btn_calc");
        texts = Host.texts(same);
        // With 9.5% a year spread over 12 months, 12 payments of 1,052.20 sum to 12,626.40, which
        // is the 12,000 principal plus the 626.43 of interest up to rounding.
        assertTrue(texts.toString(), texts.contains("每月回款1,052.20元") && texts.contains("预期利息626.43元"));
    }

    @Test
    public void aRisingProductShowsItsStepsItsBuyersAndWhatAHoldingWillEarn() throws Exception {
        // The lambda edits the seed data d, appending two BUY records of the rising product to its
        // records array.
        signIn(ProductHost.server(d -> {
            for (String[] buy : new String[][]{{"10001", "3000", "2026-12-10 10:00:00"}, {"10002", "1000", "2026-12-11 11:00:00"}}) {
                JsonObject rec = new JsonObject();
                // The id is 3900 followed by the fifth character of the user id: 10001 gives 39001
                // and 10002 gives 39002, so the two ids differ.
                rec.addProperty("id", "3900" + buy[0].charAt(4));
                rec.addProperty("userId", buy[0]);
                rec.addProperty("type", "BUY");
                rec.addProperty("serial", "MU20261201");
                // The amount is parsed so the record holds a JSON number, not a string.
                rec.addProperty("amount", Double.parseDouble(buy[1]));
                rec.addProperty("finishTime", buy[2]);
                d.getAsJsonArray("records").add(rec);
            }
        }));
        Navigator.getInstance().openMonthUpProduct(app, "MU20261201");
        Activity rising = ProductHost.routed(app);
        List<String> texts = Host.texts(rising);
        // The buyer count of two comes from the two records seeded above.
        assertTrue(texts.toString(), texts.containsAll(List.of("6.00%~9.00%", "最长可持有12个月，利率随持有时间逐月上升，共12档", "2人")));
        Thread.sleep(900);
        ProductHost.tap(rising, "product_content_stream_ll");
        texts = Host.texts(ProductHost.follow(rising, ProductStreamActivity.class));
        // The later buy must be listed above the earlier one, and both appear with the middle
        // digits of the mobile number replaced by stars.
        assertTrue(texts.toString(), texts.indexOf("139****9002") >= 0 && texts.indexOf("138****8001") > texts.indexOf("139****9002"));

        Thread.sleep(900);
        ProductHost.tap(rising, "btn_calculator");
        Activity calc = ProductHost.follow(rising, MonthUpCalculateActivity.class);
        ProductHost.type(calc, "et_month_up_calc", "10000");
        ProductHost.tap(calc, "btn_calculator");
        texts = Host.texts(calc);
        assertTrue(texts.toString(), texts.containsAll(List.of("持有最高预期利息887.67元", "6.27%", "49.32")));

        // what the user's holding of the closed rising product (3000, holding 20005) will earn: the calculator's steps
        Navigator.getInstance().openProfitHelp(app, "3000", "MU20261001", "20005");
        texts = Host.texts(ProductHost.routed(app));
        // The first month earns 3000 × 6% / 12 = 15.00, matching the low end of the 6.00%~9.00%
        // range.
        assertTrue(texts.toString(), texts.containsAll(List.of("第1个月", "15.00", "第2个月", "6.27%", "第4个月", "17.05")));
    }
}
