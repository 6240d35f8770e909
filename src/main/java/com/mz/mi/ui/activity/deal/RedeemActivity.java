/*
 * Lets the user redeem funds from one of two products, picked by the "type" extra, into a
 * sub-account card. initView binds the views and the announcement, title and explain link for the
 * type, then initToolBar loads the page data: balance, income, today's remaining count, cash rules
 * and cards. Each amount typed runs through onAmountChanged, which checks it against the chosen
 * card, adds a proportional share of income and swaps the plain button for the active submit
 * layout. Submitting posts a check request, then opens the pay-password screen for a result, and
 * onActivityResult hands the password to submitWithPassword. When balance is zero and income is
 * not, a profit-only mode sends amount "0" throughout.
 */
package com.mz.mi.ui.activity.deal;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.callback.ResultCallback;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.data.entity.BannerEntity;
import com.mz.mi.data.entity.BaseModel;
import com.mz.mi.data.entity.WithdrawalEntity;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.data.entity.AnnouncementType;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.DecimalUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.util.AppUtils;
import com.mz.mi.keyboard.KeyboardUtil;
import com.mz.mi.keyboard.EditTextTouchListener;
import com.mz.mi.ui.activity.PushMessageActivity;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.NewBaseBarActivity;
import com.mz.mi.ui.activity.my.paypwd.MyPayForgetPasswordActivity;
import com.mz.mi.ui.activity.my.paypwd.MyPayForgetPasswordActivity2;
import com.mz.mi.ui.activity.my.paypwd.MyPayPasswordInputActivity;
import com.mz.mi.ui.adapter.BaseListAdapter;
import com.mz.mi.ui.dialog.ActionDialog;
import com.mz.mi.ui.dialog.PasswordErrorDialog;
import com.mz.mi.ui.dialog.WarnDialog;
import com.mz.mi.ui.holder.ViewHolder;
import com.mz.mi.view.AnnouncementLayout;
import com.mz.mi.view.ListViewScroll;
import com.mz.mi.view.ToolBarLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the click listener for the redeem-all text and the submit layout. The fields below are
 * shared between the network callbacks and the input handlers.
 */
public class RedeemActivity extends NewBaseBarActivity implements View.OnClickListener {
    private TextView balanceTv, descTv, tipsTv, submitSubTv, allBtn, moneyTipTv, timesTv, submitLabelTv;
    private EditText amountEt;
    /**
     * Its height is set in initToolBar from the number of cards returned.
     */
    private ListViewScroll bankList;
    /**
     * Starts empty and is replaced by the server list. Each bean's chooseStatus marks the
     * selection, and after a load exactly one card, the first, is chosen.
     */
    private List<WithdrawalEntity.BankcardBean> bankCards;
    private KeyboardUtil keyboard;

    /**
     * balance is the total principal from the page data, and zero balance with nonzero income
     * switches on profit-only mode. selectedBankAmount is the chosen card's amount: it caps what
     * may be entered and is the value redeem-all fills in.
     */
    private double balance, selectedBankAmount;
    private double income;//可赎回收益
    /**
     * Sent as bankCardId. It stays null until cards arrive, and the request builders then send an
     * empty string in its place.
     */
    private String selectedBankId;
    /**
     * Each rule carries min, max and message. It starts as an empty list and may be replaced by
     * whatever the entity holds, so getCashRuleMessage checks for null as well as for empty.
     */
    private List<WithdrawalEntity.CashRuleBean> cashRules = new ArrayList<>();
    /**
     * Remaining redemptions today. Zero keeps the button in its plain state whatever the amount
     * is.
     */
    private int cashTimes;
    private Button submitBtn;
    private LinearLayout submitLayout;
    /**
     * Defaults to 0 when the extra is missing. initView and initToolBar treat every value other
     * than 1 like the second product.
     */
    private int type;//1:钱袋 2:米庄宝
    /**
     * dayWithdrawn is added to a prospective amount before it is matched against cash rules.
     * redeemAmount is the total passed to the password screen: principal plus income share, or
     * just the income in profit-only mode.
     */
    private double dayWithdrawn, redeemAmount;//今日赎回的总额
    /**
     * When it is empty, refreshRedeemTip hides the sub-label under the submit text.
     */
    private String redeemTip;//赎回规则提示
    @Override
    public int getLayoutId() {
        return R.layout.act_redeem;
    }

    @Override
    public void initView() {
        type = getIntent().getIntExtra("type", 0);
        setFinishEnabled(true);
        AnnouncementLayout mAnnouncementLayout = (AnnouncementLayout) findViewById(R.id.redeem_announcement_id);
        String title;
        if (type == 1){
            mAnnouncementLayout.loadAnnouncement(AnnouncementType.WALLET);
            title = "钱袋赎回";
        }else{
            mAnnouncementLayout.loadAnnouncement(AnnouncementType.MZBAO);
            title = "米庄宝赎回";
        }
        // The right-hand text logs an event for the product and opens a web view with that
        // product's explain URL.
        toolBarLayout.setRightTextVisibility(0).setRightText(getString(R.string.redeem_explain)).setTitle(title).setRightTextClickListener(new ToolBarLayout.OnRightTextClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("is_use_title", true);
                if (1==type){
                    StatisticsUtils.onEvent(context, "information_redeem_qiandai_key");
                    intent.putExtra("web_url", ApiUrls.WALLET_REDEEM_EXPLAIN_URL);//"赎回说明"
                }else{
                    StatisticsUtils.onEvent(context, "information_redeem_mizhuangbao_key");
                    intent.putExtra("web_url", ApiUrls.MZBAO_REDEEM_EXPLAIN_URL);//"赎回说明"
                }
                startActivity(intent);
            }
        });
        balanceTv = (TextView) findViewById(R.id.account_redeem_mount_tv);
        descTv = (TextView) findViewById(R.id.account_redeem_desc_tv);
        tipsTv = (TextView) findViewById(R.id.account_redeem_tips_tv);
        amountEt = (EditText) findViewById(R.id.account_redeem_et);
        // Caps the raw input at 20 characters. Decimal places and magnitude are limited later in
        // onAmountChanged.
        amountEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        bankList = (ListViewScroll) findViewById(R.id.account_redeem_banks);
        allBtn = (TextView) findViewById(R.id.account_redeem_all_btn);
        moneyTipTv = (TextView) findViewById(R.id.account_redeem_money_tip);
        submitBtn = (Button) findViewById(R.id.account_redeem_btn);
        submitLayout = (LinearLayout) findViewById(R.id.account_redeem_btn_ll);
        submitSubTv = (TextView) findViewById(R.id.account_redeem_btn_ll_tv2);
        submitLabelTv = (TextView) findViewById(R.id.account_redeem_btn_ll_tv1);
        timesTv = (TextView) findViewById(R.id.account_redeem_times);
        // The plain button shows until a valid amount or profit-only mode turns on the submit
        // layout.
        switchSubmitView(false);
        bankCards = new ArrayList<>();
        LinearLayout mRootLayout = (LinearLayout) findViewById(R.id.act_redeem_root);
        ScrollView mRootSv = (ScrollView)findViewById(R.id.act_redeem_root_sv);
        // The keyboard is given the root layout and the scroll view, and the amount field's
        // touches go to EditTextTouchListener with this keyboard.
        keyboard = new KeyboardUtil(context, mRootLayout, mRootSv);
        //自定义键盘
        amountEt.setOnTouchListener(new EditTextTouchListener(keyboard,9, 2600));

        // Despite its name, this starts the page-data request that fills balance, rules and cards.
        initToolBar();

    }

    @Override
    public void initData() {
        allBtn.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        amountEt.addTextChangedListener(new AmountTextWatcher());

    }

    @Override
    public void onSuccess(BaseModel baseModel, int... requestCode)
    {

    }

    @Override
    public void onClick(View v) {
        // Returns early when AppUtils.isFastClick reports true, so quick repeated taps don't each
        // start a request.
        if (AppUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.account_redeem_all_btn://全部赎回
                // Fills in the chosen card's full amount to two decimals, so 1234.5 becomes
                // "1234.50". setText fires the watcher, and the lines below then set the button
                // state from cashTimes alone.
                String allAmount = DecimalUtils.format("" + selectedBankAmount, 2);
                amountEt.setText(allAmount);
                if (cashTimes == 0)
                    switchSubmitView(false);
                else
                    switchSubmitView(true);
                break;
            case R.id.account_redeem_btn_ll://立即赎回
                // Logs an event for type 1 or 2 only. Submission goes ahead either way.
                if (type == 1){
                    StatisticsUtils.onEvent(context, "redeem_qiandai_sure_key");
                }else if (type == 2){
                    StatisticsUtils.onEvent(context, "redeem_mizhuangbao_sure_key");
                }
                submitRedeem();
                break;
        }
    }

    private void initToolBar() {
        // Picks the page URL by type. The callback below reads the nested object for the same
        // type.
        String url = 1 == type ? ApiUrls.WALLET_REDEEM_PAGE_URL : ApiUrls.MZBAO_REDEEM_PAGE_URL;
        HttpClient.request(context, url, new ResponseCallback() {
            @Override
            public void onStart() {
                loadingDialog.showLoading();
            }

            @Override
            public void onSuccess(Object json) {
                loadingDialog.hideLoading();
                if (json != null) {
                    JSONObject obj = JsonUtils.parseObject((String) json);
                    // Only status "0" is handled. Any other status, or a null body, just leaves
                    // the screen as it was.
                    if ("0".equals(JsonUtils.getString(obj, "status"))) {
                        // The json variable is reused to hold the nested object's string, which
                        // the next line parses into a WithdrawalEntity.
                        json = type == 1 ? JsonUtils.getString(obj, "walletPageBo") :
                                JsonUtils.getString(obj, "mizbPageBo");
                        WithdrawalEntity entity = JsonUtils.fromJson((String) json, WithdrawalEntity.class);
                        if (entity != null) {
                            balance = entity.amount;
                            income = entity.income;
                            setBalanceText(balanceTv, balance);
                            if (!TextUtils.isEmpty(entity.desc)) {
                                descTv.setVisibility(View.VISIBLE);
                                descTv.setText(entity.desc);//说明
                            }
                            cashTimes = entity.cashTimes;//赎回次数
                            timesTv.setText("今日剩余赎回次数:" + cashTimes + "次");
                            cashRules = entity.cashRule;
                            // Today's already-redeemed total comes from a different entity field
                            // for each product.
                            if (type == 1){
                                dayWithdrawn = entity.totalCash;
                            }else{
                                dayWithdrawn = entity.dayWithdrawed;
                            }
                            // Profit-only mode. The rule tip is matched on income plus
                            // dayWithdrawn, redeemAmount becomes the income, and the input and tip
                            // rows are hidden in favour of a row that shows the income.
                            if ((0==balance) && (0!=income)){
                                redeemTip = getCashRuleMessage(income);
                                redeemAmount = income;
                                findViewById(R.id.account_redeem_only_profit_rl).setVisibility(View.VISIBLE);
                                findViewById(R.id.account_redeem_tip_rl).setVisibility(View.GONE);
                                findViewById(R.id.account_redeem_tip_line).setVisibility(View.GONE);
                                findViewById(R.id.account_redeem_et_ll).setVisibility(View.GONE);

                                ((TextView)findViewById(R.id.account_redeem_only_profit_tv)).setText(MoneyFormatter.format(""+income, true));
                                // With balance zero, switchSubmitView neither parses the empty
                                // field nor shows the money tip, so the rule tip is refreshed
                                // explicitly on the next line.
                                switchSubmitView(true);
                                refreshRedeemTip();
                                Spanned amountText = Html.fromHtml("可赎回收益<font color='#FF5600'>"+MoneyFormatter.format(""+income, true)+"</font>元");
                                balanceTv.setText(amountText);

                                // Hidden because this mode has nothing to type.
                                keyboard.hide();
                            }
                            // No remaining redemptions overrides the enabled state set in
                            // profit-only mode.
                            if (cashTimes == 0)
                                switchSubmitView(false);
                            // With no cards there is no selection, selectedBankId stays null, and
                            // the promotion check further down is skipped as well.
                            if (entity.listBankCard == null || entity.listBankCard.size() == 0)
                                return;
                            bankCards = entity.listBankCard;
                            // Preselects the first card and shows its amount as the cap.
                            WithdrawalEntity.BankcardBean bean = bankCards.get(0);
                            bean.chooseStatus = true;
                            selectedBankId = bean.id;
                            selectedBankAmount = bean.amount;
                            setBalanceText(tipsTv, selectedBankAmount);
                            // Fixes the list height at 140dp for more than two cards and 108dp for
                            // exactly two. A single card keeps the layout's default.
                            if (bankCards.size() > 2)
                                bankList.setLayoutParams(new LinearLayout.LayoutParams
                                        (LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 140)));
                            else if (bankCards.size() == 2)
                                bankList.setLayoutParams(new LinearLayout.LayoutParams
                                        (LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 108)));
                            bankList.setAdapter(new BaseListAdapter<WithdrawalEntity.BankcardBean>
                                    (context, bankCards, R.layout.listitem_redeem_bank) {
                                @Override
                                public void bindItem(ViewHolder holder, final WithdrawalEntity.BankcardBean bean, final int position) {
                                    ((TextView) holder.getView(R.id.item_redeem_bank_name)).setText("子账户—" + bean.bankName + "(尾号" + bean.tail + ")");
                                    TextView tv = (TextView) holder.getView(R.id.item_redeem_bank_desc);
                                    setBalanceText(tv, bean.amount);
                                    ImageView icon = (ImageView) holder.getView(R.id.item_redeem_choose_image);
                                    if (bean.chooseStatus)
                                        icon.setBackgroundResource(R.drawable.icon_hook_withdrawals);
                                    else
                                        icon.setBackgroundResource(R.drawable.icon_hook_withdrawals_default);
                                    if (position == 0)
                                        holder.getView(R.id.item_redeem_line).setVisibility(View.GONE);
                                    else
                                        holder.getView(R.id.item_redeem_line).setVisibility(View.VISIBLE);
                                    if ((0==balance) && (0!=income)){
                                        tv.setVisibility(View.GONE);
                                    }
                                    holder.getView(R.id.item_redeem_root).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Scrolls to the tapped row before checking whether it
                                            // is already chosen.
                                            bankList.smoothScrollToPosition(position);
                                            if (bean.chooseStatus)//已选中则无需操作
                                                return;
                                            // Makes the tapped card the only chosen one and moves
                                            // the selected id, amount and cap tip to it. The typed
                                            // amount is cleared when there is principal, so it has
                                            // to be entered again against the new cap.
                                            for (int i = 0; i < bankCards.size(); i++) {
                                                WithdrawalEntity.BankcardBean cardBean = bankCards.get(i);
                                                if (i == position) {
                                                    cardBean.chooseStatus = true;
                                                    selectedBankAmount = cardBean.amount;
                                                    selectedBankId = cardBean.id;
                                                    setBalanceText(tipsTv, selectedBankAmount);
                                                    if (balance!=0) {
                                                        amountEt.setText("");
                                                    }
                                                } else
                                                    cardBean.chooseStatus = false;
                                            }
                                            // Redraws the rows so the check icons match the new
                                            // chooseStatus values.
                                            notifyDataSetChanged();
                                        }
                                    });
                                }
                            });
                            // A promotion shows once per id. If its id differs from the stored
                            // one, the id is saved and PushMessageActivity opens with a single
                            // banner.
                            WithdrawalEntity.WalletRedeemBean redeemBean = entity.walletRedeem;
                            String keyId = AppPreferences.getWalletRedeemId(context);
                            if (redeemBean == null || keyId.equals(redeemBean.id))
                                return;
                            // Saved before launching, so the next page load with the same id
                            // returns early.
                            AppPreferences.saveWalletRedeemId(context, redeemBean.id);
                            Intent intent = new Intent(context, PushMessageActivity.class);
                            ArrayList<BannerEntity> entityList = new ArrayList<>();
                            BannerEntity bannerEntity = new BannerEntity();
                            bannerEntity.mImgUrl = redeemBean.pic;
                            // The banner link goes through AppUtils.buildUrl; the image URL is
                            // used as given.
                            bannerEntity.mUrl = AppUtils.buildUrl(context, redeemBean.url);
                            entityList.add(bannerEntity);
                            intent.putExtra("list", entityList);
                            startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                loadingDialog.hideLoading();
            }
        });
    }

    private void submitRedeem() {
        // The amount is "0" in profit-only mode, otherwise the trimmed field text. An empty amount
        // only shows the hint toast.
        String amount;
        if ((0==balance) && (0!=income)){
            amount = "0";
        }else{
            amount = amountEt.getText().toString().trim();
        }
        if (TextUtils.isEmpty(amount)) {
            AppUtils.showToast(context, R.string.redeem_amount_hint);
            return;
        }
        keyboard.hide();
        // Defaults to the second product's check URL and switches only for type 1.
        String url = ApiUrls.MZBAO_REDEEM_CHECK_URL;
        url = type == 1 ? ApiUrls.WALLET_REDEEM_CHECK_URL : url;
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", amount);
        params.put("bankCardId", selectedBankId == null ? "" : selectedBankId);
        HttpClient.postForm(context, url, params, new ResponseCallback() {
            @Override
            public void onStart() {
                loadingDialog.showLoading();
            }

            @Override
            public void onSuccess(Object json) {
                loadingDialog.hideLoading();
                if (json != null) {
                    JSONObject obj = JsonUtils.parseObject((String) json);
                    if (JsonUtils.getString(obj, "status").equals("0")) {
                        // Status "0" goes straight to password entry. "1081" first shows an
                        // ActionDialog, "10112" a WarnDialog, and any other status toasts
                        // errorMsg.
                        openPayPasswordInput();
                    } else if (JsonUtils.getString(obj, "status").equals("1081")) {
                        String msg = JsonUtils.getString(obj, "errorMsg");
                        new ActionDialog(context, R.style.Common_Dialog, msg, new ResultCallback() {
                            @Override
                            public void onResult(Object object) {
                                // Password entry continues only when the dialog reports 1.
                                if (1 == (int) object) {
                                    openPayPasswordInput();
                                }
                            }
                        }).show();
                    }else if ("10112".equals(JsonUtils.getString(obj, "status"))){
                        new WarnDialog(context, R.style.Common_Dialog, JsonUtils.getString(obj, "errorMsg"),
                                new ResultCallback() {
                                    @Override
                                    public void onResult(Object object) {
                                        // Forgot-password starts only when the dialog reports 2.
                                        if (2==(int)object){
                                            openForgetPassword();
                                        }
                                    }
                                }).show();
                    }else {
                        AppUtils.showToastText(context, JsonUtils.getString(obj, "errorMsg"));
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Errors here only hide the loading dialog, with no message shown.
                loadingDialog.hideLoading();
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues only for the request code openPayPasswordInput uses together with result code
        // 10004. Any other result leaves the screen unchanged.
        if ((requestCode == 10002) && (resultCode == 10004))
        {
            submitWithPassword(data);
        }

    }

    /**
     * 打开输入密码页面
     */
    private void openPayPasswordInput(){
        // Passes channel "redeem" and redeemAmount, the last total computed by onAmountChanged or
        // the income in profit-only mode.
        Intent intent = new Intent(context, MyPayPasswordInputActivity.class);
        intent.putExtra("channel", "redeem");
        intent.putExtra("amount", ""+redeemAmount);
        startActivityForResult(intent, 10002);
    }

    /**
     * 输入密码后提交
     */
    public void submitWithPassword(Intent data){
        // Does nothing when no result data came back.
        if(data != null){
            String passwd = data.getStringExtra("mPassword");
            HashMap<String, String> params = new HashMap<>();
            if((0==balance) && (0!=income)){
                params.put("amount", "0");
            }else{
                params.put("amount", amountEt.getText().toString());
            }
            // The URL stays empty unless type is 1 or 2.
            String url = "";
            params.put("bankCardId", selectedBankId == null ? "" : selectedBankId);
            // The password is sent through AppUtils.md5 and the raw text is not put in the
            // parameters.
            params.put("payPassword", AppUtils.md5(passwd));
            // Only the second product adds a "type" parameter.
            if(2==type){
                params.put("type", type+"");
                url = ApiUrls.MZBAO_REDEEM_URL;
            }else
            if(1==type){
                url = ApiUrls.WALLET_REDEEM_URL;
            }
            HttpClient.postForm(this, url, params, new ResponseCallback() {
                @Override
                public void onStart() {
                    loadingDialog.showLoading();
                }

                @Override
                public void onSuccess(Object json) {
                    loadingDialog.hideLoading();
                    JSONObject object = JsonUtils.parseObject((String)json);
                    // On success the nested "cashResult" is read. The description and amount keys
                    // differ per product, and finishing keeps back navigation from returning to
                    // this form.
                    if(JsonUtils.getString(object, "status").equals("0")){
                        Intent intent = new Intent(context, RedeemResultActivity.class);
                        object = JsonUtils.parseObject(JsonUtils.getString(object, "cashResult"));
                        if(type == 1){
                            intent.putExtra("desc", JsonUtils.getString(object, "time"));
                            intent.putExtra("amount", JsonUtils.getString(object, "cashAmount"));
                        }else
                        if(type == 2){
                            intent.putExtra("desc", JsonUtils.getString(object, "message"));
                            intent.putExtra("amount", JsonUtils.getString(object, "amount"));
                        }
                        intent.putExtra("tail", JsonUtils.getString(object, "bank"));
                        startActivity(intent);
                        finish();
                    }else if ("10110".equals(JsonUtils.getString(object, "status"))){
                        // Result 1 opens forgot-password and 2 reopens password entry.
                        new PasswordErrorDialog(context, R.style.Common_Dialog, JsonUtils.getString(object, "errorMsg"),
                                new ResultCallback() {
                                    @Override
                                    public void onResult(Object object) {
                                        if (1==(int)object){
                                            openForgetPassword();
                                        }else if(2==(int) object){
                                            openPayPasswordInput();
                                        }
                                    }
                                }).show();
                    }else if ("10111".equals(JsonUtils.getString(object, "status"))
                            || "10112".equals(JsonUtils.getString(object, "status"))){
                        new WarnDialog(context, R.style.Common_Dialog, JsonUtils.getString(object, "errorMsg"),
                                new ResultCallback() {
                                    @Override
                                    public void onResult(Object object) {
                                        if (2==(int)object){
                                            openForgetPassword();
                                        }
                                    }
                                }).show();
                    }else{
                        AppUtils.showToastText(context, JsonUtils.getString(object, "errorMsg"));
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    loadingDialog.hideLoading();
                    // Unlike the page and check requests, failures here are passed to
                    // ErrorHandler.
                    ErrorHandler.handle(context, error);
                }
            });
        }
    }

    /**
     * 忘记密码
     */
    private void openForgetPassword(){
        // Fetches user info, then opens one of two forgot-password screens depending on whether
        // user.idCard is empty.
        HttpClient.request(RedeemActivity.this, ApiUrls.USER_INFO_URL+"?EEEEEEE", new ResponseCallback(){

            @Override
            public void onStart() {
                loadingDialog.showLoading();
            }

            @Override
            public void onSuccess(Object json) {
                loadingDialog.hideLoading();
                JSONObject obj = JsonUtils.parseObject((String)json);
                if(JsonUtils.getString(obj, "status").equals("0")){
                    obj = JsonUtils.parseObject(JsonUtils.getString(obj, "user"));
                    String str = JsonUtils.getString(obj, "idCard");
                    Intent intent;
                    // An empty or missing idCard picks MyPayForgetPasswordActivity2.
                    if(TextUtils.isEmpty(str)){
                        intent = new Intent(context, MyPayForgetPasswordActivity2.class);
                    }else{
                        intent = new Intent(context, MyPayForgetPasswordActivity.class);
                    }
                    startActivity(intent);
                }else{
                    AppUtils.showToastText(context, JsonUtils.getString(obj,"errorMsg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                loadingDialog.hideLoading();
                ErrorHandler.handle(context, error);
            }
        });
    }

    /**
     * 输入金额改变
     */
    private void onAmountChanged(String amount) {
        // Runs only for strings MoneyFormatter.isNumeric accepts. The checks go in order: empty
        // input, extra decimals, ceiling, remaining count, card cap, zero, and finally a valid
        // amount.
        if (MoneyFormatter.isNumeric(amount)) {
            // Empty input restores the cap tip and the plain button.
            if (TextUtils.isEmpty(amount)) {
                setBalanceText(tipsTv, selectedBankAmount);
                switchSubmitView(false);
            } else {
                String[] amountGroup = amount.split("\\.");
                // More than two decimals are cut off, so "12.345" becomes "12.34". Writing the
                // text back fires the watcher again with the shortened value, which then takes the
                // later branches.
                if (amountGroup.length == 2 && amountGroup[1].length() > 2) {
                    amount = amountGroup[0] + "." + amountGroup[1].substring(0, 2);
                    amountEt.setText(amount);
                    amountEt.setSelection(amount.length());
                } else {
                    double amo = Double.parseDouble(amount);
                    // Values above 100000000 are clamped the same way and re-enter through the
                    // watcher.
                    if (amo > 100000000) {
                        amountEt.setText("100000000");
                        amountEt.setSelection("100000000".length());
                    } else {
                        if (cashTimes == 0) {
                            switchSubmitView(false);
                        } else if (selectedBankAmount < amo) {
                            tipsTv.setText(Html.fromHtml("<font color='#FF5600'>最多可赎回本金为:" +
                                    MoneyFormatter.format("" + selectedBankAmount, true) + "元" + "</font>"));
                            moneyTipTv.setVisibility(View.GONE);
                            switchSubmitView(false);
                        } else {
                            setBalanceText(tipsTv, selectedBankAmount);
                            if (amo == 0)
                                switchSubmitView(false);
                            else {
                                // 按赎回本金占余额的比例计算对应收益
                                double profit = DecimalUtils.divide(DecimalUtils.multiply(amo, income), balance, 2, 1);
                                DecimalFormat df = new DecimalFormat("##0.00");
                                double totalAmount = DecimalUtils.add(amo, profit);
                                String tip = "赎回金额 " + df.format(totalAmount) + "元" + " (含收益" + df.format(profit) + "元)";
                                moneyTipTv.setText(tip);
                                // Kept for the password screen, matching the total shown in the
                                // tip.
                                redeemAmount = DecimalUtils.add(amo, profit);
                                // Turning the submit layout on also recomputes the rule tip from
                                // the field's current text.
                                switchSubmitView(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the label with the amount formatted by MoneyFormatter in the highlight colour.
     */
    private void setBalanceText(TextView tv, double amount) {
        String amountText = "可赎回本金为:" +
                "<font color='#FF5600'>" + MoneyFormatter.format("" + amount, true) + "</font>" + "元";
        tv.setText(Html.fromHtml(amountText));
    }

    /**
     * false shows the plain button and hides the submit layout and money tip. Only submitLayout is
     * registered for clicks, so only the true state can submit.
     */
    private void switchSubmitView(boolean flag) {
        if (!flag) {
            submitBtn.setVisibility(View.VISIBLE);
            submitLayout.setVisibility(View.GONE);
            moneyTipTv.setVisibility(View.GONE);
        } else {
            submitBtn.setVisibility(View.GONE);
            submitLayout.setVisibility(View.VISIBLE);
            // With principal present, the field text is parsed to refresh the rule tip. In
            // profit-only mode the tip already set from income is kept.
            if (balance!=0) {
                moneyTipTv.setVisibility(View.VISIBLE);
                redeemTip = getCashRuleMessage(Double.parseDouble(amountEt.getText().toString()));
                refreshRedeemTip();
            }else{
                moneyTipTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 赎回规则产生变化
     */
    private void refreshRedeemTip(){
        // An empty tip hides the sub-label and sets the label to 18sp. Otherwise the label drops
        // to 14sp to make room for the tip.
        if (TextUtils.isEmpty(redeemTip)){
            submitSubTv.setVisibility(View.GONE);
            submitLabelTv.setTextSize(18.0f);
        }else{
            submitSubTv.setVisibility(View.VISIBLE);
            submitLabelTv.setTextSize(14.0f);
            submitSubTv.setText(redeemTip);
        }
    }

    private class AmountTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every text change, including the ones onAmountChanged makes itself, comes back
            // through here trimmed.
            onAmountChanged(s.toString().trim());
        }
    }
    /**
     * Adds today's redeemed total to the amount and returns the message of the first rule whose
     * inclusive min–max range contains the sum. With dayWithdrawn 2000 and amount 500, 2500 is
     * matched. No rules or no match returns "", which hides the tip.
     */
    private String getCashRuleMessage(double amount){
        double amountStack = amount+dayWithdrawn;
        String message = "";
        if (null != cashRules && 0 < cashRules.size()){
            try{
                for (WithdrawalEntity.CashRuleBean cashRuleBean : cashRules){
                    int min = cashRuleBean.min, max = cashRuleBean.max;
                    if ((amountStack >= (double) min) && (amountStack <= (double) max)){
                        message = cashRuleBean.message;
                        break;
                    }
                }
            }catch (Exception e){

            }
        }
        return message;
    }

}
