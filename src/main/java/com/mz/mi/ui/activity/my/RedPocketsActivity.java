/*
 * Shows the user's coupons in two tabs, available and history, each a RedPocketFragment page in a
 * ViewPager, with a toolbar link to the usage rules. Selecting a page toggles the give/exchange
 * bar and reloads the history page. The activity holds state that callers push into it:
 * setGiftState records whether giving is allowed and is read later by onClick, and updateTabTitles
 * rewrites the tab labels with counts. The static finishOnRestart flag lets other code ask this
 * screen to close the next time it is restarted.
 */
package com.mz.mi.ui.activity.my;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.adapter.TabFragmentPagerAdapter;
import com.mz.mi.ui.fragment.RedPocketFragment;
import com.mz.mi.view.ToolBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券Activity
 */
public class RedPocketsActivity extends BaseBarActivity implements View.OnClickListener {
    @BindView(R.id.tab_layout_red_pockets)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager_red_pockets)
    ViewPager mViewPager;
    @BindView(R.id.ll_red_pockets_give_exchange )
    LinearLayout llGiveExchange;
    @BindView(R.id.btn_red_pocket_give )
    Button btnGive;
    @BindView(R.id.btn_red_pocket_exchange )
    Button btnExchange;
    @BindView(R.id.fl_red_pocket_exchange )
    FrameLayout flExchange;
    /**
     * Defaults to false, so the give button only shows the "none to give" toast until
     * setGiftState(true, …) has been called.
     */
    private boolean canGive; //是否可赠送
    private String giftTip;
    private RedPocketFragment historyFragment;
    /**
     * Static, so it is shared by every instance; onRestart reads it and clears it after finishing.
     */
    public static boolean finishOnRestart = false;

    @Override
    public int getLayoutId() {
        return R.layout.act_red_pockets;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resets after finishing so that a later instance is not closed by a stale value.
        if (finishOnRestart) {
            finish();
            finishOnRestart = false;
        }
    }

    @Override
    public void initViews() {
        pageName = "优惠券";
        // Cleared on every creation so a value left over from an earlier instance cannot close
        // this new screen on its first restart.
        finishOnRestart = false;
        setFinishOnBackClick(true);
        // The right-hand toolbar text opens the rules page in WebViewActivity, passing the URL and
        // title as extras.
        toolBar.setTitle(pageName).setRightText("使用规则").setRightTextVisibility(View.VISIBLE)
                .setRightTextClickListener(new ToolBarLayout.OnRightTextClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsUtils.onEvent(context, "userule_key");
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("web_url", ApiUrls.USE_RULE_URL);
                        intent.putExtra("title", "使用规则");
                        startActivity(intent);
                    }
                });
        btnGive.setOnClickListener(this);
        btnExchange.setOnClickListener(this);
        flExchange.setOnClickListener(this);
        setupTabs();
    }

    /**
     * The same titles list labels both the tabs and the adapter pages, so tab index 0 matches
     * fragment 0 (available) and index 1 matches fragment 1 (history).
     */
    private void setupTabs() {
        List<String> titles = new ArrayList<>();
        titles.add("可用优惠券");
        titles.add("历史优惠券");
        mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(1)));

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(RedPocketFragment.newInstance("1")); //1:可用
        // Kept in a field because the page listener reloads this fragment whenever the second tab
        // is selected.
        historyFragment = RedPocketFragment.newInstance("4");
        fragments.add(historyFragment); //4：历史
        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(adapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The give/exchange bar applies only to the available page; any other page hides
                // it and refreshes the history list on every selection.
                if (position == 0) {
                    llGiveExchange.setVisibility(View.VISIBLE);
                } else {
                    historyFragment.loadData(1);
                    llGiveExchange.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Only stores the values; nothing is redrawn here, and onClick reads canGive when the give
     * button is pressed.
     */
    public void setGiftState(boolean canGive, String giftTip ) {
        this.canGive = canGive;
        this.giftTip = giftTip;
    }

    /**
     * For each tab, "0" shows the plain label without a count, a non-empty value shows the label
     * formatted with that value, and null or empty leaves the current title unchanged. For
     * example, enableAmount "3" formats enable_vouchers_amount with "3", and usedAmount "" keeps
     * the second tab's existing text. Missing tabs are skipped.
     */
    public void updateTabTitles(String enableAmount, String usedAmount ) {
        TabLayout.Tab tab = mTabLayout.getTabAt(0);
        if (tab != null) {
            if (TextUtils.equals(enableAmount,  "0" )) {
                tab.setText(getResources().getString(R.string.enable_vouchers));
            } else if (!TextUtils.isEmpty(enableAmount)) {
                tab.setText(getResources().getString(R.string.enable_vouchers_amount, enableAmount));
            }
        }
        TabLayout.Tab tab1 = mTabLayout.getTabAt(1);
        if (tab1 != null) {
            if (TextUtils.equals(usedAmount,  "0" )) {
                tab1.setText(getResources().getString(R.string.used_vouchers ));
            } else if (!TextUtils.isEmpty(usedAmount)) {
                tab1.setText(getResources().getString(R.string.used_vouchers_amount , usedAmount));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch ( view.getId()) {
            // The event is logged before the canGive check, so it is counted even when giving is
            // refused.
            case R.id.btn_red_pocket_give : //赠送优惠券
                StatisticsUtils.onEvent(context, "gift_envelopes_key");
                if (!canGive) {
                    AppUtils.showToastText(context, "没有可赠送的优惠券");
                    return;
                }
                startActivity(new Intent(context, RedGiveActivity.class ));
                break;
            // The exchange button and its surrounding frame lead to the same exchange screen.
            case R.id.btn_red_pocket_exchange :
            case R.id.fl_red_pocket_exchange :
                StatisticsUtils.onEvent(context, "duihuan_key");
                startActivity(new Intent(context, ExchangeRedPocketActivity.class ));
                break;
        }
    }
}
