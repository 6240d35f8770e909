/*
 * Binds one product record to an inflated card. The card has a click target that logs a
 * type-dependent event and opens the product detail, a rate with a percent or plus-rate label, a
 * service-period line and a sale-status area. initViews runs once from the constructor.
 * setProductView may then be called repeatedly, and each call resets the status widgets before
 * showing the one that matches the product status.
 */
package com.mi.mz_home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydatix.lib.ui.util.UiUtils;
import com.mi.mz_home.R;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.util.DensityUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.model.ProductItem;
import com.mz.mi.common_base.view.ProgressCountDownTimer;

public class FindProductLayout extends LinearLayout {
    private LinearLayout rootLayout;
    private TextView rateText;
    private TextView activeText;
    private TextView nameText;
    private TextView dateText;
    private Context context;
    private TextView productRateText;
    private TextView statusText;

    private LinearLayout saleLayout;
    private TextView percentText;
    private ProgressBar progressBar;

    public FindProductLayout(Context context) {
        this(context,null);
        this.context = context;
    }

    public FindProductLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.home_find_activity_product_item_layout, this, true);
        rootLayout = (LinearLayout) findViewById(R.id.find_item_root);
        rateText = (TextView) findViewById(R.id.find_pro_id_rate);
        activeText = (TextView) findViewById(R.id.find_item_active);
        nameText = (TextView) findViewById(R.id.find_activity_pro_id_name);
        dateText = (TextView) findViewById(R.id.find_pro_id_date);
        productRateText = (TextView) findViewById(R.id.tv_product_rate);

        saleLayout = (LinearLayout) findViewById(R.id.rl_on_sale);
        percentText = (TextView) findViewById(R.id.tv_bai);
        progressBar = (ProgressBar) findViewById(R.id.roundProgressBar);
        statusText = (TextView) findViewById(R.id.find_pro_id_status_tv);
        // setTextSize without a unit uses sp, so small screens show the rate at 24sp.
        if (DensityUtils.isSmallScreen(context)) {
            rateText.setTextSize(24);
        }
    }

    /**
     * A null product returns at once, leaving whatever the previous call showed.
     */
    public void  setProductView(ProductItem proItem ,int type){
        if (proItem == null){
            return;
        }
        final String serial = proItem.getSerial();
        final String structuralType = proItem.getStructuralType();

        rootLayout.setOnClickListener(view -> {
                // type 1 and type 2 each log a different event; any other type opens the detail
                // without logging.
                if (1 == type ){
                    EventTracker.onEvent(context,"invite_click_shouye_new_key7");
                } else if (2 == type ){
                    EventTracker.onEvent(context,"invite_click_shouye_commend1_key8");
                }
            String origin = proItem.getOrigin();
            Navigator.getInstance().openProductDetail(context,serial,origin);
        });
        productRateText.setText(ConfigUtils.getRateLabel());
        nameText.setText(proItem.getName());
        activeText.setText("%");

        if (proItem.isShowPlusMsg()) {
            String adRate = FormatUtils.formatRate(proItem.getInterestRate());
            rateText.setText(adRate);
            String plusAdMsg = proItem.getPlusMsg();
            if (!TextUtils.isEmpty(plusAdMsg)) {
                // Drops the first two characters and the last one before inserting the rest into
                // the plus_percent string. A message of length 6 keeps the characters at indexes 2
                // to 4.
                String adMsgStr = plusAdMsg.substring(2, plusAdMsg.length() - 1);
                activeText.setText(UiUtils.getString(R.string.plus_percent, adMsgStr));

            }
        } else {
            String rate = FormatUtils.formatRate(proItem.getFinalRate());
            rateText.setText(rate);
        }
        String term = proItem.getTerm();
        String status = proItem.getStatus();
        // Both status widgets are hidden first so a reused card does not keep the previous
        // product's status. Statuses other than the three below leave both hidden.
        statusText.setVisibility(GONE);
        saleLayout.setVisibility(GONE);

        String period = "服务期 "+term+" 天";
        // Parsed before the branches, so a non-empty, non-numeric extra term throws here whatever
        // the structural type.
        int extraTerm = TextUtils.isEmpty(proItem.getExtraTerm()) ? 0 :
                Integer.parseInt(proItem.getExtraTerm());

        // The first matching rule wins: installment type shows a period count, then mismatch "1"
        // shows a holding term, then lend mode "1" with a positive extra term shows a range. For
        // example, term 30, extra term 5 and max term 60 give 服务期35-60天. If none match, the
        // default built from term stays.
        if ("AVERAGE_CAPITAL_PLUS_INTEREST".equals(structuralType)) {
            period = "服务期 "+proItem.getPeriod()+" 期";
        }else if ("1".equals(proItem.getMismatch())) {
            period = "持有 "+proItem.getTerm()+" 天后可赎回";
        }else if ("1".equals(proItem.getLendMode()) && extraTerm > 0) {
            period = "服务期" +(extraTerm + Integer.parseInt(proItem.getTerm()) )
                    + "-" +proItem.getMaxTerm()+"天";
        }

        dateText.setText(period);

        if ("ONSELL".equals(status)) {
            saleLayout.setVisibility(VISIBLE);
            String soldAmount = proItem.getSoldAmount();
            String sumAmount = proItem.getTotalAmount();
            // Sold share as a whole percent, truncated by the int cast: 2500 sold of 10000 total
            // gives 25, which the timer animates on the progress bar.
            int sum = (int) (Float.parseFloat(soldAmount) * 100 / Float.parseFloat(sumAmount));
            ProgressCountDownTimer countDownTimer = new ProgressCountDownTimer(sum, 500, 10, percentText, progressBar,"已售");
            countDownTimer.start();
        } else if ("PRESELL".equals(status)) {
            statusText.setVisibility(VISIBLE);
            String preSellTime = proItem.getPreSellTime()+" 开售";
            statusText.setText(preSellTime);
        } else if ("SOLDOUT".equals(status)) {
            saleLayout.setVisibility(VISIBLE);
            // Sold-out products animate straight to 100 without reading the amounts.
            int sum = 100;
            ProgressCountDownTimer countDownTimer = new ProgressCountDownTimer(sum, 500, 10, percentText, progressBar,"已售");
            countDownTimer.start();
        }
    }
}
