/*
 * Tests the NEW red-pocket screens reached by routes under a logged-in user: the pocket list, the
 * products a pocket can be used on, code exchange and giving. routed() picks up each screen a
 * route or button started and waits for it to load. Exchange attempts run through the list's
 * dialog one after another, so the server's record of used codes decides the last answer. The
 * giving test starts the phone screen directly with extras, then logs in as the friend to see the
 * pocket arrive.
 */
package com.mi.mz_assets.ui;

import static com.mz.mi.host.SecurityHost.dialogShows;
import static com.mz.mi.host.SecurityHost.rowWith;
import static com.mz.mi.host.SecurityHost.tabCount;
import static com.mz.mi.host.SecurityHost.tap;
import static com.mz.mi.host.SecurityHost.tapOnDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.mi.mz_product.ui.RedPocketProductActivity;
import com.mz.mi.R;
import com.mz.mi.host.HomeHost;
import com.mz.mi.host.Host;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** NEW red pockets: /assets/red, a pocket's products (/product/red), exchange, giving. */
@RunWith(RobolectricTestRunner.class)
public class RedPocketsNewTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        app = RuntimeEnvironment.getApplication();
        HomeHost.pointNewVersionAt(server);
        Host.logInNew(server, "13800138001", "abc12345");
    }

    @After
    public void tearDown() {
        SecurityHost.newHostReleased(app);
        server.stop();
    }

    /**
     * Screens started through routes or row buttons arrive after an idle. The longer idle
     * afterwards lets the new screen's list load from the server.
     */
    private Activity routed() throws Exception {
        Host.idle(300); // ARouter hands the start to the main thread
        Activity next = Host.start(shadowOf(app).getNextStartedActivity());
        Host.idle(800);
        return next;
    }

    @Test
    public void theRedRouteListsThePocketsTheirProductsAndAnExchangedOne() throws Exception {
        Navigator.getInstance().goRedPage(app);
        Activity pockets = routed();
        assertTrue(pockets instanceof RedPocketsActivity);
        List<String> texts = Host.texts(pockets);
        assertTrue(texts.toString(), texts.contains("好友红包"));
        // The usable tab's count is taken before any exchange, so the final check can expect
        // exactly one more pocket.
        int usable = tabCount(pockets, "可用红包");

        // Finds the list row showing the friend pocket and clicks the state button inside that
        // row, which opens the products that pocket can be used on.
        rowWith(pockets.getWindow().getDecorView(), "好友红包").findViewById(R.id.btn_red_pocket_state).performClick();
        Activity products = routed();
        assertTrue(products instanceof RedPocketProductActivity);
        texts = Host.texts(products);
        assertTrue(texts.toString(), texts.containsAll(List.of("已筛选出可使用50元红包的产品", "季季盈 90天", "年年盈 365天")));
        // The products screen is filtered by the pocket, so a product it cannot be used on is left
        // out.
        assertFalse(texts.contains("灵活计划 30天"));

        // Each row holds the code to type and the toast expected. The valid code comes before its
        // repeat, so the first use succeeds and the second is refused as used; the order must
        // stay.
        String[][] tries = {{"", "兑换码不能为空！"}, {"NOPE", "兑换码不存在，请核对后再试"},
                {"MZ2026JX", "哇，恭喜你获得了兑换加息券"}, {"MZ2026JX", "该兑换码已被使用"}};
        for (String[] attempt : tries) {
            // Each attempt reopens the exchange dialog and writes into that newest dialog's field,
            // so no text is left over from the last attempt.
            tap(pockets, "btn_red_pocket_exchange");
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_exchange_code)).setText(attempt[0]);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_exchange).performClick();
            Host.idle(800);
            assertEquals(attempt[1], ShadowToast.getTextOfLatestToast());
        }
        // The exchanged coupon joins the list without the screen being reopened.
        assertTrue(Host.texts(pockets).contains("兑换加息券"));
        assertEquals(usable + 1, tabCount(pockets, "可用红包"));
    }

    @Test
    public void aGivablePocketIsListedForGivingAndGoesToTheFriend() throws Exception {
        Navigator.getInstance().goRedPage(app);
        Activity pockets = routed();
        tap(pockets, "btn_red_pocket_give");
        // The give button starts the giving list, which is followed from the pocket list.
        Activity give = Host.follow(pockets);
        Host.idle(800);
        List<String> texts = Host.texts(give);
        assertTrue(texts.toString(), texts.contains("好友红包"));
        // Only pockets that can be given are listed; the coupon the account also holds is left
        // out.
        assertFalse(texts.contains("加息券"));

        // the share panel the give button opens (share template, the home area's) has no way on to
        // RedGivePhoneActivity in the NEW code: it is started with the extras the OLD share screen hands it
        Activity phone = Host.start(new Intent(app, RedGivePhoneActivity.class).putExtra("redCount", "1")
                .putExtra("donationRule", "赠送后不可撤回").putExtra("donationBonusId", "50004"));
        EditText mobile = phone.findViewById(R.id.red_give_phone_et);
        mobile.setText("13700137000");
        tap(phone, "red_give_phone_btn");
        tapOnDialog("确定");
        // An unregistered mobile is refused after the confirm dialog, with a dialog explaining
        // that the friend must register first.
        assertTrue(dialogShows("您的好友13700137000还未注册，邀请TA注册后才能收到优惠券"));
        mobile.setText("13900139002");
        tap(phone, "red_give_phone_btn");
        tapOnDialog("确定");
        // A registered mobile receives the pocket, and the toast shows that mobile with its middle
        // digits masked.
        assertEquals("已成功赠送1张优惠券给139****9002", ShadowToast.getTextOfLatestToast());

        // Logging in as the friend and reopening the list shows the given pocket on that account.
        Host.logInNew(server, "13900139002", "test6789");
        Navigator.getInstance().goRedPage(app);
        assertTrue(Host.texts(routed()).contains("好友红包"));
    }
}
