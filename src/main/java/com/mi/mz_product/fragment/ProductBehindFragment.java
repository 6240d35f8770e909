/*
 * Shows three tabs whose pages are web fragments, one per URL passed in. newInstance stores the
 * URL list and a user count in the arguments, onCreate reads back the URLs, and initView builds
 * the tab titles, creates one WalletWebFragment per URL and links the pager to the tab layout. The
 * three titles are built no matter how many URLs arrive.
 */
package com.mi.mz_product.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mi.mz_product.R;
import com.mz.mi.common_base.base.MzFragment;
import com.mz.mi.common_base.view.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 产品说明/项目描述/交易记录 Fragment
 */
public class ProductBehindFragment extends MzFragment {

    TabLayout tabLayout;

    ViewPager viewPager;
    private ArrayList<String> urls;

    /**
     * The "urls" and "count" keys written here are read back by onCreate and initView.
     */
    public static ProductBehindFragment newInstance(ArrayList<String> urls, int totalUser) {
        ProductBehindFragment fragment = new ProductBehindFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("urls", urls);
        bundle.putInt("count", totalUser);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Without arguments urls stays null, and initView then builds no pages.
        if (getArguments() != null) {
            urls = getArguments().getStringArrayList("urls");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_product_behind;
    }

    @Override
    public void initView(View view) {
        List<String> titles = new ArrayList<>();
        titles.add("产品说明");
        titles.add("项目描述");
        // Bundle.getInt returns 0 when the key is absent.
        int totalUser = getArguments().getInt("count");
        // The count in the third title is capped: 42 gives "交易记录(42人)", 150 gives "交易记录(99+人)".
        if (totalUser <= 99) {
            titles.add("交易记录(" + totalUser + "人)");
        } else {
            titles.add("交易记录(99+人)");
        }

        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout_product_behind);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager_product_behind);
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(2)));

        List<Fragment> list = new ArrayList<>();

        // Each URL becomes one page, in list order, under the "web_url" key.
        if (urls != null && !urls.isEmpty()) {
            int size = urls.size();
            for (int i = 0; i < size; i++) {
                String url = urls.get(i);
                WalletWebFragment webFragment = new WalletWebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("web_url", url);
                webFragment.setArguments(bundle);
                list.add(webFragment);
            }
        }
        // The child fragment manager makes the web pages nested fragments of this one.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(),list, titles);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager fills the tab layout from the adapter's page titles, so the tabs
        // added above are rebuilt from the same titles list.
        tabLayout.setupWithViewPager(viewPager);
    }
}
