/*
 * Shows the user's first bound bank card and sends each card action (add card, change card, change
 * phone, drop card) either to a web cashier page or to the custody-opening flow. Each resume
 * starts three requests: custody info and custody status both write the shared custodyStatus and
 * hfCustodyVo fields, while the card list fills bankCard, the change-record state and the change
 * permission. The click handlers read those fields, so what a tap does depends on which responses
 * have already arrived. Server actions answer with a cashierUrl, which opens in a web page along
 * with return and error deep links.
 */
package com.mi.mz_money.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.btl.lf.image.ImageLoader;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.mi.mz_money.MoneyApi;
import com.mi.mz_money.R;
import com.mi.mz_money.model.BankCard;
import com.mi.mz_money.model.BankCardListEntity;
import com.mi.mz_money.model.CardRecord;
import com.mz.mi.api.Apis;
import com.mz.mi.config.AppConstants;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.utils.StringUtils;
import com.mz.mi.common_base.dialog.AlertDialogBuilder;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.view.guide.Guide;
import com.mz.mi.common_base.view.guide.core.GuideController;
import com.mz.mi.common_base.view.guide.listener.GuideListener;
import com.mz.mi.common_base.view.guide.model.GuidePage;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@Route(path = "/money/bank")
public class BankActivity extends MzBarActivity {
    private LinearLayout noBindLayout, bankLayout;
    private ImageView bankIconView;
    private TextView bankNameView, cardIdView, bankInfoView, changeStatusView, changeBankView;
    /**
     * First card of the most recent non-empty card list, or null until one arrives. An empty list
     * does not reset it. dropCard and the multi-card notice both need it to be non-null.
     */
    private BankCard bankCard;
    /**
     * custodyStatus stays null until a custody response arrives. The add-card, change-phone and
     * change-card paths let a null or empty status through, but dropCard requires exactly "OPEN".
     * hfCustodyVo keeps the raw JSON text and is passed to openCustody.
     */
    private String notAllowReason, custodyStatus, hfCustodyVo;
    /**
     * True when the card list reports a change record whose status is not CHECK_PASS. It decides
     * whether the change row opens the progress page or starts a new change.
     */
    private boolean hasChangeRecord = false;
    /**
     * Id of that pending change record, passed to ChangeBankResultActivity. It stays empty until a
     * record is seen.
     */
    private String recordId = "";
    /**
     * Starts as true, so the change row works before the card list loads. It is overwritten only
     * by a non-empty list, together with notAllowReason.
     */
    private boolean allowChange = true;
    /**
     * Cleared just before the notice is shown, so repeated status responses during one visit do
     * not stack dialogs. The confirm handler sets it back to true, and from then on the stored
     * shown flag keeps the dialog away.
     */
    private boolean firstCheck = true;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period is tracked once.
        EventTracker.onPageStart(context, "银行卡页面");
        queryCustody();
        loadBankCard();
        queryCustodyStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventTracker.onPageEnd(context, "银行卡页面");
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_bank;
    }

    @Override
    public void bindView(View view) {
        pageName = "银行卡";
        setTitle(pageName);

        addRightTextButton("说明", v -> Navigator.getInstance().openWeb(context, WebHelper.getBundle(AppConstants.BANK_DESCRIPTION)));

        noBindLayout = (LinearLayout) findViewById(R.id.ll_no_bind_bank);
        bankLayout = (LinearLayout) findViewById(R.id.ll_bank);
        bankIconView = (ImageView) findViewById(R.id.id_bank_icon);
        bankNameView = (TextView) findViewById(R.id.tv_bank_name);
        cardIdView = (TextView) findViewById(R.id.tv_bank_card_id);
        bankInfoView = (TextView) findViewById(R.id.tv_bank_info);
        changeBankView = (TextView) findViewById(R.id.tv_change_bank);
        changeStatusView = (TextView) findViewById(R.id.tv_change_bank_status);

        findViewById(R.id.drop_card).setOnClickListener(this);
        findViewById(R.id.change_bank_status_ll).setOnClickListener(this);
        noBindLayout.setOnClickListener(this);
        findViewById(R.id.phone_id).setOnClickListener(this);
        findViewById(R.id.tv_change_phone).setOnClickListener(this);
    }

    /**
     * Offered after every non-empty card-list load. onDismiss turns off the stored flag for the
     * label, so later loads skip the guide.
     */
    private void showGuide() {
        boolean isShow = ConfigUtils.shouldShowGuide("bank_activity");
        if (isShow) {
            Guide.with(this)
                    .setLabel("bank_activity")
                    .addGuidePage(GuidePage.newInstance()
                            .addHighLight(findViewById(R.id.bank_root_rl))
                            .setLayoutRes(R.layout.view_guide_bank))
                    .setListener(new GuideListener() {
                        @Override
                        public void onDismiss(GuideController controller) {
                            ConfigUtils.setShowGuide("bank_activity", false);
                        }

                        @Override
                        public void onShow(GuideController controller) {
                        }
                    })
                    .show();
        }
    }

    /**
     * Reached only from the custody-status success path. Once the user confirms, the stored flag
     * makes this a one-time dialog.
     */
    private void showMultiCardNotice() {
        if (!ConfigUtils.isMultiCardNoticeShown()) {
            new AlertDialogBuilder(context)
                    .create()
                    .setTitle("多卡变单卡提示")
                    .setMessage("由于恒丰银行存管系统进行升级，为了让资金更有保障，禾信将有如下改变：\n1.存管升级后只使用1张银行卡进行充值/提现/出借。\n2.未设置过单张卡的用户，已从多卡中自动选择最近交易的那张卡，并将余额及资产转移至该卡中；已选择的则默认转移至卡中。\n3. 如需使用其他卡进行充值/提现/出借，则需先进行更换银行卡操作。")
                    .showSingleButton(R.string.common_i_know)
                    .setOnConfirmListener(() -> {
                        firstCheck = true;
                        ConfigUtils.setMultiCardNoticeShown(true);
                    });
        }
    }

    private void loadBankCard() {
        // Only element 0 of the list is shown and acted on. A non-empty list reveals the card and
        // the bottom bar and hides the bind row; a null or empty list does the reverse.
        new RequestBuilder<BankCardListEntity>(context)
                .request(MoneyApi.BANK_CARD_LIST)
                .onSuccess(entity -> {
                    List<BankCard> bankCards = entity.getBankCards();
                    if (bankCards != null && bankCards.size() > 0) {
                        bankCard = bankCards.get(0);
                        bankLayout.setVisibility(View.VISIBLE);
                        findViewById(R.id.rl_bottom).setVisibility(View.VISIBLE);
                        noBindLayout.setVisibility(View.GONE);
                        // The icon address comes from formatting the bank code into the BANK_ICON
                        // pattern.
                        String leftResData = AppConstants.BANK_ICON.format(bankCard.getBankCode());
                        ImageLoader.load(bankIconView, leftResData);
                        String bankTitle = bankCard.getBankName() + " " + bankCard.getCardType();
                        bankNameView.setText(bankTitle);
                        cardIdView.setText(bankCard.getTail());
                        // Single, daily and monthly limits are joined exactly as the server
                        // returns them, without unit conversion.
                        String limitText = "限额：单笔" + bankCard.getSingleLimit() +
                                ", 单日" + bankCard.getDayLimit() +
                                ", 单月" + bankCard.getMonthLimit();
                        bankInfoView.setText(limitText);
                        CardRecord cardRecordVo = entity.getCardRecordVo();
                        if (cardRecordVo != null && !"CHECK_PASS".equals(cardRecordVo.getStatusValue())) {
                            // 有换卡记录，且状态非CHECK_PASS
                            hasChangeRecord = true;
                            changeBankView.setText("查看换卡进度");
                            recordId = cardRecordVo.getRecordId();
                            changeStatusView.setVisibility(View.VISIBLE);
                            // Only CHECK_FAILED and UNCHECKED set a label. Any other non-pass
                            // status makes the status view visible with whatever text it already
                            // held.
                            if ("CHECK_FAILED".equals(cardRecordVo.getStatusValue())) {
                                changeStatusView.setText("审核失败");
                            } else if ("UNCHECKED".equals(cardRecordVo.getStatusValue())) {
                                changeStatusView.setText("审核中");
                            }
                        } else {
                            // 无换卡记录或已审核通过
                            hasChangeRecord = false;
                            changeBankView.setText("更换银行卡");
                            changeStatusView.setVisibility(View.GONE);
                        }
                        // Refreshed only when a card exists. With an empty list, allowChange and
                        // notAllowReason keep their earlier values.
                        allowChange = entity.isAllowChangeFlag();
                        notAllowReason = entity.getNotAllowReason();
                        showGuide();
                    } else {
                        bankLayout.setVisibility(View.GONE);
                        findViewById(R.id.rl_bottom).setVisibility(View.GONE);
                        noBindLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void openAddCard() {
        // With custody status OPEN, the cashier returns to the add-card result link, which has a
        // requestId slot. Any other status, null included, returns to the deposit bind link.
        String returnUrl = "OPEN".equals(custodyStatus) ? "mzlicai://bank_add_card_result?requestId=%s" : "mzlicai://deposit_bind_bank";
        HashMap<String, String> params = new HashMap<>();
        params.put("errorUrl", "mzlicai://close");
        params.put("returnUrl", returnUrl);
        new RequestBuilder<String>(context)
                .request(MoneyApi.ADD_BANK_CARD, params)
                .onSuccess(json -> {
                    // The data field is itself JSON text, so it is parsed a second time before
                    // cashierUrl is read from it.
                    JSONObject jsonObject = JsonUtil.parse(json);
                    String data = JsonUtil.getString(jsonObject, "data");
                    JSONObject dataObj = JsonUtil.parse(data);
                    String cashierUrl = JsonUtil.getString(dataObj, "cashierUrl");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_use_title", true);
                    bundle.putBoolean("is_left_finish", true);
                    // isShowTip carries an exit-confirmation prompt for the web page. The
                    // change-phone path does not set one.
                    bundle.putString("isShowTip", "确认退出吗？");
                    bundle.putString("web_url", cashierUrl);
                    Navigator.getInstance().openWeb(context, bundle);
                });
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any dispatch.
        if (AppInfoUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_no_bind_bank) {
            // Custody gate shared by the add, change-phone and change-card paths. A known status
            // other than OPEN opens custody with the stored custody JSON. A null or empty status
            // falls through: for example, UNACTIVATED opens custody, while OPEN or a
            // not-yet-loaded status proceeds.
            if (!"OPEN".equals(custodyStatus) && !TextUtils.isEmpty(custodyStatus)) {
                AppInfoUtils.openCustody(context, hfCustodyVo);
                return;
            }

            openAddCard();

        } else if (id == R.id.tv_change_phone) {
            EventTracker.onEvent(context, "pageloss_click_bankcard_chargeshouji_key209");
            if (!"OPEN".equals(custodyStatus) && !TextUtils.isEmpty(custodyStatus)) {
                AppInfoUtils.openCustody(context, hfCustodyVo);
                return;
            }
            // The change-phone request is sent only after the user confirms this dialog. Cancel
            // only logs an event.
            new AlertDialogBuilder(context)
                    .create()
                    .setTitle("更换提示")
                    .setMessage("需要您先在银行柜台前完成更换手机号的操作，并且新号码能接受短信验证码")
                    .setCancelText(R.string.common_cancel)
                    .setOnCancelListener(() -> EventTracker.onEvent(context, "pageloss_click_bankcard_quxiao_key239"))
                    .setConfirmText("继续更换")
                    .setOnConfirmListener(() -> {
                        EventTracker.onEvent(context, "pageloss_click_bankcard_genghuan_key240");
                        openChangePhone();
                    });
        } else if (id == R.id.change_bank_status_ll) {
            EventTracker.onEvent(context, "pageloss_click_bankcard_charge_key148");
            // The permission check runs before the custody gate, so a blocked user sees the
            // server's reason even when custody is not open.
            if (!allowChange) {
                new AlertDialogBuilder(context)
                        .create()
                        .setMessage(notAllowReason)
                        .showSingleButton(R.string.common_i_know);
                return;
            }

            if (!"OPEN".equals(custodyStatus) && !TextUtils.isEmpty(custodyStatus)) {
                AppInfoUtils.openCustody(context, hfCustodyVo);
                return;
            }

            // A pending change opens its progress page by recordId; otherwise a new change starts.
            if (hasChangeRecord) {
                Intent intent = new Intent(context, ChangeBankResultActivity.class);
                intent.putExtra("recordId", recordId);
                intent.putExtra("source", "android");
                startActivity(intent);
            } else {
                startActivity(new Intent(context, ChangeBankActivity.class));
            }

        } else if (id == R.id.phone_id) {
            AppInfoUtils.callService(this);
        } else if (id == R.id.drop_card) {
            dropCard();
        }
    }

    /**
     * Here cashierUrl is read from the top level of the response text rather than from a nested
     * data object, and the page is opened without an exit prompt.
     */
    private void openChangePhone() {
        HashMap<String, String> params = new HashMap<>();
        params.put("returnUrl", "mzlicai://close_change_mobile?requestId=%s");
        params.put("errorUrl", "mzlicai://close");
        new RequestBuilder<String>(context)
                .request(MoneyApi.CHANGE_MOBILE, params)
                .onSuccess(json -> {
                    String cashierUrl = JsonUtil.getString(json, "cashierUrl");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_use_title", true);
                    bundle.putBoolean("is_left_finish", true);
                    bundle.putString("web_url", cashierUrl);
                    Navigator.getInstance().openWeb(context, bundle);
                });
    }

    private void queryCustodyStatus() {
        // Runs without a loading indicator. The status is read from the hfCustodyVo text inside
        // the response, not from a parsed object.
        HashMap<String, String> params = new HashMap<>();
        params.put("errorUrl", "mzlicai://close");
        params.put("returnUrl", "mzlicai://deposit_find");
        new RequestBuilder<String>(context)
                .showLoading(false)
                .request(Apis.CUSTODY_STATUS, params)
                .onSuccess(json -> {
                    hfCustodyVo = JsonUtil.getString(json, "hfCustodyVo");
                    custodyStatus = JsonUtil.getString(hfCustodyVo, "custodyStatus");
                    // The notice needs all three conditions: status UNACTIVATED, firstCheck still
                    // set, and a card already loaded by loadBankCard. If the card list has not
                    // answered yet, no notice appears on this resume.
                    if ("UNACTIVATED".equals(custodyStatus) && firstCheck && bankCard != null) {
                        firstCheck = false;
                        showMultiCardNotice();
                    }
                })
                .onError((json, errorJson) -> {
                    // On error, hfCustodyVo is replaced from the error body. The status changes
                    // only when that text is non-empty, so an error without it keeps the earlier
                    // status.
                    hfCustodyVo = JsonUtil.getString(errorJson, "hfCustodyVo");
                    if (!StringUtils.isEmpty(hfCustodyVo)) {
                        custodyStatus = JsonUtil.getString(hfCustodyVo, "custodyStatus");
                    }
                });

    }

    private void dropCard() {
        // Stricter than the other gates: anything but exactly OPEN, null included, goes to the
        // custody flow.
        if (!"OPEN".equals(custodyStatus)) {
            AppInfoUtils.openCustody(context, hfCustodyVo);
            return;
        }
        // Without a loaded card that has an id, the tap does nothing.
        if (bankCard != null && !TextUtils.isEmpty(bankCard.getId())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("bankCardId", bankCard.getId());
            params.put("returnUrl", "mzlicai://bank_drop_card_result?requestId=%s");
            params.put("errorUrl", "mzlicai://close");
            new RequestBuilder<String>(context)
                    .request(MoneyApi.DROP_BANK_CARD, params)
                    .onSuccess((json) -> {
                        JSONObject jsonObject = JsonUtil.parse(json);
                        String data = JsonUtil.getString(jsonObject, "data");
                        JSONObject dataObj = JsonUtil.parse(data);
                        String cashierUrl = JsonUtil.getString(dataObj, "cashierUrl");
                        // An empty cashierUrl ends the flow silently, without opening a page.
                        if (TextUtils.isEmpty(cashierUrl)) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_use_title", true);
                        bundle.putBoolean("is_left_finish", true);
                        bundle.putString("isShowTip", "确认退出吗？ ");
                        bundle.putString("web_url", cashierUrl);
                        Navigator.getInstance().openWeb(context, bundle);
                    });
        }
    }

    /**
     * Feeds the same custody fields as queryCustodyStatus. Whichever response is handled last
     * decides their values.
     */
    private void queryCustody() {
        new RequestBuilder<String>(context)
                .request(MoneyApi.CUSTODY_INFO)
                .onSuccess(json -> {
                    parseCustody(json);
                });
    }

    /**
     * hfCustodyVo is stored as text for openCustody. The status is taken only when that text
     * parses into an object.
     */
    private void parseCustody(String json) {
        JSONObject jsonObject = JsonUtil.parse(json);
        // The data field holds JSON text, so it is parsed again before hfCustodyVo is read.
        JSONObject dataObj = JsonUtil.parse(JsonUtil.getString(jsonObject, "data"));
        hfCustodyVo = JsonUtil.getString(dataObj, "hfCustodyVo");
        JSONObject custodyVo = JsonUtil.parse(JsonUtil.getString(dataObj, "hfCustodyVo"));
        // A missing or unparsable custody object leaves custodyStatus unchanged, while hfCustodyVo
        // has already been overwritten above.
        if (custodyVo != null) {
            custodyStatus = JsonUtil.getString(custodyVo, "custodyStatus");
        }
    }
}
