/*
 * Shows a tabbed pager for the wallet: one web page per supplied url, followed by the investment
 * record page. newInstance stores tab names and urls in the arguments, onCreate reads them back,
 * and initViews finds the views and runs setupTabs. setupTabs uses the given names or three
 * defaults as titles, builds the page fragments, and binds the tabs to the pager once the tab
 * layout has processed its pending work.
 */
package com.mz.mi.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mz.mi.R;
import com.mz.mi.ui.adapter.TabFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WalletBehindFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private ArrayList<String> tabNames;
    private ArrayList<String> urls;

    /**
     * Both lists travel in the arguments bundle, so onCreate can restore them after the system
     * recreates the fragment.
     */
    public static WalletBehindFragment newInstance(ArrayList<String> tabNames,
                                                   ArrayList<String> urls) {
        WalletBehindFragment fragment = new WalletBehindFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("tab_names", tabNames);
        args.putStringArrayList("urls", urls);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            tabNames = getArguments().getStringArrayList("tab_names");
            urls = getArguments().getStringArrayList("urls");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_wallet_behind;
    }

    @Override
    public void initViews(View rootView) {
        tabLayout = findView(rootView, R.id.tab_layout_wallet_behind);
        viewPager = findView(rootView, R.id.viewpager_wallet_behind);
        setupTabs();
    }

    private void setupTabs() {
        List<String> titles = new ArrayList<>();
        // Without names, three default titles are used; the pages themselves still come only from
        // urls plus the record page.
        if (null != tabNames && tabNames.size() > 0) {
            for (String name : tabNames) {
                titles.add(name);
                tabLayout.addTab(tabLayout.newTab().setText(name));
            }
        } else {
            titles.add("到账时间");
            titles.add("钱包说明");
            titles.add("投资记录");
            tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
            tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
            tabLayout.addTab(tabLayout.newTab().setText(titles.get(2)));
        }

        // Web pages follow the order of urls and the record page is always appended last; with the
        // defaults, two urls line up with the first two titles and the record page with the third.
        List<Fragment> fragmentList = new ArrayList<>();
        if (null != urls) {
            for (int i = 0, len = urls.size(); i < len; ++i) {
                String url = "";
                if (null != urls && urls.size() > 0) {
                    url = urls.get(i);
                }
                fragmentList.add(WalletWebFragment.newInstance(url));
            }
        }
        fragmentList.add(InvestRecordFragment.newInstance());

        final TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(
                getChildFragmentManager(), fragmentList, titles);
        viewPager.setAdapter(adapter);

        // Binding is posted to run after the current setup pass, once the pager already has its
        // adapter, linking tab selection with page swipes.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
                tabLayout.setTabsFromPagerAdapter(adapter);
            }
        });
    }
}
