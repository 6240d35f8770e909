/*
 * Robolectric tests for the balance, top-up, withdrawal, bank card and custody account screens,
 * reached through Navigator or ARouter routes against a local server. Each test logs a user in;
 * users without or with an outdated custody account use their own log-ins. Actions that go through
 * the custody bank open a web page. bankPageReturns makes that page go to its decoded returnUrl,
 * the result screen that address names opens, and the test checks it and then the balance or card
 * list.
 */
package com.mi.mz_money.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.mi.mz_money.R;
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
import org.robolectric.shadows.ShadowDialog;

/** The NEW money screens from their routes, on the same model as the OLD ones. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MoneyTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // Logs in through AssetsHost, the money screens' helper, instead of the general Host one.
        AssetsHost.logInNew(server, "13800138001", "abc12345");
        // one app process per test class: a custody dialog another test left open (Robolectric destroys none) is gone
        com.mz.mi.common_base.helper.Config.isStartDepositAct = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each call opens a new balance screen, so its figures reflect the server's state at that
     * moment.
     */
    private Activity balance() throws Exception {
        Navigator.getInstance().toAccountBalance(app);
        Activity balance = AssetsHost.followNew();
        assertTrue(balance instanceof AccountBalanceActivity);
        return balance;
    }

    @Test
    public void theBalanceOpensTheRecords() throws Exception {
        Activity balance = balance();
        assertTrue(Host.texts(balance).contains("5,230.50"));
        Activity records = AssetsHost.tap(balance, "look_record_tv");
        assertTrue(records instanceof AccountRecordActivity);
        // The record list must show the product, a debit and the running balance together.
        assertTrue(Host.texts(records).toString(), Host.texts(records).containsAll(List.of("季季盈 90天", "-10,000.00", "余额:5,230.50")));
    }

    @Test
    public void aTopUpThroughTheCustodyPageRaisesTheBalance() throws Exception {
        Activity recharge = AssetsHost.tap(balance(), "balance_id_btn_charge");
        assertTrue(recharge instanceof RechargeActivity);
        assertTrue(Host.texts(recharge).contains("工商银行"));
        EditText amount = recharge.findViewById(R.id.edit_money);
        assertFalse(recharge.findViewById(R.id.commit_recharge_btn).isEnabled()); // no amount: nothing to send
        amount.setText("150.5");
        Activity bankPage = AssetsHost.tap(recharge, "commit_recharge_btn");
        String page = bankPage.getIntent().getStringExtra("web_url");
        // The server's page address carries the trade number of this top-up.
        assertTrue(page, page.startsWith("http://127.0.0.1:" + server.port() + "/h5/custody_recharge.html?tradeNo="));
        // Keeps only the digits after tradeNo=, e.g. "...html?tradeNo=123&x=1" gives "123"; with
        // no match the whole address comes back unchanged.
        String tradeNo = page.replaceFirst(".*tradeNo=(\\d+).*", "$1");

        // the bank's page returns to the address the server gave it
        assertTrue(AssetsHost.pageGoesTo(bankPage, "mzlicai://deposit_recharge?tradeNo=" + tradeNo));
        // The deep link opens the top-up result screen for that trade.
        Activity result = AssetsHost.followNew(bankPage);
        assertTrue(result instanceof RechargeResultActivity);
        Host.advance(500);
        assertTrue(Host.texts(result).toString(), Host.texts(result).containsAll(List.of("充值成功", "150.50元", tradeNo)));
        // 5,230.50 plus 150.50 gives 5,381.00.
        assertTrue(Host.texts(balance()).contains("5,381.00"));
    }

    @Test
    public void aWithdrawalThroughTheCustodyPageLowersTheBalance() throws Exception {
        Activity withdrawal = AssetsHost.tap(balance(), "balance_withdrawal_btn");
        assertTrue(withdrawal instanceof WithdrawalActivity);
        assertTrue(Host.texts(withdrawal).toString(), Host.texts(withdrawal).contains("工商银行(尾号3445)"));
        AssetsHost.tap(withdrawal, "account_withdrawal_desc_iv");
        assertTrue(AssetsHost.dialogShows("提现资金由存管银行划转至您的银行卡，T+1个工作日到账，节假日顺延。"));
        EditText amount = withdrawal.findViewById(R.id.account_withdrawal_et);
        // 6000 is above the 5,230.50 balance, so the screen shows the limit text and disables the
        // button.
        amount.setText("6000");
        assertTrue(Host.texts(withdrawal).contains("金额已超过最多可提现金额")); // over the balance: the code refuses
        assertFalse(withdrawal.findViewById(R.id.account_withdrawal_btn).isEnabled());

        amount.setText("1000");
        Activity bankPage = AssetsHost.tap(withdrawal, "account_withdrawal_btn");
        String page = bankPage.getIntent().getStringExtra("web_url");
        // The withdrawal's page names its trade orderNumber, not tradeNo.
        String tradeNo = page.replaceFirst(".*orderNumber=(\\d+).*", "$1");
        // The returnUrl parameter is the URL-encoded deep link and ends the address, which
        // bankPageReturns relies on.
        assertTrue(page, page.endsWith("returnUrl=mzlicai%3A%2F%2Fdeposit_withdrawal%3FtradeNo%3D" + tradeNo));
        assertTrue(AssetsHost.pageGoesTo(bankPage, "mzlicai://deposit_withdrawal?tradeNo=" + tradeNo));
        Activity result = AssetsHost.followNew(bankPage);
        assertTrue(result instanceof WithdrawalResultActivity);
        Host.advance(500);
        assertTrue(Host.texts(result).toString(), Host.texts(result).containsAll(List.of("1,000.00元", "工商银行(3445)")));
        // 5,230.50 minus 1,000 gives 4,230.50.
        assertTrue(Host.texts(balance()).contains("4,230.50"));
    }

    /** The custody bank's page returns to the address the server gave it; the app opens the result screen it names. */
    private Activity bankPageReturns(Activity page) throws Exception {
        String url = page.getIntent().getStringExtra("web_url");
        String back = java.net.URLDecoder.decode(url.replaceFirst(".*returnUrl=", ""), "UTF-8");
        assertTrue(AssetsHost.pageGoesTo(page, back));
        Activity result = AssetsHost.followNew(page);
        Host.advance(500);
        return result;
    }

    private Activity bankCards() throws Exception {
        Navigator.getInstance().toBankCard(app);
        Activity bank = AssetsHost.followNew();
        assertTrue(bank instanceof BankActivity);
        return bank;
    }

    @Test
    public void aCardUnboundAndAnotherBoundOnTheCustodyPages() throws Exception {
        Activity bank = bankCards();
        assertTrue(Host.texts(bank).containsAll(List.of("工商银行 储蓄卡", "3445")));
        // Dropping the card opens the bank page, whose return leads to the unbind result.
        Activity dropped = bankPageReturns(AssetsHost.tap(bank, "drop_card"));
        assertTrue(dropped instanceof DropCardResultActivity);
        assertTrue(Host.texts(dropped).toString(), Host.texts(dropped).contains("您已成功将工商银行(3445)的卡进行解绑"));
        // A freshly opened card list no longer shows the card's last digits.
        assertFalse(Host.texts(bankCards()).contains("3445"));

        // With no card bound, the empty row starts the binding through another bank page.
        Activity added = bankPageReturns(AssetsHost.tap(bankCards(), "ll_no_bind_bank"));
        assertTrue(added instanceof AddCardResultActivity);
        assertTrue(Host.texts(added).toString(), Host.texts(added).containsAll(List.of("绑定成功", "138****8001")));
        assertTrue(Host.texts(bankCards()).contains("招商银行 储蓄卡"));
    }

    @Test
    public void theReservedMobileIsChangedOnTheCustodyPage() throws Exception {
        Activity bank = bankCards();
        AssetsHost.tap(bank, "tv_change_phone");
        // The confirmation dialog leads to the custody page, which the next line takes from the
        // bank screen.
        AssetsHost.tapDialogText("继续更换");
        Activity result = bankPageReturns(AssetsHost.followNew(bank));
        assertTrue(result instanceof ChangeMobileResultActivity);
        // the card's reserved 137 number is now the user's mobile
        assertTrue(Host.texts(result).toString(), Host.texts(result).containsAll(List.of("更换成功", "138****8001", "工商银行(3445)")));
    }

    /** Picks a picture for that slot from the gallery (an outside app); an empty one when asked. */
    private void pick(Activity change, String slot, boolean empty) throws Exception {
        Thread.sleep(900); // the screen ignores a second tap within 800 ms
        // Resolves the slot's view id from its resource name.
        change.findViewById(change.getResources().getIdentifier(slot, "id", change.getPackageName())).performClick();
        Host.idle(300);
        android.app.Dialog chooser = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Chooses the gallery option in the picture dialog, which starts the outside app.
        chooser.findViewById(R.id.btn_choose_pic).performClick();
        Host.idle(300);
        java.io.File picture = java.io.File.createTempFile("card", ".jpg");
        if (!empty) {
            // A few bytes make the file non-empty; with empty set, the file keeps zero length.
            java.nio.file.Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(change);
        shadow.getNextStartedActivity(); // the gallery's, answered here
        // Answers the request for a picture with the temp file's address.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(picture)));
    }

    /** Photographs the new card, agrees and sends the change; the custody page returns to its progress. */
    private Activity changeCard(Activity bank, boolean emptyBack) throws Exception {
        Activity change = AssetsHost.tap(bank, "change_bank_status_ll");
        assertTrue(change instanceof ChangeBankActivity);
        // Closes the notice dialog the change screen shows on opening.
        AssetsHost.tapDialogText("我知道了");
        pick(change, "ll_change_bank_1", false);
        assertFalse(change.findViewById(R.id.next).isEnabled()); // the back is still missing
        pick(change, "ll_change_bank_2", emptyBack);
        // The next tap also falls under the 800 ms guard.
        Thread.sleep(900);
        return bankPageReturns(AssetsHost.tap(change, "next"));
    }

    @Test
    public void aNewCardPhotographedReplacesTheOldOnceReviewed() throws Exception {
        Activity result = changeCard(bankCards(), false);
        assertTrue(result instanceof ChangeBankResultActivity);
        // The result names the new card by bank and last four digits.
        assertTrue(Host.texts(result).toString(), Host.texts(result).stream().anyMatch(t -> t.endsWith("新卡为建设银行(尾号0002)")));
        assertTrue(Host.texts(result).contains("银行卡更换成功"));
        List<String> cards = Host.texts(bankCards());
        // After the review, the list shows the new card and the change option, and no longer the
        // old card.
        assertTrue(cards.toString(), cards.containsAll(List.of("建设银行 储蓄卡", "更换银行卡")) && !cards.contains("工商银行 储蓄卡"));
    }

    @Test
    public void aCardPhotoThatCannotBeReadFailsTheReviewAndCanBeSentAgain() throws Exception {
        // An empty back photo makes the review fail, with a resend button.
        Activity result = changeCard(bankCards(), true);
        assertTrue(Host.texts(result).toString(), Host.texts(result).containsAll(List.of("银行卡更换失败", "银行卡照片无法识别，请重新上传", "重新提交")));
        List<String> cards = Host.texts(bankCards());
        // The old card stays, with the progress link and the failed state.
        assertTrue(cards.toString(), cards.containsAll(List.of("工商银行 储蓄卡", "查看换卡进度", "审核失败")));
        assertTrue(AssetsHost.tap(result, "result_btn") instanceof ChangeBankActivity);
    }

    @Test
    public void withoutACustodyAccountTheBalanceLeadsToItsOpening() throws Exception {
        // This user has no custody account, so top-up leads to the account opening instead of the
        // recharge screen.
        AssetsHost.logInNew(server, "13900139002", "test6789");
        Activity deposit = AssetsHost.tap(balance(), "balance_id_btn_charge");
        assertTrue(deposit instanceof DepositActivity);
        Activity form = AssetsHost.tap(deposit, "open_by_siye_btn");
        assertTrue(form instanceof OpenDepositActivity);
        ((EditText) form.findViewById(R.id.et_name)).setText("李四");
        EditText idCard = form.findViewById(R.id.et_card);
        idCard.setText("11010119920101123"); // one digit short: the code keeps the button off
        assertFalse(form.findViewById(R.id.btn_next).isEnabled());
        // a number the server refuses: the form stays, without its loading dialog
        idCard.setText("11010119920101123Y");
        form.findViewById(R.id.btn_next).performClick();
        Host.idle(800);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        idCard.setText("110101199201011234");
        // A valid eighteen-digit number goes on to the custody bank's page.
        Activity result = bankPageReturns(AssetsHost.tap(form, "btn_next"));
        assertTrue(result instanceof DepositResultActivity);
        assertTrue(Host.texts(result).toString(), Host.texts(result).containsAll(List.of("开通存管成功", "李**")));
        // opened: top-up no longer asks for the custody account
        assertFalse(AssetsHost.tap(balance(), "balance_id_btn_charge") instanceof DepositActivity);
    }

    @Test
    public void anAccountOpenedBeforeTheBanksUpgradeIsActivatedAgain() throws Exception {
        // This user's account predates the bank's upgrade, so the custody screen offers activation
        // instead of opening.
        AssetsHost.logInNew(server, "13600136003", "act12345");
        Activity deposit = AssetsHost.tap(balance(), "balance_id_btn_charge");
        assertTrue(deposit instanceof DepositActivity);
        assertTrue(Host.texts(deposit).contains("马上激活"));
        Activity result = bankPageReturns(AssetsHost.tap(deposit, "open_by_siye_btn"));
        assertTrue(result instanceof DepositResultActivity);
        assertTrue(Host.texts(result).toString(), Host.texts(result).containsAll(List.of("激活存管成功", "赵**")));
        assertFalse(AssetsHost.tap(balance(), "balance_id_btn_charge") instanceof DepositActivity);
    }

    @Test
    public void theCustodyAccountShowsItsAuthorizationWhichCanBeCancelled() throws Exception {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/money/deposit/info").navigation(app);
        Activity info = AssetsHost.followNew();
        assertTrue(info instanceof DepositInfoActivity);
        assertTrue(Host.texts(info).toString(), Host.texts(info).containsAll(List.of("王**", "HF10001", "50,000.00元", "2027年12月31日")));
        // Cancelling asks for confirmation; after it, the time row hides while the amount and end
        // time rows stay shown.
        AssetsHost.tap(info, "deposit_cancel_btn");
        AssetsHost.tapDialogText("取消授权");
        assertFalse(info.findViewById(R.id.deposit_info_time_ll).isShown());
        assertTrue(info.findViewById(R.id.irl_auth_amount).isShown() && info.findViewById(R.id.irl_auth_end_time).isShown());

        // again: no authorization now, the holder only
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/money/deposit/info").navigation(app);
        info = AssetsHost.followNew();
        // Reopened, the screen shows only the holder's data, without the authorization amount.
        assertTrue(Host.texts(info).containsAll(List.of("王**", "HF10001")));
        assertFalse(Host.texts(info).contains("50,000.00元"));
    }

    @Test
    public void theCheckstandErrorRouteShowsTheCauseAndCloses() throws Exception {
        // The message extra is shown after the "可能原因：" label.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/money/checkstand/error")
                .withString("message", "银行卡余额不足").navigation(app);
        Activity error = AssetsHost.followNew();
        assertTrue(error instanceof CheckStandErrorAct);
        assertTrue(Host.texts(error).contains("可能原因：银行卡余额不足"));
        AssetsHost.tap(error, "error_btn");
        assertTrue(error.isFinishing());
    }
}
