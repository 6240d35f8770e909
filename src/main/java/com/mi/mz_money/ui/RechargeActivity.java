/*
 * Lets the user top up the account from a bound bank card. Every onResume reloads the recharge
 * info, stores the server's request id and shows either the first usable card, the first unusable
 * card, or a no-card view. AmountTextWatcher cleans the typed amount and enables the recharge
 * button only for amounts from 100 up to the card's effective limit. Pressing the button
 * multiplies the amount by 100 and sends it with the shown card to the check API. It then hands
 * the returned url and params to MoneyHelper.startBankActivity in recharge mode. The fields
 * bankCard, requestId and noRechargeMethod carry state between loading, validation and submit.
 */
package com.mi.mz_money.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydatix.btl.lf.image.ImageLoader;
import com.cydatix.stl.util.ContextHolder;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.mi.mz_money.MoneyApi;
import com.mi.mz_money.R;
import com.mi.mz_money.help.MoneyHelper;
import com.mi.mz_money.model.RechargeBankCard;
import com.mi.mz_money.model.RechargeCheckResult;
import com.mi.mz_money.model.RechargeInfo;
import com.mz.mi.config.AppConstants;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.net.OnSuccessListener;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.BaseKeyBoardActivity;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.dialog.LoadingDialog;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.keyboard.KeyboardTouchListener;
import com.mz.mi.common_base.model.type.AnnouncementType;
import com.mz.mi.common_base.view.AnnouncementLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/money/recharge")
public class RechargeActivity extends BaseKeyBoardActivity {

    private View noBankView;
    private RelativeLayout bankLayout;   //银行卡布局的背景
    private ImageView bankLogo;          //银行卡图标
    private TextView bankNameView;       //银行卡名称
    private TextView bankDescView;       //银行卡描述
    private TextView bankRightView;      //银行卡的更换与使用
    private EditText moneyEdit;          //充值金额输入框
    private LinearLayout tipLayout;      //充值金额输入框的提示信息布局
    private TextView tipView1;           //提示布局的左边文本信息
    private TextView tipView2;           //转至分行自助充值提示
    private Button rechargeButton;       //立即充值
    /**
     * Null until the first recharge-info response and sent as "" before then; after that it is
     * reused by later loads, the card-change page and the recharge check.
     */
    private String requestId;
    /**
     * True when the server lists no usable card; the amount watcher then returns before any check
     * that could enable the button.
     */
    private boolean noRechargeMethod = false;

    /**
     * Starts as an empty object so the watcher and recharge have a non-null card before the first
     * response; showBankCards replaces it with the card on screen.
     */
    private RechargeBankCard bankCard = new RechargeBankCard();

    @Override
    public void onResume() {
        super.onResume();
        EventTracker.onPageStart(context, "充值页面");
        // Because loading happens in onResume, coming back from BankActivity refreshes the card
        // list and request id.
        loadRechargeInfo();  // 加载充值信息
    }

    @Override
    public void onPause() {
        super.onPause();
        EventTracker.onPageEnd(context, "充值页面");
    }

    @Override
    public void beforeViewBind(View view) {
        super.beforeViewBind(view);
        pageName = "充值";
        setTitle(pageName);
        addImageButton(R.drawable.icon_online_kf, v -> {
            EventTracker.onEvent(context, "pageloss_click_recharge_bangzhu_key242");
            Navigator.getInstance().openWeb(context, WebHelper.getBundle("联系客服", AppConstants.CUSTOMER_SERVICE_URL));
        }).setVisibility(View.VISIBLE);
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        bindListeners();
    }

    @Override
    public View createContentView() {
        View view = View.inflate(context, R.layout.act_recharge , null);
        AnnouncementLayout announcementLayout = view.findViewById(R.id.recharge_announcement_layout);
        announcementLayout.loadAnnouncement(AnnouncementType.RECHARGE);

        LinearLayout rechareTransferLayout = view.findViewById(R.id.recharge_transfer_ll);

        noBankView     = view.findViewById(R.id.rl_no_bind_bank);
        bankLayout     = view.findViewById(R.id.bank_rl);
        bankLogo       = view.findViewById(R.id.bank_logo);
        bankNameView   = view.findViewById(R.id.bank_name);
        bankDescView   = view.findViewById(R.id.bank_desc);
        bankRightView  = view.findViewById(R.id.bank_right_tv);
        moneyEdit      = view.findViewById(R.id.edit_money);
        tipLayout      = view.findViewById(R.id.edit_tip_ll);
        tipView1       = view.findViewById(R.id.edit_tip_tv1);
        tipView2       = view.findViewById(R.id.edit_tip_tv2);
        rechargeButton = view.findViewById(R.id.commit_recharge_btn);

        // The button starts disabled, and only the amount watcher ever enables it.
        rechargeButton.setEnabled(false);
        rechargeButton.setTextColor(ContextHolder.getColor(R.color.color_btn_disabled_text));

        rechareTransferLayout.setOnClickListener(v -> {
            EventTracker.onEvent(context, "pageloss_click_recharge_transferrecharge_key137");
            openTransferPage();
        });
        return view;
    }

    @Override
    public void initContent() {
        // Attaches the inherited keyboard to the amount field through a touch listener.
        moneyEdit.setOnTouchListener(new KeyboardTouchListener(keyboard, 9, -1));
    }

    private void bindListeners() {

        //转至分行自助充值提示
        tipView2.setOnClickListener(v -> {
            openTransferPage();
        });

        //更换银行卡
        bankRightView.setOnClickListener(v -> {
            EventTracker.onEvent(context, "pageloss_click_recharge_charge_key147");
            Intent intent = new Intent(context, BankActivity.class);
            // Passes the current request id so the card page works within the same request.
            intent.putExtra("requestId", requestId);
            startActivity(intent);
        });

        //点击确认充值
        rechargeButton.setOnClickListener(v -> {
            EventTracker.onEvent(context, "pageloss_click_recharge_confirmrecharge_key113");
            String moneyText = moneyEdit.getText().toString().trim();
            LoadingDialog.show(context);
            // The amount is multiplied by 100 before formatting: for example "150.5" becomes
            // "15050.0", and that string is passed to FormatUtils.formatCents.
            recharge(FormatUtils.formatCents(Double.parseDouble(moneyText) * 100 + ""));
        });

        //充值金额文本监听
        moneyEdit.addTextChangedListener(new AmountTextWatcher());

    }

    //转至分行自助充值
    private void openTransferPage() {
        Navigator.getInstance().openWeb(context, WebHelper.getBundle(AppConstants.TRANSFER_PAGE_URL));
    }

    private void loadRechargeInfo() {
        Map<String, String> params = new HashMap<String, String>();
        // A null id is sent as an empty string on the first load, and "errorUrl" is a fixed value.
        params.put("requestId", (this.requestId == null ? "" : this.requestId));
        params.put("cipher", getIntent().getStringExtra("cipher"));
        params.put("token", getIntent().getStringExtra("token"));
        params.put("errorUrl", "mzlicai://close");

        RequestBuilder<RechargeInfo> builder = new RequestBuilder(context);
        builder
                .request(MoneyApi.RECHARGE_INFO, params)
                .onSuccess(new OnSuccessListener<RechargeInfo>() {
                    @Override
                    public void onSuccess(RechargeInfo rechargeInfo) {
                        if (rechargeInfo != null) {
                            requestId = rechargeInfo.getRequestId();
                            List<RechargeBankCard> rechargeMethods = rechargeInfo.getRechargeMethods();
                            List<RechargeBankCard> unRechargeMethods = rechargeInfo.getUnRechargeMethods();
                            showBankCards(rechargeMethods, unRechargeMethods);
                            // Computed from the usable list only, so a page showing an unusable
                            // card still skips amount validation.
                            noRechargeMethod = rechargeMethods.isEmpty();  // 充值卡列表为空
                            // The no-card view opens BankActivity only when both lists are empty,
                            // which is also the only case where that view is shown; the listener
                            // is set again on each load.
                            noBankView.setOnClickListener(v -> {
                                if (rechargeMethods.isEmpty() && unRechargeMethods.isEmpty()) {
                                    startActivity(new Intent(context, BankActivity.class));
                                }
                            });
                        }
                    }
                });
    }

    private void showBankCards(List<RechargeBankCard> rechargeMethods, List<RechargeBankCard> unRechargeMethods) {

        // There are three cases: both lists empty shows the no-card view; only unusable cards
        // shows the first of those; otherwise the first usable card is shown. bankCard is replaced
        // in the last two cases.
        if (rechargeMethods.isEmpty() && unRechargeMethods.isEmpty()) {
            noBankView.setVisibility(View.VISIBLE);
            bankLayout.setVisibility(View.GONE);
            return;
        }

        if (rechargeMethods.isEmpty() && !unRechargeMethods.isEmpty()) {
            // 如果可充值列表为空，从不可充值列表中取出第一张作为展示
            noBankView.setVisibility(View.GONE);
            bankLayout.setVisibility(View.VISIBLE);
            bankCard = unRechargeMethods.get(0);
            bankDescView.setText(bankCard.getLimitInfo());
            bankNameView.setText(bankCard.getBankName());
            // The icon url comes from formatting the BANK_ICON template with the card's bank code.
            String iconUrl = AppConstants.BANK_ICON.format(bankCard.getBankCode());
            ImageLoader.load(bankLogo, iconUrl);
            return;
        }

        if (!rechargeMethods.isEmpty()) {
            noBankView.setVisibility(View.GONE);
            bankLayout.setVisibility(View.VISIBLE);
            bankCard = rechargeMethods.get(0);
            bankDescView.setText(bankCard.getLimitInfo());
            bankNameView.setText(bankCard.getBankName());
            String iconUrl = AppConstants.BANK_ICON.format(bankCard.getBankCode());
            ImageLoader.load(bankLogo, iconUrl);
        }
    }

    /**
     * 执行充值校验
     */
    private void recharge(String tradeAmount) {
        Map<String, String> params = new HashMap<>();
        // Uses the request id and card from the latest load, together with the amount string built
        // in the click handler.
        params.put("requestId", requestId);
        params.put("encryptCardNumber", bankCard.getEncryptCardNumber());
        params.put("bankCode", bankCard.getBankCode());    // 银行卡编码
        params.put("tradeAmount", tradeAmount);            // 充值金额
        new RequestBuilder<RechargeCheckResult>(context).showLoading(false)
                .request(MoneyApi.RECHARGE_CHECK, params)
                .onSuccess(new OnSuccessListener<RechargeCheckResult>() {
                    @Override
                    public void onSuccess(RechargeCheckResult data) {
                        // The true flag selects the recharge flow; this page then closes, and
                        // onFinish dismisses the dialog shown on click.
                        MoneyHelper.startBankActivity(context, data.getUrl(), data.getParams(), true);  // true - 充值
                        finish();
                    }
                }).onFinish(LoadingDialog::dismiss);
    }

    /**
     * Runs after every change to the amount field; steps that rewrite the text return at once and
     * leave checking of the new text to the next run of this watcher.
     */
    class AmountTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s_) {

            // Tips are hidden on every change and shown again only by the check that fails.
            tipLayout.setVisibility(View.INVISIBLE);
            tipView2.setVisibility(View.GONE);

            if (noRechargeMethod) {
                return;
            }

            // The checks use the trimmed field text, while the length test below uses the raw
            // editable.
            String s = RechargeActivity.this.moneyEdit.getText().toString().trim();

            if(  TextUtils.isEmpty(s)  ){
                rechargeButton.setEnabled(false);
                rechargeButton.setTextColor(ContextHolder.getColor(R.color.color_btn_disabled_text));
                return;
            }

            // A leading "0", "." or "00" is cleared at once; the clear runs this watcher again
            // with empty text, which disables the button.
            int length = s_.toString().length();

            //第一个字符不能为0
            if(length == 1 && s.equals("0")){
                s_.clear();
                return;
            }

            //第一个字符不能为.
            if(length == 1 && s.equals(".")){
                s_.clear();
                return;
            }

            //第一个字符不能为00
            if(length == 2 && s.equals("00")){
                s_.clear();
                return;
            }

            // Keeps at most two decimals: "12.345" is rewritten as "12.34" with the cursor at the
            // end, and setText reruns the watcher on the new text.
            String[] subNumber = s.split("\\.");  // 处理输入框输入小数点后,如果输入多个字符后，就通过截取字符串，转换编辑框的文字

            if(subNumber.length == 2){
                if(subNumber[1].length() > 2) {
                    String cutText = subNumber[0]+"."+subNumber[1].substring(0,2);
                    RechargeActivity.this.moneyEdit.setText(cutText);
                    RechargeActivity.this.moneyEdit.setSelection(cutText.length());
                    return;
                }
            }

            // A trailing point, as in "100.", shows the invalid-amount tip and keeps the button
            // disabled until another digit is typed.
            if(".".equals(s.substring(s.length() - 1, s.length()))){  //处理最后一个字符为"."的异常金额
                tipLayout.setVisibility(View.VISIBLE);
                tipView1.setText("请输入有效的充值金额");
                rechargeButton.setEnabled(false);
                rechargeButton.setTextColor(ContextHolder.getColor(R.color.color_btn_disabled_text));
                return;
            }

            // 单笔限额为-1表示“无限额”
            // 单日限额为-1表示“无限额”

            double subAmount = Double.parseDouble(s);  //输入的金额

            //超过上限时置为最大金额
            if (subAmount > 100000000.00){
                // Amounts above 100000000 are replaced by "100000000.00", and that rewrite reruns
                // the watcher on the capped value.
                RechargeActivity.this.moneyEdit.setText("100000000.00");
                RechargeActivity.this.moneyEdit.setSelection("100000000.00".length());
                return;
            }


            // The effective limit is the smaller of the single and daily limits, where -1 means
            // unlimited. Single -1 and day 20000 gives 20000; single 5000 and day -1 gives 5000;
            // single 5000 and day 20000 gives 5000; both -1 reach the third branch and keep -1, so
            // no limit applies.
            long limitPreDay = -1;
            if (bankCard.getSingleLimit() == -1 && bankCard.getDayLimit() != -1) {
                limitPreDay = bankCard.getDayLimit();
            } else if (bankCard.getDayLimit() == -1 && bankCard.getSingleLimit() != -1) {
                limitPreDay = bankCard.getSingleLimit();
            } else if (bankCard.getSingleLimit() >= bankCard.getDayLimit()) { // 取两者中较小的限额
                limitPreDay = bankCard.getDayLimit();
            } else if (bankCard.getDayLimit() >= bankCard.getSingleLimit()) {
                limitPreDay = bankCard.getSingleLimit();
            }
            //控制充值金额不能超出银行卡的单笔或每日限额
            if (subAmount > limitPreDay && limitPreDay != -1) {  // 如果单笔和单日限额都为-1表示”无限额“
                // Over the limit, the tip also shows tipView2, the link to the branch transfer
                // page; this check comes before the 100 minimum.
                tipLayout.setVisibility(View.VISIBLE);
                tipView1.setText("充值金额不能超过银行卡的单笔限额，建议您使用");
                tipView2.setVisibility(View.VISIBLE);
                rechargeButton.setEnabled(false);
                rechargeButton.setTextColor(ContextHolder.getColor(R.color.color_btn_disabled_text));
                return;

            } else if (subAmount < 100.00) {   //如果输入的金额小于100元
                // An amount below 100, e.g. "99.99", shows the minimum tip, while exactly 100
                // passes.
                tipLayout.setVisibility(View.VISIBLE);
                tipView1.setText("充值金额最少为100元");
                rechargeButton.setEnabled(false);
                rechargeButton.setTextColor(ContextHolder.getColor(R.color.color_btn_disabled_text));
                return;
            }

            // Reached only after every check has passed, so the button is enabled for amounts from
            // 100 up to the effective limit.
            rechargeButton.setEnabled(true);
            rechargeButton.setTextColor(ContextHolder.getColor(R.color.white));

        }


    }


}
