/*
 * Account-flow screen with six fixed tabs, each backed by an AccountRecordFragment whose "type"
 * argument selects the records it loads. The pages sit in a pager with setNoScroll(true) applied.
 */
package com.mz.mi.ui.activity.deal;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.adapter.TabFragmentPagerAdapter;
import com.mz.mi.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class AccountRecordActivity extends BaseBarActivity {

	@BindView(R.id.tab_layout_record)
	TabLayout tabLayout;
	@BindView(R.id.viewpager_record)
	NoScrollViewPager viewPager;

	@Override
	public int getLayoutId() {
		return R.layout.act_account_record;
	}

	@Override
	public void initViews() {
		pageName="账户流水";
		toolBar.setTitle("账户流水").setRightText("历史交易");
		setFinishOnBackClick(true);
		viewPager.setNoScroll(true);
		initTabs();
	}

	/**
	 * Titles double as keys: the chain below maps each title to a type code, so a title added
	 * without a matching branch gets an empty bundle and its fragment reads a null type.
	 */
	private void initTabs() {
		List<String> titles = new ArrayList<>();
		List<Fragment> fragments = new ArrayList<>();

		titles.add("全部");
		titles.add("充值");
		titles.add("提现");
		titles.add("购买");
		titles.add("赎回");
		titles.add("其他");

		for(String title : titles){
			tabLayout.addTab(tabLayout.newTab().setText(title));
			AccountRecordFragment fragment = new AccountRecordFragment();
			Bundle bundle = new Bundle();
			if("全部".equals(title)){
				bundle.putString("type", "ALL");
			}else if("充值".equals(title)){
				bundle.putString("type", "RECHARGE");
			}else if("提现".equals(title)){
				bundle.putString("type", "WITHDRAW");
			}else if("购买".equals(title)){
				bundle.putString("type", "PURCHASE");
			}else if("赎回".equals(title)){
				bundle.putString("type", "REDEEM");
			}else if("其他".equals(title)){
				bundle.putString("type", "OTHER");
			}

			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		// Fragments and titles are built in the same order, so tab i and page i match.
		TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
		viewPager.setAdapter(adapter);

		//将TabLayout与ViewPager绑定在一起
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabsFromPagerAdapter(adapter);
	}
}
