/*
 * Hosts two tabs inside a pager whose swiping is turned off: the product market list at index 0
 * and the transfer list at index 1. Only the two title views can switch pages. initView builds
 * both child fragments and picks the starting tab from ConfigUtils.getTransferTabFlag(). onResume
 * checks the tab flags again and then asks the market fragment to reload. currentTab mirrors the
 * pager index, so a click on the title that is already active returns early. Both selection paths
 * restyle the titles the same way and show the transfer description link only on the transfer tab.
 */
package com.mi.mz_product.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mi.mz_product.R;
import com.mz.mi.config.AppConstants;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.base.MzFragment;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.view.adapter.NoScrollViewPager;
import com.mz.mi.common_base.view.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the fragment with ARouter under this path, so it can be obtained through the router
 * instead of by class.
 */
@Route(path = "/product/market")
public class ProductListFragment extends MzFragment implements View.OnClickListener {

    TextView productTitle;

    TextView transferTitle;

    NoScrollViewPager viewPager;

    private TextView transferDesc;
    private ProductTransferFragment transferFragment;
    private ProductMarketFragment marketFragment;

    /**
     * Pager index of the visible tab: 0 is the market fragment and 1 is the transfer fragment,
     * matching the order they are added in initView.
     */
    private int currentTab = 0;

    /**
     * 产品超市
     */
    @Override
    public void onResume() {
        super.onResume();
        EventTracker.onPageStart(this.context, "产品超市");

        // A transfer flag of 0 takes priority over the market flag. When neither flag is 0,
        // whichever tab is currently shown stays as it is.
        if (ConfigUtils.getTransferTabFlag() == 0) {
            selectTransferTab();
        } else if (ConfigUtils.getMarketTabFlag() == 0) {
            selectMarketTab();
        }

        // Null until initView has run. The market fragment also reloads in its own onResume, and
        // its loading flag drops a second call made while a request is still running.
        if (marketFragment != null) {
            marketFragment.loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page timing opened in onResume, using the same page name.
        EventTracker.onPageEnd(this.context, "产品超市");
    }

    @Override
    public int getLayoutId() {
        return R.layout.product_act_product_list;
    }

    @Override
    public void initView(View v) {

        productTitle = v.findViewById(R.id.product_list_id_title);
        transferTitle = v.findViewById(R.id.transfer_list_id_title);
        viewPager = v.findViewById(R.id.product_page_view_pager);
        productTitle.setOnClickListener(this);
        transferTitle.setOnClickListener(this);
        transferDesc = v.findViewById(R.id.tv_transfer_desc);
        transferDesc.setOnClickListener(this);
        //NoScrollViewPager不可以滑动
        viewPager.setNoScroll(true);
        // The order of this list fixes the pager indices that currentTab, selectMarketTab and
        // selectTransferTab rely on.
        List<Fragment> fragments = new ArrayList<>();
        marketFragment = new ProductMarketFragment();
        fragments.add(marketFragment);
        transferFragment = new ProductTransferFragment();
        fragments.add(transferFragment);
        // The child fragment manager ties both pages to this fragment's lifecycle; the third
        // argument is passed as null.
        TabPagerAdapter adapter = new TabPagerAdapter(this.getChildFragmentManager(), fragments, null);
        viewPager.setAdapter(adapter);

        // Unlike onResume, any flag value other than 0 here falls back to the market tab, so a tab
        // is always chosen on first layout.
        if (ConfigUtils.getTransferTabFlag() == 0) {
            selectTransferTab();
        } else {
            selectMarketTab();
        }
    }

    private void selectMarketTab() {
        ConfigUtils.selectProductMarket(1);
        currentTab = 0;
        // Passing false switches the page without the slide animation.
        viewPager.setCurrentItem(currentTab, false);
        productTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
        productTitle.setBackgroundResource(R.drawable.red_packets_top_left_bg_select);
        transferTitle.setTextColor(ContextCompat.getColor(context, R.color.orange2));
        transferTitle.setBackgroundResource(R.drawable.red_packets_top_right_bg);
        transferDesc.setVisibility(View.GONE);
    }

    private void selectTransferTab() {
        ConfigUtils.selectTransferMarket(1);
        currentTab = 1;
        viewPager.setCurrentItem(currentTab, false);
        productTitle.setTextColor(ContextCompat.getColor(context, R.color.orange2));
        productTitle.setBackgroundResource(R.drawable.red_packets_top_left_bg);
        transferTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
        transferTitle.setBackgroundResource(R.drawable.red_packets_top_right_bg_select);
        transferDesc.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.product_list_id_title) {
            EventTracker.onEvent(context, "pageloss_click_licaimarket_licaimarket_key59");
            // Clicking the active title only records the event; nothing is restyled or reloaded.
            if (currentTab == 0) {
                return;
            }
            // Repeats the styling of selectMarketTab, but does not call
            // ConfigUtils.selectProductMarket.
            currentTab = 0;
            viewPager.setCurrentItem(currentTab, false);
            productTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
            productTitle.setBackgroundResource(R.drawable.red_packets_top_left_bg_select);
            transferTitle.setTextColor(ContextCompat.getColor(context, R.color.orange2));
            transferTitle.setBackgroundResource(R.drawable.red_packets_top_right_bg);
            transferDesc.setVisibility(View.GONE);
        } else if (viewId == R.id.transfer_list_id_title) {
            EventTracker.onEvent(context, "pageloss_click_licaimarket_zrmarket_key53");
            if (currentTab == 1) {
                return;
            }
            currentTab = 1;
            viewPager.setCurrentItem(currentTab, false);
            productTitle.setTextColor(ContextCompat.getColor(context, R.color.orange2));
            productTitle.setBackgroundResource(R.drawable.red_packets_top_left_bg);
            transferTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
            transferTitle.setBackgroundResource(R.drawable.red_packets_top_right_bg_select);
            transferDesc.setVisibility(View.VISIBLE);
            // Pushes the transfer fragment's current rows back into its adapter each time this tab
            // is entered; no new request is made.
            transferFragment.refreshAdapter();
        } else if (viewId == R.id.tv_transfer_desc) {
            EventTracker.onEvent(context, "pageloss_click_licaimarket_zrexplain_key54");
            // Opens AppConstants.TRANSFER_DESC_URL in the router's web screen.
            Navigator.getInstance().openWeb(context, WebHelper.getBundle(AppConstants.TRANSFER_DESC_URL));
        }
    }
}
