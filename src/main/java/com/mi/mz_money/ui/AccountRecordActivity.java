/*
 * Builds the account record screen: six tabs, each backed by an AccountRecordFragment that
 * receives the record type to show through its arguments. Titles and fragments are collected in
 * two lists in the same order. The adapter's page i therefore pairs tab title i with the fragment
 * for that type.
 */
package com.mi.mz_money.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mi.mz_money.R;
import com.mi.mz_money.fragment.AccountRecordFragment;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.view.adapter.NoScrollViewPager;
import com.mz.mi.common_base.view.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/money/account/record")
public class AccountRecordActivity extends MzBarActivity {

    TabLayout tabLayout;
    NoScrollViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.money_act_account_record;
    }

    @Override
    public void bindView(View rootView) {
        pageName = "账户流水";
        setTitle(pageName);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_record);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager_record);
        viewPager.setNoScroll(true);
        setupTabs();
    }

    private void setupTabs() {
        List<String> tabList = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();
        tabList.add("全部");
        tabList.add("充值");
        tabList.add("提现");
        tabList.add("出借");
        tabList.add("赎回");
        tabList.add("其他");
        // The order of tabList fixes both tab order and page order. Adding a title also needs a
        // matching branch below, because a title with no branch gets a fragment with no type
        // argument.
        for (String title : tabList) {
            //添加到tablayout
            tabLayout.addTab(tabLayout.newTab().setText(title));


            AccountRecordFragment yaLoanFragment = new AccountRecordFragment();
            Bundle bundle = new Bundle();
            // Maps each title to the type code the fragment receives, e.g. 出借 to PURCHASE and 赎回
            // to REDEEM.
            if("全部".equals(title)){
                bundle.putString("type","ALL");
            }else if("充值".equals(title)){
                bundle.putString("type","RECHARGE");
            }else if("提现".equals(title)){
                bundle.putString("type","WITHDRAW");
            }else if("出借".equals(title)){
                bundle.putString("type","PURCHASE");
            }else if("赎回".equals(title)){
                bundle.putString("type","REDEEM");
            }else if("其他".equals(title)){
                bundle.putString("type","OTHER");
            }
            yaLoanFragment.setArguments(bundle);
            fragmentList.add(yaLoanFragment);
        }
        // The adapter is built after the loop so it gets all six fragments and titles at once. The
        // tab bar is then linked to the pager.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList, tabList);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
    }
}
