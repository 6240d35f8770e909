/*
 * Checks the old profit calculators against figures the server computes. The rising product's
 * calculator and the equal-instalment calculator are each reached from a product's detail screen
 * on the Products tab. The server is started inside the test, and ProductHost.prepare must run
 * with it before the tab opens; tearDown stops it.
 */
package com.mz.mi.ui.activity.deal;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.mz.mi.host.Host;
import com.mz.mi.host.ProductHost;
import com.mz.mi.server.StandInServer;
import com.mz.mi.ui.activity.product.ProductContentActivity;
import com.mz.mi.ui.activity.product.ProductMonthupActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The profit calculators (OLD), opened from the product details: the server computes from rate, days and amount. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
    private StandInServer server;
    /**
     * One Application is shared by prepare and productsTab, so the tab runs against the server
     * that prepare set up.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Scrolls the tab until the product name is on screen, taps it, and returns the detail screen
     * of the class the caller expects.
     */
    private Activity detail(Activity tab, String name, Class<? extends Activity> screen) throws Exception {
        ProductHost.scrollTo(tab, name);
        ProductHost.tapText(tab, name);
        return ProductHost.follow(tab, screen);
    }

    @Test
    public void theCalculatorsComputeFromTheProductsRatesAndTheAmount() throws Exception {
        server = StandInServer.start(0);
        ProductHost.prepare(app, server);
        Activity tab = ProductHost.productsTab(app);

        // a rising product: 6% to 9% in 30-day steps up to 360 days; the most is 9% for 360 days
        Activity rising = detail(tab, "步步升 360天", ProductMonthupActivity.class);
        ProductHost.tap(rising, "btn_calculator");
        Activity calc = ProductHost.follow(rising, MonthUpCalculateActivity.class);
        // Before any amount is typed the most expected profit shows as 0.00.
        assertTrue(Host.texts(calc).contains("持有最高预期收益0.00元"));
        ProductHost.type(calc, "et_month_up_calc", "10000");
        // The 900 ms pause keeps the calculate tap apart from the taps just before it.
        Thread.sleep(900);
        ProductHost.tap(calc, "btn_calculator");
        List<String> texts = Host.texts(calc);
        // 887.67 is 10,000 × 9% × 360 / 365 = 887.671, the most for holding all 360 days; 49.32
        // matches 10,000 × 6% × 30 / 365 = 49.315, the first 30-day step.
        assertTrue(texts.toString(), texts.contains("持有最高预期收益887.67元") && texts.contains("6.27%") && texts.contains("49.32"));

        // equal instalments: 12000 at 9.5% a year over 12 months
        Thread.sleep(900);
        Activity instalments = detail(tab, "安心贷 12期", ProductContentActivity.class);
        ProductHost.tap(instalments, "btn_calculator");
        Activity same = ProductHost.follow(instalments, SameProfitCalculateActivity.class);
        ProductHost.type(same, "same_calculator_et_money", "12000");
        ProductHost.tap(same, "same_calculator_btn_calc");
        texts = Host.texts(same);
        // With r = 9.5% / 12, 12,000 × r × (1+r)^12 / ((1+r)^12 − 1) gives 1,052.20 a month, and
        // 12 unrounded payments less the 12,000 principal give 626.43.
        assertTrue(texts.toString(), texts.contains("每月回款1,052.20元") && texts.contains("预期收益626.43元"));
    }
}
