/*
 * Hosts two MyMeansFragment pages in a tabbed ViewPager, with type flag "1" for held assets and
 * "2" for repaid ones. A toolbar button toggles isStopwatchMode and pushes the new value into the
 * page-0 fragment through setUseDaysFormat, swapping the button icon. The button is visible only
 * while page 0 is selected. Asset totals for the header arrive as sticky TopViewEvent posts and
 * are written into three text views found in bindView. The adapter keeps myMeansFragment pointing
 * at the instance actually shown at position 0, so the toggle reaches a restored fragment too.
 */
package com.mi.mz_assets.ui;

import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mi.mz_assets.R;
import com.mi.mz_assets.model.event.TopViewEvent;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.EventTracker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("deprecation")
public class MyMeansActivity extends MzBarActivity {

	private ImageView stopwatchIcon;
	/**
	 * Starts true to match the stopwatch icon set when the button is added; each tap inverts it
	 * and sends the new value to the fragment.
	 */
	private boolean isStopwatchMode = true;
	/**
	 * Always the fragment at pager position 0; instantiateItem reassigns it after restoration.
	 */
	private MyMeansFragment myMeansFragment;
	
	@Override
	public int getLayoutId() {
		return R.layout.act_my_means;
	}

	@Override
	public void bindView(View v) {
		this.pageName = "星禾系列产品";
		super.setTitle(pageName);
        // The returned view is kept so the click handler can swap its image and onPageSelected can
        // hide it.
        stopwatchIcon = super.addImageButton(R.drawable.icon_product_stopwatch, view -> {
            EventTracker.onEvent(context, "timechange_dingqi_key");
            if(isStopwatchMode){
                isStopwatchMode=false;
                // Only the held-assets page receives the format change; the repaid page keeps its
                // own.
                myMeansFragment.setUseDaysFormat(false);
                stopwatchIcon.setImageResource(R.drawable.icon_product_calendar);
            }else{
                isStopwatchMode=true;
                myMeansFragment.setUseDaysFormat(true);
                stopwatchIcon.setImageResource(R.drawable.icon_product_stopwatch);
            }
        });
        
        //头部资产数据
        holdPrincipalView = (TextView) findViewById(R.id.tv_my_mean_hold_principal);
        acquiredIncomeView = (TextView) findViewById(R.id.tv_my_means_header_acquired_income);
        usedRedPocketsView = (TextView) findViewById(R.id.tv_my_means_header_used_red_pockets);
		
		
		setupTabs();
	}
	
	private void setupTabs(){
		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		// Both fragments get this app bar through setAppBarLayout.
		final AppBarLayout appbarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		final String[] titles = { "持有中", "已还款" };
		// Both fragments are built once and returned by the adapter by position, unless the pager
		// reuses restored ones; index 0 is myMeansFragment, the one the toggle updates.
		final MyMeansFragment[] fragments = new MyMeansFragment[titles.length];
		myMeansFragment = new MyMeansFragment();
		fragments[0] = myMeansFragment;
		fragments[0].setAppBarLayout(appbarLayout);
		fragments[0].setTypeFlag("1");// 1代表持有 2代表还款
		fragments[1] = new MyMeansFragment();
		fragments[1].setAppBarLayout(appbarLayout);
		fragments[1].setTypeFlag("2");
		FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			public int getCount() {
				return titles.length;
			}
			public Fragment getItem(int position) {
				return fragments[position];
			}
			// After recreation the pager reuses restored fragments, so track the instance actually shown.
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				MyMeansFragment fragment = (MyMeansFragment) super.instantiateItem(container, position);
				// A restored instance gets the same app bar and type flag a new one would. It then
				// replaces the array entry, so getItem and later comparisons see it.
				if (fragment != fragments[position]) {
					fragment.setAppBarLayout(appbarLayout);
					fragment.setTypeFlag(position == 0 ? "1" : "2");
					fragments[position] = fragment;
				}
				// Position 0 is tracked separately because the toolbar toggle calls
				// myMeansFragment directly.
				if (position == 0) {
					myMeansFragment = fragment;
				}
				return fragment;
			}
			@Override
			@Nullable
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		};
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The button is visible only on the first tab, matching the only fragment the
				// toggle updates.
				if(position ==0){
					stopwatchIcon.setVisibility(View.VISIBLE);
				}else{
					stopwatchIcon.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		// The adapter is set before setupWithViewPager, so the tabs take their labels from
		// getPageTitle.
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);

		viewPager.setCurrentItem(0);
	}
	
	/**
	 * Being sticky, the most recent totals posted before this subscriber registered are still
	 * delivered. They arrive on the main thread, where setText must run. A null event changes
	 * nothing.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void updateTopView(TopViewEvent event){
		if(event!=null){
			holdPrincipalView.setText(event.getHoldPrincipal());
			acquiredIncomeView.setText(event.getAcquiredIncome());
			usedRedPocketsView.setText(event.getUsedRedPockets());
		}
	}
	//头部资产数据
	private TextView holdPrincipalView;
	
	private TextView acquiredIncomeView;
	
	private TextView usedRedPocketsView;
	
}
