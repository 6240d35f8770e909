/*
 * Fills one product card. setProductView fills the name, the rate, the term text and the sale
 * state from a FindEntry.ProductBean. It also makes the card open ProductContentActivity with the
 * product's origin and serial. A type of 1 or 2 chooses which statistics event the click logs; any
 * other value logs none. The status text and the sale progress are both hidden first, and then at
 * most one of them is shown according to the product status.
 */
package com.mz.mi.view.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.data.entity.FindEntry;
import com.mz.mi.ui.activity.product.ProductContentActivity;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.view.progress.TextProgressTimer;

public class FindProductLayout extends LinearLayout {
    private TextView statusView, rateView, activeView, dateView, nameView, percentView;
    private LinearLayout saleLayout, itemRoot;
    private ProgressBar progressBar;
    private Context context;

    /**
     * 构造函数
     * @param context
     */
    public FindProductLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * 构造函数
     * @param context
     * @param attrs
     */
    public FindProductLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.find_activity_product_item_layout, this, true);

        // 查找控件
        itemRoot = (LinearLayout) findViewById(R.id.find_item_root);
        rateView =(TextView) findViewById(R.id.find_pro_id_rate);
        activeView = (TextView) findViewById(R.id.find_item_active);
        nameView = (TextView) findViewById(R.id.find_activity_pro_id_name);
        dateView = (TextView) findViewById(R.id.find_pro_id_date);
        saleLayout = (LinearLayout) findViewById(R.id.rl_on_sale);
        percentView = (TextView) findViewById(R.id.tv_bai);
        progressBar = (ProgressBar) findViewById(R.id.roundProgressBar);
        statusView = (TextView) findViewById(R.id.find_pro_id_status_tv);

        // 小屏幕适配
        if (ScreenUtils.getScreenWidth(context) < 500) {
            // Screens narrower than 500 pixels get a smaller rate text, 24 in the default sp unit
            // of setTextSize.
            rateView.setTextSize(24);
        }
    }

    public void setProductView(final FindEntry.ProductBean itemProduct,final int type) {
        // A null product returns at once, leaving whatever the card showed before.
        if (itemProduct == null) {
            return ;
        }

        // Final copies so that the click listener below can capture them.
        final String serial = itemProduct.getSerial();
        final String structuralType = itemProduct.getStructuralType();
        itemRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent detailIntent = new Intent(context, ProductContentActivity.class);
                if(1==type) {
                    StatisticsUtils.onEvent(context, "invite_click_shouye_new_key7");
                }else if(2==type) {
                    StatisticsUtils.onEvent(context, "invite_click_shouye_commend1_key8");
                }
                detailIntent.putExtra("origin", itemProduct.getOrigin());
                detailIntent.putExtra("serial", serial);
                context.startActivity(detailIntent);
            }
        });
        nameView.setText(itemProduct.getName());

        // The default suffix is "%". It is replaced only when a plus message is shown and is not
        // empty.
        activeView.setText("%");
        if (itemProduct.isShowPlusMsg()) {
            rateView.setText(MoneyFormatter.formatRate(itemProduct.getInterestRate()));
            String plusMsg = itemProduct.getPlusMsg();
            if (!TextUtils.isEmpty(plusMsg)) {
                // Drops the first two characters and the last one, so a message of length 6 keeps
                // indices 2 to 4. Messages shorter than 3 characters make substring throw.
                String extraAdd = plusMsg.substring(2, plusMsg.length() - 1);
                activeView.setText(getResources().getString(R.string.plus_percent, extraAdd));
            }
        } else {
            String rate = MoneyFormatter.formatRate(itemProduct.getFinalRate());
            rateView.setText(rate);
        }

        String term = itemProduct.getTerm();//服务期

        String status = itemProduct.getStatus();


        // Both status views are hidden before the status check, so a reused card does not keep the
        // previous product's state.
        statusView.setVisibility(GONE);

        saleLayout.setVisibility(GONE);

        String productTerm = "服务期 " + term + " 天";
        // The extra term stays 0 when it is null or empty. A non-numeric value makes parseInt
        // throw.
        int extraTermTmp = 0;

        if (!TextUtils.isEmpty(itemProduct.getExtraTerm())){
            extraTermTmp = Integer.parseInt(itemProduct.getExtraTerm());
        }
        // The first matching rule wins: installment structure, then mismatch "1", then lend mode
        // "1" with a positive extra term. For example, a term of 30, an extra term of 5 and a max
        // term of 90 give "服务期35-90天".
        if ("AVERAGE_CAPITAL_PLUS_INTEREST".equals(structuralType)) {
            productTerm = "服务期 " + itemProduct.getPeriod() + " 期";
        } else if ("1".equals(itemProduct.getMismatch())) {
            productTerm = "持有 " + itemProduct.getTerm() + " 天后可赎回";
        } else if ("1".equals(itemProduct.getLendMode()) && extraTermTmp > 0) {
            productTerm = "服务期" + (extraTermTmp + Integer.parseInt(itemProduct.getTerm())) + "-" + itemProduct.getMaxTerm() + "天";
        }
        dateView.setText(productTerm);

        if ("ONSELL".equals(status)) {
            saleLayout.setVisibility(VISIBLE);
            float currentAmount = Float.parseFloat(itemProduct.getSoldAmount());
            float totalAmount = Float.parseFloat(itemProduct.getTotalAmount());
            // The sold percentage is truncated by the int cast, e.g. 2500 sold of 10000 gives 25.
            // Both amounts are parsed from strings, so a non-numeric value throws.
            int percent = (int) (currentAmount * 100 / totalAmount);
            TextProgressTimer timer = new TextProgressTimer(percent, 500, 10, percentView, progressBar, "已售");
            timer.start();
        } else if ("PRESELL".equals(status)) {
            statusView.setVisibility(VISIBLE);
            String preSaleTime = itemProduct.getPreSellTime() + " 开售";
            statusView.setText(preSaleTime);
        } else {
            // Any status other than ONSELL, PRESELL and SOLDOUT leaves both the status text and
            // the progress hidden.
            if ("SOLDOUT".equals(status)) {
                saleLayout.setVisibility(VISIBLE);
                TextProgressTimer timer = new TextProgressTimer(100, 500, 10, percentView, progressBar, "已售");
                timer.start();
            }
        }
    }

}
