/*
 * Shows the user's account balance and any amount still being withdrawn, and routes the withdraw,
 * recharge and record taps. refreshBalance fetches the balance on every onResume and on each
 * pull-to-refresh. Its response fills the fields that onClick reads: custodyStatus, withdrawable
 * and noWithdrawReason. Withdraw and recharge first send the user to the custody flow when the
 * custody status is set but not OPEN. Only after that check does withdraw test the permission
 * flag.
 */
package com.mi.mz_money.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mi.mz_money.MoneyApi;
import com.mi.mz_money.R;
import com.mi.mz_money.model.AccountBalanceEntity;
import com.mz.mi.config.AppConstants;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.helper.CommonHelper;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.view.AnnouncementLayout;
import com.mz.mi.common_base.view.ptr.PtrClassicLayout;

/**
 * 描述: 账户余额
 */

@Route(path = "/money/account/balance")
public class AccountBalanceActivity extends MzBarActivity implements View.OnClickListener{

    TextView lookRecordTv;
    TextView balanceIdTv;
    TextView balanceWithdrawalTv;
    PtrClassicLayout refreshLayout;
    AnnouncementLayout announcementLayout;

    /**
     * Stays false until a balance response arrives, so a withdraw tap before the first load is
     * refused with the stored reason instead of opening the withdraw page.
     */
    private boolean withdrawable = false; //是否被允许提现
    private String noWithdrawReason;
    /**
     * Read from the custody object of the latest response. It is null before the first load, and a
     * null or empty value lets both buttons skip the custody redirect.
     */
    private String custodyStatus;
    /**
     * Starts as an empty entity and is replaced only by non-null responses, so onClick can always
     * call getHfCustodyVo on it.
     */
    private AccountBalanceEntity balanceEntity = new AccountBalanceEntity();

    @Override
    public void onResume() {
        super.onResume();
        refreshBalance();
        EventTracker.onPageStart(context, "账户余额");
    }
    @Override
    public void onPause() {
        super.onPause();
        EventTracker.onPageEnd(context, "账户余额");
    }

    @Override
    public int getLayoutId() {
        return R.layout.money_act_account_balance;
    }

    @Override
    public void beforeViewBind(View rootView) {
        super.beforeViewBind(rootView);
        pageName = "账户余额";
        setTitle(pageName);
        addRightTextButton("说明", v -> {
            EventTracker.onEvent(context, "pageloss_click_accountbalance_explain_key107");
            Navigator.getInstance().openWeb(context, WebHelper.getBundle(AppConstants.EXPLAIN_URL));
        }).setVisibility(View.VISIBLE);
    }

    @Override
    public void bindView(View rootView) {
        lookRecordTv = (TextView) findViewById(R.id.look_record_tv);
        balanceIdTv = (TextView) findViewById(R.id.balance_id_tv);
        balanceWithdrawalTv = (TextView) findViewById(R.id.balance_withdrawal_tv_ing);
        refreshLayout = (PtrClassicLayout) findViewById(R.id.account_balance_root);
        announcementLayout = (AnnouncementLayout) findViewById(R.id.account_balance_announcement_layout);
        findViewById(R.id.balance_withdrawal_btn).setOnClickListener(this);
        findViewById(R.id.balance_id_btn_charge).setOnClickListener(this);
        refreshLayout.setPtrListener(() -> refreshBalance());
        lookRecordTv.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.look_record_tv) {
            EventTracker.onEvent(context, "pageloss_click_accountbalance_accountflow_key110");
            Navigator.getInstance().openAccountRecord(context);
        } else if (id == R.id.balance_withdrawal_btn) {
            EventTracker.onEvent(context, "pageloss_click_accountbalance_withdraw_key109");
            // A status that is set but not OPEN sends the user to the custody flow with the raw
            // custody object and stops here. An empty or null status falls through to the
            // permission check.
            if (!"OPEN".equals(custodyStatus) && !TextUtils.isEmpty(custodyStatus)) {
                AppInfoUtils.openCustody(context, balanceEntity.getHfCustodyVo());
                return;
            }

            // A refusal shows the reason text carried by the last response.
            if (!withdrawable) {
                ToastUtil.show(noWithdrawReason);
                return;
            }
            Navigator.getInstance().toWithdraw(context);
        } else if (id == R.id.balance_id_btn_charge) {
            EventTracker.onEvent(context, "pageloss_click_accountbalance_recharge_key108");
            if (!"OPEN".equals(custodyStatus) && !TextUtils.isEmpty(custodyStatus)) {
                AppInfoUtils.openCustody(context, balanceEntity.getHfCustodyVo());
                return;
            }
            // Recharge has no withdrawable check. The charge flow is started through CommonHelper
            // with an empty second argument.
            CommonHelper.queryCheckCharge(context,"");
        }

    }

    private void refreshBalance() {
        new RequestBuilder<AccountBalanceEntity>(context).request(MoneyApi.ACCOUNT_BALANCE).onSuccess(entity -> {
            // A null entity leaves every field and view as the previous load set them, and
            // onFinish still ends the pull-to-refresh.
            if(null == entity){
                return;
            }
            balanceEntity = entity;
            withdrawable = balanceEntity.isWithdraw();
            noWithdrawReason = balanceEntity.getNoWithdrawReason();

            balanceIdTv.setText(FormatUtils.formatMoney(balanceEntity.getBalance(), true));

            double transitAmount = balanceEntity.getTransitAmount();
            // An exact zero hides the in-transit line. Any other value, e.g. 200.5, is shown as
            // its formatted money text followed by 元提现中.
            if (0 == transitAmount) {
                balanceWithdrawalTv.setVisibility(View.GONE);
            } else {
                balanceWithdrawalTv.setVisibility(View.VISIBLE);
                String s = FormatUtils.formatMoney(transitAmount + "", true) + "元提现中";
                balanceWithdrawalTv.setText(s);
            }
            // Parsed last, after the views are updated, by reading the custodyStatus key of the
            // custody object.
            custodyStatus = JsonUtil.getString(balanceEntity.getHfCustodyVo(),"custodyStatus");
        }).onFinish(() -> refreshLayout.refreshComplete());

        // The announcement reloads on every refresh, whatever the outcome of the balance request.
        announcementLayout.loadAdvertisement();
    }

}
