/*
 * Robolectric tests of the old Products tab against a local server. ProductHost.prepare configures
 * the app, productsTab opens the tab, and an item is reached with scrollTo and then tapText;
 * follow then returns the started activity, checked against its class. The first test walks the
 * sold-out and repaid lists, a product's detail with its embedded pages, and the project page's
 * JavaScript bridge. The second seeds two buys of a rising product and checks its rate range and
 * masked buyers. The recursive web helper finds an embedded web view by the address it last
 * loaded.
 */
package com.mz.mi.ui.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.mz.mi.host.Host;
import com.mz.mi.host.ProductHost;
import com.mz.mi.server.StandInServer;
import com.mz.mi.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The Products tab (OLD): market, sold-out/repaid lists, product detail with its web tabs, a rising product and its buyers. */
@RunWith(RobolectricTestRunner.class)
public class ProductMarketTest {
    /**
     * Each test assigns this before anything else, and tearDown stops it.
     */
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theMarketOpensTheSoldOutAndRepaidListsAndAProductsDetail() throws Exception {
        server = StandInServer.start(0);
        // prepare runs before logIn, so the login goes to this server.
        ProductHost.prepare(app, server);
        ProductHost.logIn(app, server, "13800138001", "abc12345");
        Activity tab = ProductHost.productsTab(app);
        // Scrolling first brings the row on screen before the tap.
        ProductHost.scrollTo(tab, "已售罄 2 个，已兑付 1 个，点击查看");
        ProductHost.tapText(tab, "已售罄 2 个，已兑付 1 个，点击查看");
        Activity list = ProductHost.follow(tab, ProductSonListActivity.class);
        List<String> texts = Host.texts(list);
        // The sold-out tab lists these two products and not the example product.
        assertTrue(texts.toString(), texts.contains("双月盈 60天") && texts.contains("月月盈 30天"));
        assertFalse(texts.toString(), texts.contains("示例中心 稳盈30天"));
        // This tab switches the list to repaid products, which drops the sold-out ones.
        ProductHost.tap(list, "rl_honour_tab");
        texts = Host.texts(list);
        assertTrue(texts.toString(), texts.contains("半年盈 180天") && !texts.contains("双月盈 60天"));

        ProductHost.scrollTo(tab, "季季盈 90天");
        ProductHost.tapText(tab, "季季盈 90天");
        Activity detail = ProductHost.follow(tab, ProductContentActivity.class);
        texts = Host.texts(detail);
        // The old detail labels the buyers as investment records, with a count of one.
        assertTrue(texts.toString(), texts.contains("剩余金额750,000.00元") && texts.contains("投资记录(1人)"));
        // the list of its activity (加息0.5%) is as tall as its row
        assertTrue(detail.findViewById(com.mz.mi.R.id.product_activity_list).getLayoutParams().height > 0);
        List<String> pages = ProductHost.pages(detail.getWindow().getDecorView(), new ArrayList<>());
        String base = "http://127.0.0.1:" + server.port() + "/h5/product/";
        String key = AppUtils.getUserKey(app);
        // In the old version the user key comes before the serial in each page's query, and the
        // detail page adds category=0.
        assertTrue(pages.toString(), pages.contains(base + "project.html?userKey=" + key + "&serial=MC20261202"));
        assertTrue(pages.toString(), pages.contains(base + "detail.html?userKey=" + key + "&serial=MC20261202&category=0"));
        // the project page asks for the user through its bridge; a page from elsewhere gets nothing
        WebView project = web(detail.getWindow().getDecorView(), "project.html");
        Object bridge = shadowOf(project).getJavascriptInterface("partnerAndroid");
        ReflectionHelpers.callInstanceMethod(bridge, "userInfo", ReflectionHelpers.ClassParameter.from(String.class, "cb"));
        Host.idle(200);
        assertTrue(shadowOf(project).getLastLoadedUrl(), shadowOf(project).getLastLoadedUrl().contains("\"userKey\":\"" + key + "\""));
        project.loadUrl("http://partner.example/page.html");
        ReflectionHelpers.callInstanceMethod(bridge, "userInfo", ReflectionHelpers.ClassParameter.from(String.class, "cb"));
        Host.idle(200);
        assertEquals("http://partner.example/page.html", shadowOf(project).getLastLoadedUrl());
    }

    /** The web view under the view whose page address holds the given part. */
    private static WebView web(View view, String part) {
        // Depth-first: the view itself is checked before its children, and the first match in
        // child order is returned.
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl().contains(part)) return (WebView) view;
        // The instanceof test in the loop condition makes a plain view end the search at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = web(((ViewGroup) view).getChildAt(i), part);
            if (found != null) return found;
        }
        // null means no web view under this view loaded a matching address.
        return null;
    }

    @Test
    public void aRisingProductShowsItsRateStepsAndItsBuyersMasked() throws Exception {
        // The same two buys as in the new-version test, with ids 39001 and 39002.
        server = ProductHost.server(d -> {
            for (String[] buy : new String[][]{{"10001", "3000", "2026-12-10 10:00:00"}, {"10002", "1000", "2026-12-11 11:00:00"}}) {
                JsonObject rec = new JsonObject();
                rec.addProperty("id", "3900" + buy[0].charAt(4));
                rec.addProperty("userId", buy[0]);
                rec.addProperty("type", "BUY");
                rec.addProperty("serial", "MU20261201");
                rec.addProperty("amount", Double.parseDouble(buy[1]));
                rec.addProperty("finishTime", buy[2]);
                d.getAsJsonArray("records").add(rec);
            }
        });
        ProductHost.prepare(app, server);
        Activity tab = ProductHost.productsTab(app);
        ProductHost.scrollTo(tab, "步步升 360天");
        ProductHost.tapText(tab, "步步升 360天");
        // A rising product opens ProductMonthupActivity, not the regular detail screen.
        Activity rising = ProductHost.follow(tab, ProductMonthupActivity.class);
        assertTrue(Host.texts(rising).toString(), Host.texts(rising).containsAll(List.of("6.00%~9.00%", "2人")));
        ProductHost.tap(rising, "product_content_stream_ll");
        Activity buyers = ProductHost.follow(rising, ProductStreamActivity.class);
        List<String> texts = Host.texts(buyers);
        // newest first
        assertTrue(texts.toString(), texts.indexOf("139****9002") >= 0 && texts.indexOf("138****8001") > texts.indexOf("139****9002"));
    }
}
