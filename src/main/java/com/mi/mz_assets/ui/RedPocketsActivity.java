/*
 * Coupon wallet screen with two tabs, each backed by a RedPocketFragment, plus a bottom bar for
 * giving and exchanging coupons. The fragments report back through setGiveState and
 * updateTabTitles. The give button reads the stored flag to choose between a toast and opening
 * RedGiveActivity. Changing tabs hides the give/exchange bar away from the first tab and reloads
 * the second tab's first page. A successful exchange reloads the first tab's first page.
 */
package com.mi.mz_assets.ui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cydatix.lib.ui.util.UiUtils;
import com.mi.mz_assets.R;
import com.mi.mz_assets.ui.dialog.ExchangeRedPocketDialog;
import com.mi.mz_assets.ui.fragment.RedPocketFragment;
import com.mz.mi.config.AppConstants;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.view.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Other modules reach this screen through the router path "/assets/red".
 */
@Route(path = "/assets/red")
public class RedPocketsActivity extends MzBarActivity implements View.OnClickListener {

    TabLayout tabLayout;
    ViewPager viewPager;
    LinearLayout giveExchangeLayout;
    Button giveButton;
    Button exchangeButton;
    FrameLayout exchangeLayout;

    private RedPocketFragment usableFragment, usedFragment;
    /**
     * Starts false, so the give button only shows the "nothing to give" toast until setGiveState
     * passes true.
     */
    private boolean canGive;
    private String giveHint;

    @Override
    public int getLayoutId() {
        return R.layout.act_red_pockets;
    }

    @Override
    public void bindView(View view) {
        pageName = "优惠券";
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_red_pockets);
        viewPager = (ViewPager) findViewById(R.id.viewpager_red_pockets);
        giveExchangeLayout = (LinearLayout) findViewById(R.id.ll_red_pockets_give_exchange);
        giveButton = (Button) findViewById(R.id.btn_red_pocket_give);
        exchangeButton = (Button) findViewById(R.id.btn_red_pocket_exchange);
        exchangeLayout = (FrameLayout) findViewById(R.id.fl_red_pocket_exchange);
        setTitle(pageName);

        // The right-hand title button logs an event and opens the rule page in the web view.
        addRightTextButton("使用规则", view1 -> {
            EventTracker.onEvent(context, "userule_key");
            Navigator.getInstance().openWeb(context, WebHelper.getBundle("使用规则", AppConstants.RULE_URL));
        }).setVisibility(View.VISIBLE);

        giveButton.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
        exchangeLayout.setOnClickListener(this);
        setupTabs();
    }

    private void setupTabs() {
        List<String> titles = new ArrayList<>();
        titles.add("可用优惠券");
        titles.add("历史优惠券");
        // The tab order matches the fragment list below: index 0 is the usable fragment and index
        // 1 is the history fragment.
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
        List<Fragment> fragments = new ArrayList<>();

        usableFragment = RedPocketFragment.newInstance("1");
        fragments.add(usableFragment);
        usedFragment = RedPocketFragment.newInstance("4");
        fragments.add(usedFragment);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(tabPagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Give and exchange only apply to the first tab, so the bar shows there. Selecting
                // any other tab hides the bar and reloads the history fragment from page 1.
                if (position == 0) {

                    giveExchangeLayout.setVisibility(View.VISIBLE);
                } else {
                    usedFragment.loadPage(1);

                    giveExchangeLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Stores the give flag and hint; onClick reads canGive when the give button is tapped.
     */
    public void setGiveState(boolean canGive, String giveHint) {
        this.canGive = canGive;
        this.giveHint = giveHint;
    }

    /**
     * A count of 0 uses the plain title; any other count fills the count into the amount format.
     * For example, usableCount 5 fills "5" into enable_vouchers_amount.
     */
    public void updateTabTitles(int usableCount, int usedCount) {
        TabLayout.Tab tab1 = tabLayout.getTabAt(0);
        if (tab1 != null) {
            if (usableCount == 0)
                tab1.setText(UiUtils.getString(R.string.enable_vouchers));
            else
                tab1.setText(UiUtils.getString(R.string.enable_vouchers_amount, usableCount + ""));
        }

        TabLayout.Tab tab2 = tabLayout.getTabAt(1);
        if (tab2 != null) {
            if (usedCount == 0)
                tab2.setText(UiUtils.getString(R.string.used_vouchers));
            else
                tab2.setText(UiUtils.getString(R.string.used_vouchers_amount, usedCount + ""));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_red_pocket_give) {
            EventTracker.onEvent(context, "gift_envelopes_key");
            // The tap is tracked before the check, so it is counted even when giving is not
            // allowed.
            if (!canGive) {
                ToastUtil.show("没有可赠送的优惠券");
                return;
            }

            Intent intent = new Intent(context, RedGiveActivity.class);
            startActivity(intent);

        } else if (id == R.id.btn_red_pocket_exchange || id == R.id.fl_red_pocket_exchange) {
            EventTracker.onEvent(context, "duihuan_key");

            // Both the exchange button and the exchange frame open the same dialog. On success,
            // the usable tab reloads from page 1 so the new coupon shows up.
            ExchangeRedPocketDialog.builder(this)
                    .setSuccessCallback(() -> usableFragment.loadPage(1))
                    .show();
        }
    }
}
