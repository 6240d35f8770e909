/*
 * Shows a two-tab product list: page 0 is the market fragment and page 1 the transfer fragment, in
 * a pager with swiping turned off so only the title taps switch pages. Two stored preferences
 * choose the tab: a jump-transfer value of 0 opens the transfer tab, and otherwise, on resume, a
 * jump-market value of 0 opens the market tab. Each show method sets its own value to 1, so each
 * request is used once. selectedTab follows the visible page so that a tap on the current title
 * does nothing.
 */
package com.mz.mi.ui.activity.product;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.mz.mi.IPSettingActivity;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.ui.activity.ActivityStack;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.BaseActivity;
import com.mz.mi.ui.adapter.FragmentsPagerAdapter;
import com.mz.mi.ui.fragment.ProductMarketFragment2;
import com.mz.mi.ui.fragment.ProductTransferFragment;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目列表页面
 */
public class ProductListActivity extends BaseActivity implements View.OnClickListener {

    /*** 理财超市 */
    @BindView(R.id.product_list_id_title)
    TextView product_list_id_title;
    @BindView(R.id.transfer_list_id_title)
    TextView transfer_list_id_title;
    @BindView(R.id.product_page_view_pager)
    NoScrollViewPager product_page_view_pager;
    /**
     * 0 is the market page and 1 the transfer page, matching the pager indices.
     */
    private int selectedTab = 0;
    /**
     * Kept so a tap on the transfer title can refresh its list.
     */
    private ProductTransferFragment transferFragment;

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart(context, "理财超市");
        // With debugFlag cleared, a ProductContentActivity restarted later reloads rather than
        // closing because of that flag.
        ConfigManager.debugFlag = false;
        // A transfer request takes precedence over a market request when both are 0.
        if (AppPreferences.getJumpTransfer(context) == 0) {
            setTransferTab();
        } else if (AppPreferences.getJumpProMarket(context) == 0) {
            showMarketTab();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd(context, "理财超市");
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_product_list;
    }

    @Override
    public void initViews() {
        skipActivityStack = true;
        pageName = "理财超市";
        ActivityStack.pushActivity(this);
        bindTabs();
        product_list_id_title.setOnClickListener(this);
        transfer_list_id_title.setOnClickListener(this);
        findViewById(R.id.tv_transfer_desc).setOnClickListener(this);
        // Swiping is turned off so only the title taps change pages.
        product_page_view_pager.setNoScroll(true);
        // The order of adding fixes the page indices: market is 0 and transfer is 1.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new ProductMarketFragment2());
        transferFragment = new ProductTransferFragment();
        fragments.add(transferFragment);
        FragmentsPagerAdapter adapter = new FragmentsPagerAdapter(getSupportFragmentManager(), fragments);
        product_page_view_pager.setAdapter(adapter);
        // Picks the first tab: transfer when its request value is 0, otherwise market.
        if (AppPreferences.getJumpTransfer(context) == 0) {
            //默认进入转让区
            setTransferTab();
        } else {
            showMarketTab();
        }
        // While tv_ip is hidden, its case in onClick cannot be reached by a tap.
        findViewById(R.id.tv_ip).setVisibility(View.GONE);
    }

    /**
     * 设置两个标签的标题
     */
    private void bindTabs() {
        product_list_id_title.setText(R.string.product_market_tab);
        transfer_list_id_title.setText(R.string.product_transfer_tab);
    }

    /**
     * 展示理财超市
     */
    private void showMarketTab() {
        // Setting the value to 1 marks the market request as used.
        AppPreferences.setJumpProMarket(context, 1);
        selectedTab = 0;
        //第一个tab
        product_page_view_pager.setCurrentItem(0, false);
        product_list_id_title.setTextColor(ContextCompat.getColor(context, R.color.white));
        product_list_id_title.setBackgroundResource(R.drawable.red_packets_top_left_bg_select);
        transfer_list_id_title.setTextColor(ContextCompat.getColor(context, R.color.tv_orange));
        transfer_list_id_title.setBackgroundResource(R.drawable.red_packets_top_right_bg);
        findViewById(R.id.tv_transfer_desc).setVisibility(View.GONE);
    }

    /**
     * Mirrors showMarketTab for page 1: it marks the transfer request used and shows the transfer
     * description link.
     */
    private void setTransferTab() {
        AppPreferences.setJumpTransfer(context, 1);
        selectedTab = 1;
        //第二个tab
        product_page_view_pager.setCurrentItem(1, false);
        product_list_id_title.setTextColor(ContextCompat.getColor(context, R.color.tv_orange));
        product_list_id_title.setBackgroundResource(R.drawable.red_packets_top_left_bg);
        transfer_list_id_title.setTextColor(ContextCompat.getColor(context, R.color.white));
        transfer_list_id_title.setBackgroundResource(R.drawable.red_packets_top_right_bg_select);
        findViewById(R.id.tv_transfer_desc).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_list_id_title:
                StatisticsUtils.onEvent(context, "pageloss_click_licaimarket_licaimarket_key59");

                // Repeats the styling of showMarketTab without touching the preference, and only
                // when switching from the other tab.
                if (selectedTab != 0) {
                    selectedTab = 0;
                    //第一个tab
                    product_page_view_pager.setCurrentItem(0, false);
                    product_list_id_title.setTextColor(ContextCompat.getColor(context, R.color.white));
                    product_list_id_title.setBackgroundResource(R.drawable.red_packets_top_left_bg_select);
                    transfer_list_id_title.setTextColor(ContextCompat.getColor(context, R.color.tv_orange));
                    transfer_list_id_title.setBackgroundResource(R.drawable.red_packets_top_right_bg);
                    findViewById(R.id.tv_transfer_desc).setVisibility(View.GONE);
                }
                break;
            case R.id.transfer_list_id_title:
                StatisticsUtils.onEvent(context, "pageloss_click_licaimarket_zrmarket_key53");
                // The refresh is inside this guard, so it happens only when switching into the
                // transfer tab.
                if (selectedTab != 1) {
                    selectedTab = 1;
                    //第二个tab
                    product_page_view_pager.setCurrentItem(1, false);
                    product_list_id_title.setTextColor(ContextCompat.getColor(context, R.color.tv_orange));
                    product_list_id_title.setBackgroundResource(R.drawable.red_packets_top_left_bg);
                    transfer_list_id_title.setTextColor(ContextCompat.getColor(context, R.color.white));
                    transfer_list_id_title.setBackgroundResource(R.drawable.red_packets_top_right_bg_select);
                    findViewById(R.id.tv_transfer_desc).setVisibility(View.VISIBLE);
                    //每次点击转让区刷新列表
                    transferFragment.refreshAdapter();
                }
                break;
            case R.id.tv_ip:
                startActivity(new Intent(context, IPSettingActivity.class));
                break;
            case R.id.tv_transfer_desc:
                StatisticsUtils.onEvent(context, "pageloss_click_licaimarket_zrexplain_key54");
                Intent intent = new Intent(context, WebViewActivity.class);
                // Opens a fixed transfer explanation URL with no user key added.
                intent.putExtra("web_url", ApiUrls.TRANSFER_DESC_URL);
                intent.putExtra("is_use_title", true);
                startActivity(intent);
                break;
        }
    }
}
