/*
 * Card that fills a reinvestment-reward layout from a string map: keys interestRate, reInvestRate,
 * cycleStr and note feed the base rate, the extra rate, the cycle text and the tips. The extra
 * rate and its title are hidden when reInvestRate is exactly "0"; any other value is shown with a
 * leading "+" and a trailing "%". With a null or empty map the views keep their layout contents,
 * and the one-argument constructor inflates nothing, so that instance has no child views.
 */
package com.mz.mi.view.ui.means;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.util.MoneyFormatter;

import java.util.HashMap;

/**
 * 复投奖励
 */
public class MeanBuyAgainFragment extends LinearLayout {

    public MeanBuyAgainFragment(Context context) {
        super(context);
    }

    public MeanBuyAgainFragment(Context context, AttributeSet attrs, HashMap<String, String> map) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.means_buy_again_fragment, this);

        TextView rate = (TextView) findViewById(R.id.means_futou_id_rate);
        TextView rate1 = (TextView) findViewById(R.id.means_futou_id_rate1);
        TextView date = (TextView) findViewById(R.id.means_futou_id_date);
        TextView title = (TextView) findViewById(R.id.means_futou_id_rate1_tv_title);
        TextView tips = (TextView) findViewById(R.id.means_futou_id_tips);

        if (map != null && map.size() > 0) {
            rate.setText(MoneyFormatter.formatRate(map.get("interestRate")) + "%");
            String str = map.get("reInvestRate");
            // Only the exact string "0" hides the extra rate; values such as "0.00" are still
            // shown, for example as "+" followed by the formatted value and "%".
            if ("0".equals(str)) {
                rate1.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
            } else {
                rate1.setVisibility(View.VISIBLE);
                title.setVisibility(View.VISIBLE);
                str = MoneyFormatter.formatRate(str) + "%";
                rate1.setText("+" + str);
            }
            date.setText(map.get("cycleStr"));
            tips.setText(map.get("note"));
        }
    }
}
