/*
 * Compound view that inflates its own layout to show an account balance and a recharge button.
 * Every constructor ends in initViews, so the two child views are always looked up before any
 * setter runs. A button click first logs a statistics event and then notifies the recharge
 * listener, if one was set.
 */
package com.mz.mi.view.deal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.util.StatisticsUtils;

public class BuyPayMethodLayout extends RelativeLayout{

    private Context context;
    private TextView balanceText;
    private TextView rechargeButton;
    private RechargeListener rechargeListener;

    public BuyPayMethodLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public BuyPayMethodLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public BuyPayMethodLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Attaching to this layout makes the inflated children its own, which is why findViewById
        // on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.buy_pay_method_layout,this,true);
        balanceText = (TextView)findViewById(R.id.buy_left_money_tv);
        rechargeButton = (TextView)findViewById(R.id.go_recharge);
        rechargeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent(context,"go_recharge_key");
                // The listener is optional; without one a click only logs the event.
                if(null != rechargeListener){
                    rechargeListener.onRecharge();
                }
            }
        });
    }

    /**
     * The string is shown exactly as given, with no formatting.
     */
    public void setLeftMoney(String money){
        balanceText.setText(money);
    }

    public void setOnRechargeListener(RechargeListener rechargeListener) {
        this.rechargeListener = rechargeListener;
    }


    public interface RechargeListener{
        void onRecharge();
    }
}
