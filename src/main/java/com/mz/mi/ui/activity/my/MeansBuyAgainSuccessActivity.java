/*
 * Shows the outcome of a reinvestment. onCreate reads the term, bonus, total, principal and two
 * rates from Intent extras and writes them straight into the layout's text views, with no network
 * call. The rate line is built as one styled string: the base rate is drawn large and the optional
 * extra rate small. Tapping the bottom button or pressing back finishes the screen.
 */
package com.mz.mi.ui.activity.my;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.ui.activity.base.BaseBarActivity;

public class MeansBuyAgainSuccessActivity extends BaseBarActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = "复投结果";
        toolBar.setTitleVisibility(View.VISIBLE);
        toolBar.setTitle(title);

        String term = getIntent().getStringExtra("cycleStr");
        String red = getIntent().getStringExtra("matchBonus");
        String sumMoney = getIntent().getStringExtra("result");
        String profit = getIntent().getStringExtra("principal");

        ((TextView) findViewById(R.id.futou_result_id_result_tv)).setText(sumMoney);

        TextView rateView = (TextView) findViewById(R.id.futou_result_id_rate);

        String rate1 = getIntent().getStringExtra("interestRate");
        String rate2 = getIntent().getStringExtra("reInvestRate");
        // tempStr is kept apart because its length marks where the large 26dp span ends and the
        // small 12dp span begins. Only the exact string "0" as the second rate leaves the extra
        // part off. For example, formatted parts "8.00" and "1.00" give "8.00%+1.00%", with the
        // first 5 characters large and the last 6 small.
        String tempStr = MoneyFormatter.formatRate(rate1) + "%";
        String rateTv = tempStr;
        if (!"0".equals(rate2)){
            rateTv += "+" + MoneyFormatter.formatRate(rate2) + "%";
        }
        SpannableString ss = new SpannableString(rateTv);
        ss.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(context, 26)), 0,
                tempStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(context, 12)), tempStr.length(),
                rateTv.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        rateView.setText(ss);

        ((TextView) findViewById(R.id.futou_result_id_date)).setText(term);
        ((TextView) findViewById(R.id.futou_result_id_money)).setText(MoneyFormatter.format(profit, false));
        TextView redView = (TextView) findViewById(R.id.futou_result_id_red);

        // An empty or missing bonus shows the fixed placeholder text instead.
        if (TextUtils.isEmpty(red)) {
            redView.setText("无");
        } else {
            redView.setText(red);
        }

        findViewById(R.id.btn_tufou).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_means_buy_again_success;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tufou:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // After finishing, the key event is still passed to the base handler.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
