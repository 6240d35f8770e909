/*
 * Shows how the actual payment is made up, using the transfer amount, allowance and pay extras
 * sent by the detail screen's pay-row icon. It displays each value as given, and the close button
 * finishes the screen.
 */
package com.mz.mi.ui.activity.my;

import android.view.View;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.ui.activity.base.BaseActivity;

public class TransfereeTipActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.act_tran_tips;
    }

    @Override
    public void initViews() {
        // The extras are Strings already formatted by the sender, so they are shown without
        // further formatting.
        String amount = getIntent().getStringExtra("amount"); //转让金额
        String allowance = getIntent().getStringExtra("allowance"); //奖励
        String pay = getIntent().getStringExtra("pay" ); //实际支付
        ((TextView)findViewById(R.id.tran_tips_amount)).setText(amount);
        ((TextView)findViewById(R.id.tran_tips_allowance)).setText(allowance);
        ((TextView)findViewById(R.id.tran_tips_pay_tv)).setText(pay);
        findViewById( R.id.tran_tips_close ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
