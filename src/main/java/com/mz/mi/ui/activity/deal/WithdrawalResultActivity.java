/*
 * Shows the result of a withdrawal from four Intent extras: a description, the card tail text, the
 * gross amount and the fee. The views come from the BindView fields, the net amount is the gross
 * minus the fee, and the finish button closes the screen.
 */
package com.mz.mi.ui.activity.deal;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.listener.DebouncedClickListener;
import com.mz.mi.util.MoneyFormatter;

public class WithdrawalResultActivity extends BaseBarActivity {
    @BindView(R.id.tv_desc)
    TextView tv_msg;
    @BindView(R.id.tv_bank_name)
    TextView tv_bank_name;
    @BindView(R.id.tv_fee)
    TextView tv_fee;
    @BindView(R.id.tv_amount)
    TextView tv_amount;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.withdrawal_finish)
    Button withdrawal_finish;

    @Override
    public int getLayoutId() {
        return R.layout.act_withdrawal_result;
    }

    @Override
    public void initViews() {
        pageName = "提现到银行卡";
        setFinishOnBackClick(true);
        toolBar.setTitle(pageName);

        String desc = getIntent().getStringExtra("desc");
        String tail = getIntent().getStringExtra("tail");
        // Missing amount or fee extras default to 0, so an Intent without a fee is shown as free.
        double amount = getIntent().getDoubleExtra("amount", 0);
        double fee = getIntent().getDoubleExtra("fee", 0);

        tv_msg.setText(desc);
        tv_bank_name.setText(tail);
        String balance = MoneyFormatter.format(amount + "", true);
        tv_money.setText(balance);
        // A zero fee shows the free label and the full amount as received. Otherwise, for example,
        // amount 100 with fee 2 shows "-2" and 98.
        if (0.0 == fee) {
            tv_fee.setText("免费");
            tv_amount.setText(balance);
        } else {
            tv_fee.setText("-" + MoneyFormatter.format(fee + "", true));
            tv_amount.setText(MoneyFormatter.format((amount - fee) + "", true));
        }

        FinishClickListener finishClickListener = new FinishClickListener();
        withdrawal_finish.setOnClickListener(finishClickListener);
    }

    /**
     * Extends DebouncedClickListener and acts in onSingleClick only for the finish button id.
     */
    private class FinishClickListener extends DebouncedClickListener {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.withdrawal_finish:
                    finish();
                    break;
            }
        }
    }
}
