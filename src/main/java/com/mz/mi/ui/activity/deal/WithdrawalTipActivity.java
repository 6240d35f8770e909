/*
 * Displays the memo text passed in the Intent extras, which WithdrawalActivity fills from its info
 * reply, and finishes when the close icon is tapped.
 */
package com.mz.mi.ui.activity.deal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.ui.activity.base.BaseActivity;

/**
 * 提现资金说明
 */
public class WithdrawalTipActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.act_withdrawal_time_tips;
    }

    @Override
    public void initViews() {
        String memo = getIntent().getExtras().getString("memo");
        ((TextView) findViewById(R.id.withdrawal_tip_desc)).setText(memo);
        ((ImageView) findViewById(R.id.withdrawal_tips_close)).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
