/*
 * Binds a product list row in one of two modes: setBannerLayout hides the product row and shows a
 * clickable header image, while setProductView shows the row and fills status, progress, tag,
 * term, rate and title. Each bind resets visibilities first, so a reused row does not keep state
 * from the last item. setSonListView runs last and overrides the rate and term text for month-up
 * products. Tapping the row opens one of two detail screens, chosen by structural type, passing
 * the item serial.
 */
package com.mi.mz_product.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydatix.btl.lf.image.ImageLoader;
import com.cydatix.lib.ui.util.UiUtils;
import com.mi.mz_product.R;
import com.mi.mz_product.helper.ProductHelper;
import com.mi.mz_product.ui.ProductContentActivity;
import com.mi.mz_product.ui.ProductMonthupActivity;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.util.DensityUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.utils.StringUtils;
import com.mz.mi.common_base.helper.LayoutParamHelper;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.model.ProductItem;
import com.mz.mi.common_base.view.ProgressCountDownTimer;

/**
 * 项目列表item基础布局
 */

public class ProductItemLayout extends LinearLayout {

    private Context context;
    LinearLayout productRootLayout;
    TextView rightView, rateTagView;
    LinearLayout saleLayout;
    TextView soldText;
    ProgressBar progressBar;
    ImageView tagIcon;
    TextView titleView, rateView, activeView;
    TextView dateDescView;
    LinearLayout preSellLayout;
    View bottomLine;
    ImageView descImage;
    TextView maxProfitView, profitUnitView;

    public ProductItemLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    public ProductItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.product_item_layout, this, true);

        productRootLayout = (LinearLayout) findViewById(R.id.item_product_rool);

        rightView = (TextView) findViewById(R.id.iv_right); //预售信息

        //出借数据
        rateTagView = (TextView) findViewById(R.id.tv_product_rate);
        saleLayout = (LinearLayout) findViewById(R.id.rl_onsale);
        soldText = (TextView) findViewById(R.id.tv_bai);
        progressBar = (ProgressBar) findViewById(R.id.roundProgressBar);
        tagIcon = (ImageView) findViewById(R.id.icon_tag);

        titleView = (TextView) findViewById(R.id.item_product_title);
        rateView = (TextView) findViewById(R.id.item_product_rate);
        activeView = (TextView) findViewById(R.id.item_product_active);
        dateDescView = (TextView) findViewById(R.id.tv_date_desc);
        preSellLayout = (LinearLayout) findViewById(R.id.ll_presell);
        bottomLine = (View) findViewById(R.id.item_micai_bottom_line);
        descImage = (ImageView) findViewById(R.id.product_desc);
        maxProfitView = (TextView) findViewById(R.id.tv_max_profit_son);
        profitUnitView = (TextView) findViewById(R.id.tv_profit_unit_son);

    }

    /**
     * 设置项目banner
     *
     * @param item
     */
    public void setBannerLayout(final ProductItem item) {
        // Banner mode hides the whole product row and its divider, so only the header image, if
        // any, is shown.
        productRootLayout.setVisibility(View.GONE);
        bottomLine.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(item.getHeaderIvUrl())) {
            descImage.setVisibility(View.VISIBLE);
            descImage.setLayoutParams(LayoutParamHelper.getParams(context, 180, 750));
            ImageLoader.load(descImage, item.getHeaderIvUrl());
            // The image is clickable only in effect when the item has a header link; an empty link
            // makes the tap do nothing.
            descImage.setOnClickListener(v -> {
                if (TextUtils.isEmpty(item.getHeaderUrl())) {
                    return;
                } else {
                    Navigator.getInstance().openWeb(context,
                            WebHelper.getBundle(item.getHeaderUrl()));
                }
            });
        } else {
            descImage.setVisibility(View.GONE);
        }
    }

    public void setProductView(final ProductItem item) {

        // Visibilities are set again on every bind, undoing any banner-mode hiding from an earlier
        // use of this row.
        productRootLayout.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.VISIBLE);
        descImage.setVisibility(View.GONE);

        //跳转
        ProductClickListener listener = new ProductClickListener(item);
        productRootLayout.setOnClickListener(listener);

        dateDescView.setVisibility(View.VISIBLE);
        saleLayout.setVisibility(View.VISIBLE);

        // Smaller text sizes are applied only on small screens; on other screens the sizes from
        // the layout are kept.
        if (DensityUtils.isSmallScreen(context)) {
            rateView.setTextSize(24f);
            dateDescView.setTextSize(16f);
            activeView.setTextSize(12f);
            maxProfitView.setTextSize(24f);
            profitUnitView.setTextSize(12f);
        }

        rateTagView.setText(ConfigUtils.getRateLabel());

        // PRESELL shows the sale time instead of progress; HONOUR and SOLDOUT show a grey bar at
        // 100%; every other status shows a live percentage on a blue bar.
        if ("PRESELL".equals(item.getStatus())) {
            preSellLayout.setVisibility(View.VISIBLE);
            saleLayout.setVisibility(View.GONE);
            String timeStr = item.getPreSellTime() + " 开售";
            rightView.setText(timeStr);
        } else if ("HONOUR".equals(item.getStatus()) || "SOLDOUT".equals(item.getStatus())) {
            saleLayout.setVisibility(View.VISIBLE);
            preSellLayout.setVisibility(View.GONE);
            progressBar.setBackgroundResource(R.drawable.progress_horizontal_background_gray);
            soldText.setText("已售100%");
        } else {
            saleLayout.setVisibility(View.VISIBLE);
            preSellLayout.setVisibility(View.GONE);
            progressBar.setBackgroundResource(R.drawable.progress_horizontal_background_blue);
            /**出借进度的百分比*/
            int progress = (int) ((Float.parseFloat(item.getSoldAmount()) * 100) / (Float
                    .parseFloat(item.getTotalAmount())));
            if (item.isHasProgressAnim()) {
                new ProgressCountDownTimer(progress, 500, 10, soldText, progressBar, "已售").start();
                // The flag is cleared so that binding the same item again shows the progress
                // directly instead of replaying the animation.
                item.setHasProgressAnim(false); //标记已经播放过progress动画
            } else {
                progressBar.setProgress(progress);
                soldText.setText("已售" + progress + "%");
            }
        }

        //产品标签
        String tagImgUrl = item.getTagImgUrl();
        // Hidden first so a reused row loses the previous item's tag when this item has none.
        tagIcon.setVisibility(GONE);
        if (StringUtils.isNotEmpty(tagImgUrl)) {
            tagIcon.setVisibility(VISIBLE);
            ImageLoader.load(tagIcon, tagImgUrl);
        }

        //设置产品期限数据
        setTermText(item);

        titleView.setText(item.getName());

        //处理子列表是月升恒的情况
        setSonListView(item);

    }

    /**
     * 设置产品期限数据
     *
     * @param item
     */
    private void setTermText(ProductItem item) {
        // An empty extra term counts as 0; a non-numeric one would fail to parse.
        int extraTerm = TextUtils.isEmpty(item.getExtraTerm()) ? 0 : Integer.parseInt(item.getExtraTerm());
        String termText;
        // The checks run in priority order: fixed instalments first, then the redeemable case,
        // then a term range, then a plain day count.
        if ("AVERAGE_CAPITAL_PLUS_INTEREST".equals(item.getStructuralType())) { //等额本息固定期限

            termText = "服务期 " + item.getPeriod() + " 期";

        } else if ("1".equals(item.getMismatch())) {

            termText = "持有 " + item.getTerm() + " 天后可赎回";

        } else if (extraTerm > 0) {

            // Shows a range from term plus extra term to the max term: term "30", extra "5" and
            // max "90" give "服务期 35-90 天".
            int term = TextUtils.isEmpty(item.getTerm()) ? 0 : Integer.parseInt(item.getTerm());
            int shortTerm = term + extraTerm;
            String longTerm = item.getMaxTerm();

            termText = "服务期 " + shortTerm + "-" + longTerm + " 天";

        } else {

            termText = "服务期 " + item.getTerm() + " 天";

        }
        dateDescView.setText(termText);

        //显示年化和加息
        activeView.setText(UiUtils.getString(R.string.percent));
        if (item.isShowPlusMsg()) {
            rateView.setText(FormatUtils.formatRate(item.getInterestRate()));
            String plusDesc = item.getPlusMsg();
            if (!TextUtils.isEmpty(plusDesc)) {
                // Keeps everything after the first two characters and before the last one, so the
                // message must be at least three characters long; for a six-character message this
                // keeps characters three to five.
                String plusPercent = plusDesc.substring(2, plusDesc.length() - 1);
                activeView.setText(UiUtils.getString(R.string.plus_percent, plusPercent));
                activeView.setVisibility(VISIBLE);
            }
        } else {
            rateView.setText(FormatUtils.formatRate(item.getFinalRate()));
        }
    }

    /**
     * 处理子列表是月升恒的情况
     *
     * @param item
     */
    private void setSonListView(ProductItem item) {
        // Month-up products replace the single rate with a min-to-max range and the term text with
        // the lockout period; other products hide the max-rate views.
        if ("MONTH_UP".equals(item.getStructuralType())) {

            rateView.setText(FormatUtils.formatRate(item.getMinRate()));
            activeView.setText(UiUtils.getString(R.string.percent));
            String maxInterest = "~" + FormatUtils.formatRate(item.getMaxRate());
            maxProfitView.setText(maxInterest);
            maxProfitView.setVisibility(VISIBLE);
            profitUnitView.setVisibility(VISIBLE);

            //锁定期
            String[] tmp = ProductHelper.spiltNumberWolds(item.getLockoutPeriod());
            // Relies on the split returning at least two parts: a number and the text after it.
            String termText = "锁定期 " + tmp[0] + UiUtils.getString(R.string.blank, tmp[1]);
            dateDescView.setText(termText);

        } else {

            maxProfitView.setVisibility(GONE);
            profitUnitView.setVisibility(GONE);

        }
    }

    /**
     * Captures the item bound at click-setup time. On a tap it records an event with the serial,
     * then picks the month-up detail screen or the general one by structural type and passes the
     * serial as the "serial" extra.
     */
    private class ProductClickListener implements View.OnClickListener {
        private ProductItem item;

        ProductClickListener(ProductItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            EventTracker.onEventValue(context, "pageloss_click_licaimarket_ptproduct_key52", item.getSerial());
            Intent goProductContent;
            if ("MONTH_UP".equals(item.getStructuralType())) {
                goProductContent = new Intent(context, ProductMonthupActivity.class);
            } else {
                goProductContent = new Intent(context, ProductContentActivity.class);
            }
            goProductContent.putExtra("serial", item.getSerial());
            context.startActivity(goProductContent);
        }
    }


}
