/*
 * Tabbed detail view with three titled tabs over a ViewPager of WalletWebFragment pages, one page
 * per URL from the arguments. newInstance stores the URL list and a people count in the arguments,
 * but the starting tab goes in a static field shared by all instances. initViews builds titles,
 * pages and adapter, selects the starting tab, then links TabLayout and ViewPager in a later post.
 */
package com.mz.mi.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.ui.adapter.TabFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目描述/投资记录
 *
 */
public class ProductBehindFragment extends NewBaseFragment{

    private ArrayList<String> urls;

    /**
     * Static, so the latest newInstance call sets the starting tab for every instance, and it does
     * not come from the arguments when the fragment is recreated.
     */
    private static int selectedTab=0;

    public static ProductBehindFragment newInstance(ArrayList<String> urls, int peopleCount, int selectedTab) {
        ProductBehindFragment fragment = new ProductBehindFragment();
        ProductBehindFragment.selectedTab =selectedTab;
        Bundle args = new Bundle();
        args.putStringArrayList("urls",urls);
        args.putInt("count",peopleCount);
        fragment.setArguments(args);
        return fragment;
    }
    public ProductBehindFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments urls stays null and the pager receives no pages.
            urls = getArguments().getStringArrayList("urls");
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.frag_product_behind;
    }

    @BindView(R.id.tab_layout_product_behind)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager_product_behind)
    ViewPager mViewPager;

    @Override
    public void initViews(View view) {
        List<String> mTitleList = new ArrayList<>();//页卡标题集合

        mTitleList.add("产品说明");
        mTitleList.add("项目描述");
        int peopleCount=this.getArguments().getInt("count");
        // e.g. a count of 42 gives "投资记录(42人)", while 150 gives "投资记录(99+人)"; these titles also go
        // to the adapter.
        if (peopleCount <= 99) {
            String ss="投资记录("+peopleCount+"人)";
            mTitleList.add(ss);
        } else {
            mTitleList.add("投资记录(99+人)");
        }
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(2)));

        String url="";
        final List<Fragment> mFragmentList = new ArrayList<>();//页卡视图集合
        // One page per URL in list order, while the title list always holds three entries whatever
        // the number of URLs.
        if(urls!=null){
            int urlsSize=urls.size();
            for (int i = 0; i < urlsSize; i++) {
                if (urlsSize > 0) {
                    url = urls.get(i);
                }
                mFragmentList.add(WalletWebFragment.newInstance(url));
            }
        }

        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getChildFragmentManager(), mFragmentList, mTitleList);

        mViewPager.setAdapter(adapter);

        // selectedTab must index one of the three tabs just added, since getTabAt returns null for
        // any other position.
        mTabLayout.getTabAt(selectedTab).select();

        mViewPager.setCurrentItem(selectedTab);

        // Linking is deferred until the tab layout processes its queue. setupWithViewPager
        // rebuilds the tabs from the pager's adapter, replacing the ones added above.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                mTabLayout.setupWithViewPager(mViewPager);//将TabLayout和ViewPager进行关联
                mTabLayout.setTabsFromPagerAdapter(adapter);
            }
        });


    }

    /**
     * Returns 0 before the views are bound.
     */
    public int getSelectedTabPosition(){
        return  mTabLayout!=null?mTabLayout.getSelectedTabPosition():0;
    }
}
