/*
 * Shows the user's remaining balance text and a recharge link. Tapping the link records a tracking
 * event and then forwards to the registered OnRechargeListener, if any.
 */
package com.mi.mz_product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mi.mz_product.R;
import com.mz.mi.common_base.utils.EventTracker;

public class BuyPayMethodLayout extends RelativeLayout {
    private Context context;
    private TextView leftMoneyView;
    private TextView rechargeView;
    private OnRechargeListener rechargeListener;

    public BuyPayMethodLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BuyPayMethodLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initView();
    }

    public BuyPayMethodLayout(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(
                R.layout.buy_pay_method_layout, this, true);

        leftMoneyView = (TextView) findViewById(R.id.buy_left_money_tv);
        rechargeView = (TextView) findViewById(R.id.go_recharge);
        rechargeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is recorded before the listener check, so taps are tracked even when
                // no listener is set.
                EventTracker.onEvent(context, "go_recharge_key");
                if (null == rechargeListener) {
                    return;
                }

                rechargeListener.onRecharge();
            }
        });
    }

    public void setLeftMoney(String desc) {
        leftMoneyView.setText(desc);
    }

    /**
     * Replaces any earlier listener; with null set, a tap only records the event.
     */
    public void setOnRechargeListener(OnRechargeListener listener) {
        rechargeListener = listener;
    }

    public interface OnRechargeListener {
        void onRecharge();
    }
}
