/*
 * Shows the wallet home screen inside WalletActivity. initViews finds the views and fills the
 * static intro text, then onActivityCreated attaches the click and pull-to-refresh handlers.
 * refreshData copies the host activity's walletData into the views and into several host flags. A
 * pull-to-refresh asks the host to loadWallet, and refreshData calls refreshComplete on the
 * refresh layout. When AppUtils.isGestureEnabled returns false, updateEmptyState overwrites the
 * amounts with zero text and hides the multiplier card, and taps on the income areas open the
 * login/register screen instead. The host must be a WalletActivity, since the fragment casts it to
 * one for data and flags.
 */
package com.mz.mi.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.data.entity.WalletData;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.util.AppUtils;
import com.mz.mi.ui.activity.login.LoginRegisterActivity;
import com.mz.mi.ui.activity.mizb.MizbAssetsHistoryActivity;
import com.mz.mi.ui.activity.my.GainsListActivity;
import com.mz.mi.ui.activity.wallet.MulCardActivity;
import com.mz.mi.ui.activity.wallet.WalletActivity;
import com.mz.mi.ui.activity.wallet.WalletGainsActivity;
import com.mz.mi.view.LineChartView;
import com.mz.mi.view.ptr.PtrClassicLayout;
import com.mz.mi.view.ptr.PtrRefreshListener;
import com.mz.mi.view.textview.CountTextView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

/**
 * 小金库首页fragment
 */

public class WalletFrontFragment extends BaseFragment {

    public PtrClassicLayout refreshLayout;
    private RelativeLayout yesterdayIncomeLayout;
    private TextView yesterdayText;
    private ImageView yesterdayArrow;
    private TextView mulTimesText;
    private CountTextView incomeCount;
    private TextView extractingText;
    private RelativeLayout totalAssetsLayout;
    private CountTextView totalAssetsCount;
    private CountTextView currentIncomeCount;
    private RelativeLayout accruedLayout;
    private TextView accuIncomeText;
    private TextView introText1;
    private TextView introText2;
    private TextView introText3;
    private RelativeLayout mulCardLayout;
    private TextView mulCardStateText;
    private TextView yearRateText;
    private TextView wPartIncomeText;
    private LineChartView lineChart;
    private LinearLayout pullUpLayout;

    /**
     * Last snapshot read from the host in refreshData; updateYesterdayIncome reads it, so it must
     * be set before that method runs.
     */
    private WalletData walletData;
    /**
     * Mirrors walletData.isWait(); when true, the yesterday-income area shows a calculating
     * message and is disabled.
     */
    private boolean waiting = false;
    /**
     * Product serial from the last refreshData, passed as the serial extra to WalletGainsActivity;
     * it stays empty until data arrives.
     */
    private String serial = "";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // bindListeners dereferences the view fields, so it relies on initViews having assigned
        // them first.
        bindListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_wallet_front;
    }

    @Override
    public void initViews(View view) {
        refreshLayout = (PtrClassicLayout) findView(view, R.id.ptr_frame_layout_wallet);
        yesterdayIncomeLayout = (RelativeLayout) findView(view, R.id.rl_wallet_yesterday_income);
        yesterdayText = (TextView) findView(view, R.id.tv_wallet_yesterday_txt);
        yesterdayArrow = (ImageView) findView(view, R.id.iv_wallet_yesterday_arrow);
        incomeCount = (CountTextView) findView(view, R.id.count_tv_wallet_income);
        extractingText = (TextView) findView(view, R.id.tv_wallet_front_extracting);
        mulTimesText = (TextView) findView(view, R.id.tv_wallet_front_mul_times);
        totalAssetsLayout = (RelativeLayout) findView(view, R.id.rl_wallet_total_assets);
        totalAssetsCount = (CountTextView) findView(view, R.id.count_tv_wallet_total_assets);
        currentIncomeCount = (CountTextView) findView(view, R.id.count_tv_wallet_current_income);
        accuIncomeText = (TextView) findView(view, R.id.tv_accu_income);
        accruedLayout = (RelativeLayout) findView(view, R.id.rl_accrued);
        introText1 = (TextView) findView(view, R.id.tv_wallet_front_intro_txt1);
        introText2 = (TextView) findView(view, R.id.tv_wallet_front_intro_txt2);
        introText3 = (TextView) findView(view, R.id.tv_wallet_front_intro_txt3);
        mulCardLayout = (RelativeLayout) findView(view, R.id.rl_wallet_front_mul_card);
        mulCardStateText = (TextView) findView(view, R.id.tv_wallet_front_mul_card_state);
        yearRateText = (TextView) findView(view, R.id.tv_wallet_year_income_rate);
        wPartIncomeText = (TextView) findView(view, R.id.tv_wallet_w_part_income);
        lineChart = (LineChartView) findView(view, R.id.line_chart_view_wallet);
        pullUpLayout = (LinearLayout) findView(view, R.id.ll_wallet_front_pull_up);


        //设置小金库首页介绍文字
        introText1.setText(buildTwoToneText(R.string.wallet_front_carry_interest, R.string
                .wallet_front_carry_interest_tex));
        introText2.setText(buildTwoToneText(R.string.wallet_front_to_account, R.string
                .wallet_front_to_account_txt));
        introText3.setText(buildTwoToneText(R.string.wallet_front_advantage, R.string
                .wallet_front_advantage_txt));

        //小屏幕时缩小字体
        if (ScreenUtils.isSmallScreen(getActivity())) {
            // setTextSize with a bare number uses scaled-pixel units, so this is 12sp.
            introText1.setTextSize(12);
            introText2.setTextSize(12);
            introText3.setTextSize(12);
        }
        // Runs before any data has loaded, so a logged-out user sees the zero placeholders from
        // the start.
        updateEmptyState();
    }

    private void bindListeners() {
        // One handler serves the five income-related views and tells them apart by view id.
        ClickHandler clickHandler = new ClickHandler();
        yesterdayIncomeLayout.setOnClickListener(clickHandler);
        incomeCount.setOnClickListener(clickHandler);
        accruedLayout.setOnClickListener(clickHandler);
        wPartIncomeText.setOnClickListener(clickHandler);
        lineChart.setOnClickListener(clickHandler);

        //总资产
        totalAssetsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "accumulated_income_qiandai_key");
                // Only when the gesture check returns true does the assets history open with type
                // 2; otherwise the login/register screen opens.
                if (AppUtils.isGestureEnabled(getActivity())) {
                    Intent intent = new Intent(getActivity(), MizbAssetsHistoryActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginRegisterActivity.class));
                }
            }
        });

        //翻倍卡
        mulCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MulCardActivity.class);
                startActivity(intent);
            }
        });

        // 拦截点击，不做处理
        pullUpLayout.setOnClickListener(new View.OnClickListener() {
            // The empty body is enough: setting a listener marks the layout clickable, so taps on
            // it are consumed rather than reaching the views beneath.
            @Override
            public void onClick(View v) {

            }
        });

        refreshLayout.setPtrListener(new PtrRefreshListener() {
            @Override
            public void onRefresh() {
                // The fragment doesn't fetch data itself; it asks the host WalletActivity to
                // reload, and the null check skips the request once the fragment is detached.
                if (getActivity() != null) {
                    ((WalletActivity) getActivity()).loadWallet();
                }
            }
        });
    }


    /**
     * Returns early without finishing the refresh indicator if the fragment is detached. With a
     * null walletData it leaves the views alone but still calls refreshComplete.
     */
    public void refreshData() {
        if (getActivity() == null) {
            return;
        }
        walletData = ((WalletActivity) getActivity()).walletData;
        if (walletData != null) {
            ((WalletActivity) getActivity()).buyEnabled = walletData.isBuyable();
            ((WalletActivity) getActivity()).extractEnabled = walletData.isCashable();
            waiting = walletData.isWait();
            // The serial is stored on the fragment, as the host's productId and in AppPreferences,
            // so the click extras, the host and the saved preferences all hold the same value.
            serial = walletData.getSerial();
            ((WalletActivity) getActivity()).productId = serial;
            AppPreferences.setWalletSerial(getActivity(), serial);

            //总资产
            totalAssetsCount.setAmount(walletData.getWalletAmount(), false);
            //当前收益
            currentIncomeCount.setAmount(walletData.getWalletIncome(), false);
            //累计收益
            accuIncomeText.setText(MoneyFormatter.formatMoney("" + walletData.getWalletAccuIncome()));

            //小金库翻倍
            double mul = walletData.getMul();
            // A multiplier of exactly 0 leaves mulTimesText's visibility as it was. A non-zero
            // value shows the label, reading 翻2倍 if formatMultiple returns "2", and hides it if
            // that returns an empty string.
            if (mul != 0) {
                String mulStr = MoneyFormatter.formatMultiple(mul);
                if (!TextUtils.isEmpty(mulStr)) {
                    mulTimesText.setVisibility(View.VISIBLE);
                    mulTimesText.setText("翻" + mulStr + "倍");
                } else {
                    mulTimesText.setVisibility(View.GONE);
                }
            }

            String mulCardState = walletData.getMulCard();
            int mulCardStatus = walletData.getMulCardStatus();
            // Status -1 hides the card entirely. Any other status shows it and keeps the previous
            // state text if the new one is empty; only status 1 changes the text colour, to
            // tv_orange.
            if (mulCardStatus == -1) {
                mulCardLayout.setVisibility(View.GONE);
            } else {
                mulCardLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mulCardState)) {
                    mulCardStateText.setText(mulCardState);
                }
                if (mulCardStatus == 1) {
                    mulCardStateText.setTextColor(getResources().getColor(R.color.tv_orange));
                }
            }

            //是否显示提取中
            if (walletData.getCashAmount() != 0) {
                // Any non-zero cash amount, positive or negative, shows the extracting label.
                extractingText.setVisibility(View.VISIBLE);
            } else {
                extractingText.setVisibility(View.GONE);
            }

            String tag = walletData.getWalletRatioChangeTime();
            // Without a change time, the rate title keeps its previous text.
            if (!TextUtils.isEmpty(tag)) {
                yearRateText.setText("年化收益率 (" + tag + "更新)");
            }

            //万份收益
            DecimalFormat df = new DecimalFormat("##0.0000");
            // The pattern forces four decimals and at least one integer digit: 0.8 becomes 0.8000
            // and 1.23456 becomes 1.2346.
            String tenThousandIncome = df.format(walletData.getWalletTenThousandIncome());
            // Html.fromHtml turns the font tag into a coloured span around just the number.
            wPartIncomeText.setText(Html.fromHtml(
                    "万份收益: " + "<font color='#ff5600'>" + tenThousandIncome + "</font>"));

            //折线图
            lineChart.setxLabels(walletData.getRateDateList());
            lineChart.setValues(walletData.getRateList());
            // invalidate is posted to the view's queue, so the redraw runs after this method
            // returns, with the new labels and values already in place.
            lineChart.post(new Runnable() {
                @Override
                public void run() {
                    lineChart.invalidate();
                }
            });
            //昨日收益，是否在出息中
            updateYesterdayIncome(waiting);

            ((WalletActivity) getActivity()).updateButtonColors();

            // Called after all amounts are written so that, when logged out, the zero placeholders
            // overwrite the real values.
            updateEmptyState();
        }
        // Runs whether or not data was present, so the pull-to-refresh indicator stops whenever
        // the fragment is attached.
        refreshLayout.refreshComplete();
    }

    /**
     * 未登录时显示空样式
     */
    private void updateEmptyState() {
        // Only acts when the gesture check is false; when it is true nothing is reset, so the
        // values from refreshData stay.
        if (!AppUtils.isGestureEnabled(getActivity())) {
            incomeCount.setText(getString(R.string.zero));
            totalAssetsCount.setText(getString(R.string.zero));
            currentIncomeCount.setText(getString(R.string.zero));
            accuIncomeText.setText(getString(R.string.zero));
            mulCardLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新昨日收益是否显示在出息中样式
     */
    private void updateYesterdayIncome(boolean waiting) {
        // Disabling both the layout and the count stops their clicks from reaching ClickHandler
        // until a later call with waiting false re-enables them.
        if (waiting) {
            incomeCount.setText("庄主莫急");
            yesterdayText.setText("昨日收益计算中");
            yesterdayArrow.setVisibility(View.GONE);
            yesterdayIncomeLayout.setEnabled(false);
            incomeCount.setEnabled(false);
        } else {
            // Reads the walletData field, so this method must be called only after refreshData has
            // set it to non-null.
            double income = walletData.getWalletYesterdayIncome();
            // Exactly zero yields the no-income text instead of a formatted 0 amount.
            if (income == 0) {
                incomeCount.setText("暂无收益");
            } else {
                incomeCount.setAmount(income, false);
            }
            yesterdayText.setText(getString(R.string.wallet_yesterday_income));
            yesterdayArrow.setVisibility(View.VISIBLE);
            yesterdayIncomeLayout.setEnabled(true);
            incomeCount.setEnabled(true);
        }
    }

    /**
     * 拼接两段颜色不一样的文字
     */
    public Spanned buildTwoToneText(@StringRes int strResId1, @StringRes int strResId2) {
        // The four spaces sit inside the first font span, so the gap takes the first colour and
        // separates the two strings.
        return Html.fromHtml("<font color='#333333'>" + getString(strResId1) + "    " +
                "</font><font color='#999999'>" + getString(strResId2) + "</font>");
    }


    /**
     * 收益相关控件的点击处理
     */
    class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            Intent intent = new Intent();
            switch (id) {
                //昨日收益，累计收益
                case R.id.rl_wallet_yesterday_income:
                case R.id.count_tv_wallet_income:
                case R.id.rl_accrued:
                    // Three ids fall through to one case, and only the analytics event differs:
                    // rl_accrued logs a different key from the two yesterday-income views.
                    if (id == R.id.rl_accrued) {
                        MobclickAgent.onEvent(getActivity(), "total_assets_qiandai_key");
                    } else {
                        MobclickAgent.onEvent(getActivity(), "yesterday_income_qiandai_key");
                    }
                    // All three taps open GainsListActivity with flag 3 when the gesture check
                    // passes; otherwise they open the login/register screen.
                    if (AppUtils.isGestureEnabled(getActivity())) {
                        intent.setClass(getActivity(), GainsListActivity.class);
                        intent.putExtra("flag", 3);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(getActivity(), LoginRegisterActivity.class));
                    }
                    break;
                //万份收益
                case R.id.tv_wallet_w_part_income:
                    MobclickAgent.onEvent(getActivity(), "million_copies_of_income_key");
                    intent.setClass(getActivity(), WalletGainsActivity.class);
                    intent.putExtra("type", 1);
                    // The serial is whatever the last refreshData stored, an empty string before
                    // any data arrives.
                    intent.putExtra("serial", serial);
                    startActivity(intent);
                    break;
                //折线图
                case R.id.line_chart_view_wallet:
                    MobclickAgent.onEvent(getActivity(), "zhexiantu_key");
                    intent.setClass(getActivity(), WalletGainsActivity.class);
                    // Same target as the ten-thousand-share income tap, told apart by type 2
                    // instead of 1.
                    intent.putExtra("type", 2);
                    intent.putExtra("serial", serial);
                    startActivity(intent);
                    break;
            }
        }
    }


}
