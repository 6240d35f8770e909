/*
 * Shows the outcome of a withdrawal using values passed in the launching Intent: message, bank
 * name, amount, time, and the order id and type. It offers two exits: "完成" closes the page, and
 * the detail row opens MizbAssetsDetailActivity for the same order. initView reads the extras and
 * fills the views. initData then attaches one debounced listener to both targets. orderId and
 * withdrawalType are kept in fields because that listener reads them after initView has finished.
 */
package com.mz.mi.ui.activity.mizb;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.data.entity.BaseModel;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.DateUtil;
import com.mz.mi.ui.activity.base.NewBaseBarActivity;
import com.mz.mi.ui.listener.DebouncedClickListener;

/**
 * 提现结果页面
 */
public class WithdrawalResultActivity extends NewBaseBarActivity {
    /**
     * 提现订单id
     */
    private String orderId;
    
    /**
     * 提现订单类型
     */
    private int withdrawalType;
    /**
     * 跳转提现详情
     */
    private RelativeLayout goLayout;
    private TextView rightActionText;

    @Override
    public int getLayoutId() {
        return R.layout.act_withdrawal_result;
    }

    @Override
    public void initView() {
        String pageTitle="提现结果";
        setFinishEnabled(true);
        // The action bar's right-side text is reused as the "完成" button; it is made visible and
        // orange here, and ResultClickListener maps it to finish().
        rightActionText = (TextView) findViewById(R.id.tv_actionbar_side_right);
        rightActionText.setVisibility(View.VISIBLE);
        rightActionText.setTextColor(getResources().getColor(R.color.tv_orange));
        rightActionText.setText("完成");
        TextView tv_msg = (TextView) findViewById(R.id.withdrawal_id_msg);
        TextView tv_bank = (TextView) findViewById(R.id.tv_bank_name);
        TextView tv_money = (TextView) findViewById(R.id.tv_money);
        TextView tv_time = (TextView) findViewById(R.id.withdrawal_id_time);

        toolBarLayout.setTitleVisibility(View.VISIBLE);
        toolBarLayout.setTitle(pageTitle);

        String msg = getIntent().getStringExtra("msg");
        String bankName = getIntent().getStringExtra("bankName");
        String money = getIntent().getStringExtra("money");
        orderId=getIntent().getStringExtra("id");
        // If the "type" extra is missing, the value falls back to 0, and that 0 is forwarded
        // unchanged to the detail page.
        withdrawalType = getIntent().getIntExtra("type",0);
        String time = getIntent().getStringExtra("cashTime");
        tv_msg.setText(msg);
        tv_bank.setText(bankName);
        // The formatted amount gets a "¥" prefix, and the raw "cashTime" string is handed to
        // DateUtil with a full date-time pattern.
        tv_money.setText("¥" + MoneyFormatter.formatMoney(money));
        tv_time.setText(DateUtil.formatTimestamp(time, "yyyy-MM-dd HH:mm:ss"));

        goLayout = (RelativeLayout) findViewById(R.id.withdrawal_id_go);
    }

    @Override
    public void initData() {
        // A single listener serves both views and tells them apart by view id; as a
        // DebouncedClickListener it acts through onSingleClick.
        ResultClickListener listener = new ResultClickListener();
        rightActionText.setOnClickListener(listener);
        goLayout.setOnClickListener(listener);
    }

    @Override
    public void onSuccess(BaseModel model, int... flag) {

    }

    class ResultClickListener extends DebouncedClickListener {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.tv_actionbar_side_right://完成
                    finish();
                    break;
                case R.id.withdrawal_id_go://详情
                    // The detail page receives the same order id and type that this page received,
                    // plus a fixed title.
                    Intent intent = new Intent(context, MizbAssetsDetailActivity.class);
                    intent.putExtra("id",orderId);
                    intent.putExtra("type",withdrawalType);
                    intent.putExtra("title","提现详情");
                    startActivity(intent);
                    break;
            }
        }

    }

}
