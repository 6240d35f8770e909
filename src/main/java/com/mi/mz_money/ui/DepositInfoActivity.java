/*
 * Shows the user's custodial account, loaded once in bindView: name, account number, authorized
 * amount and authorization end date. When the server returns one particular error code, the body
 * still carries the name and account number, so those are shown and the authorization rows are
 * hidden. The cancel button asks for confirmation before calling the cancel authorization
 * endpoint, and the phone row calls customer service. Page start and page end are tracked in
 * onResume and onPause.
 */
package com.mi.mz_money.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cydatix.btl.lf.LfContext;
import com.mi.mz_money.MoneyApi;
import com.mi.mz_money.R;
import com.mi.mz_money.model.DepositInfo;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.utils.DateUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.dialog.AlertDialogBuilder;
import com.mz.mi.common_base.view.ItemRelativeLayout2;

import org.json.JSONObject;

@Route(path = "/money/deposit/info")
public class DepositInfoActivity extends MzBarActivity {

    ItemRelativeLayout2 depositIdItem;
    ItemRelativeLayout2 nameItem;
    ItemRelativeLayout2 authAmountItem;
    ItemRelativeLayout2 authEndTimeItem;
    Button cancelButton;
    LinearLayout timeLayout;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        EventTracker.onPageStart(context, "资金存管信息页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        EventTracker.onPageEnd(context, "资金存管信息页面");
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_deposit_account;
    }

    @Override
    public void bindView(View view) {
        pageName = "资金存管账户";
        setTitle(pageName);

        depositIdItem = findViewById(R.id.irl_deposit_id);
        nameItem = findViewById(R.id.irl_deposit_name);
        authAmountItem = findViewById(R.id.irl_auth_amount);
        authEndTimeItem = findViewById(R.id.irl_auth_end_time);

        cancelButton = findViewById(R.id.deposit_cancel_btn);
        timeLayout = findViewById(R.id.deposit_info_time_ll);

        // The activity itself handles both clicks in its onClick.
        cancelButton.setOnClickListener(this);
        findViewById(R.id.phone_id).setOnClickListener(this);

        loadDepositInfo();
    }

    private void loadDepositInfo() {
        new RequestBuilder<DepositInfo>(context).request(MoneyApi.DEPOSIT_INFO)
                .onSuccess(content -> {
                    nameItem.setRightText(content.getName());
                    depositIdItem.setRightText(content.getAccountNo());
                    // Amount and end date come from the nested custody account object. They are
                    // formatted as money with a 元 suffix and as a year-month-day date.
                    DepositInfo.CustodyAccount custodyAccount = content.getHfCustodyAccountBo();
                    authAmountItem.setRightText(FormatUtils.formatMoney(custodyAccount.getAuthorizeAmount()) + "元");
                    authEndTimeItem.setRightText(DateUtils.format(custodyAccount.getEndDate(), "yyyy年MM月dd日"));
                }).onError((code,body)->{
                    // The error callback receives the code and the raw body text; the body is
                    // parsed as JSON before either branch uses it.
                    JSONObject ret = JsonUtil.parse(body);
                    // For code 70025, the name and accountNo from the body are shown, and the time
                    // layout, both authorization rows and their divider lines are hidden. Any
                    // other code only shows errorMsg in a toast.
                    if("70025".equals(code)){
                        nameItem.setRightText(JsonUtil.getString(ret,"name"));
                        depositIdItem.setRightText(JsonUtil.getString(ret,"accountNo"));
                        timeLayout.setVisibility(View.GONE);
                        authAmountItem.setVisibility(View.GONE);
                        findViewById(R.id.irl_auth_amount_line).setVisibility(View.GONE);
                        authEndTimeItem.setVisibility(View.GONE);
                        findViewById(R.id.irl_auth_end_time_line).setVisibility(View.GONE);

                    } else {
                        ToastUtil.show(JsonUtil.getString(ret,"errorMsg"));
                    }
                });

    }


    @Override
    public void onClick(View view) {
        // Drops rapid repeat taps before any id check.
        if (AppInfoUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.phone_id) {
            AppInfoUtils.callService((LfContext) this);
        } else if (id == R.id.deposit_cancel_btn) {
            EventTracker.onEvent(context,"invite_click_cunguan_quxiao_key238");
            // Tracking events fire on the first tap, on cancel and on confirm, but only confirm
            // sends the cancel request.
            new AlertDialogBuilder(context)
                    .create()
                    .setMessage("您确定要取消授权吗？")
                    .setSubMessage("取消授权后将影响产品出借")
                    .setCancelText("考虑一下")
                    .setOnCancelListener(() -> {
                        EventTracker.onEvent(context,"invite_click_cunguan_kaolv_key268");
                    })
                    .setConfirmText("取消授权")
                    .setOnConfirmListener(() -> {
                        EventTracker.onEvent(context,"invite_click_cunguan_quxiaotankuang_key267");
                        cancelAuthorization();
                    });
        }
    }

    /**
     * On success only timeLayout is hidden; the amount row and the other items keep their values.
     */
    private void cancelAuthorization() {
        new RequestBuilder<String>(context).request(MoneyApi.CANCEL_AUTHORIZATION)
                .onSuccess(content -> {
                    ToastUtil.show("取消授权成功");
                    timeLayout.setVisibility(View.GONE);
                });
    }
}
