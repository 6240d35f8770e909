/*
 * Shows the holdings screen: a header with three totals above two tabs, each holding a
 * MyMeansFragment filtered by a status value. The header totals come from sticky TopViewEvent
 * posts, which are received only between onResume and onPause. The toolbar's right icon toggles
 * the day-count format of the first tab's fragment and is shown only while that tab is selected.
 * On restart, a set debug or test flag in ConfigManager writes a mode value and closes the screen.
 */
package com.mz.mi.ui.activity.my;

import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.event.TopViewEvent;
import com.mz.mi.ui.event.EventBusHelper;
import com.mz.mi.view.ToolBarLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的(我的明细)
 */
public class MyMeansActivity extends BaseBarActivity {

    /**
     * Header totals, looked up in initViews and written only by updateTopView.
     */
    private TextView holdPrincipalText;
    private TextView acquiredIncomeText;
    private TextView usedRedPocketsText;

    @Override
    public int getLayoutId() {
        return R.layout.act_my_means;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subscriber is sticky, so registering here delivers the last TopViewEvent posted
        // while the screen was paused, and the header catches up on return.
        EventBusHelper.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusHelper.unregister(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // debugFlag is checked first and wins over testFlag; each writes its own mode value before
        // finishing. With neither flag set, the screen stays open.
        if (ConfigManager.debugFlag) {
            ConfigManager.mode = 1;
            finish();
        } else if (ConfigManager.testFlag) {
            ConfigManager.mode = 3;
            finish();
        }
    }

    @Override
    public void initViews() {
        pageName = "米财系列产品";
        setFinishOnBackClick(true);
        toolBar.setTitle(pageName).setRightIconVisibility(View.VISIBLE).setRightIconBackgroundResource(R.drawable.icon_product_stopwatch).setRightIconClickListener(new ToolBarLayout.OnRightIconClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtils.onEvent(context, "timechange_dingqi_key");
                // Flips isStopwatchMode and passes the new value to the first tab's fragment. The
                // icon shows the stopwatch when the flag is true and the calendar when it is
                // false, matching the stopwatch icon set at startup.
                if (isStopwatchMode){
                    isStopwatchMode = false;
                    fragment.setShowDaysFormat(isStopwatchMode);
                    toolBar.setRightIconBackgroundResource(R.drawable.icon_product_calendar);
                }else{
                    isStopwatchMode = true;
                    fragment.setShowDaysFormat(isStopwatchMode);
                    toolBar.setRightIconBackgroundResource(R.drawable.icon_product_stopwatch);
                }
            }
        });

        holdPrincipalText = (TextView) findViewById(R.id.tv_my_mean_hold_principal);
        acquiredIncomeText = (TextView) findViewById(R.id.tv_my_means_header_acquired_income);
        usedRedPocketsText = (TextView) findViewById(R.id.tv_my_means_header_used_red_pockets);

        setupTabs();
    }

    /**
     * 右上角当前是否显示秒表图标
     */
    private boolean isStopwatchMode = true;
    /**
     * The first tab's fragment and the only one the icon toggle reaches. instantiateItem points it
     * at a different instance when the pager supplies one.
     */
    private MyMeansFragment fragment;

    private void setupTabs() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);

        // Both tabs are built once and getItem reuses them; fragments kept by the fragment manager
        // replace them when the pager instantiates its items. Status 1 backs 持有中 and 2 backs 已还款,
        // and both share the app bar layout.
        final MyMeansFragment[] fragments = new MyMeansFragment[2];
        final String[] titles = {"持有中", "已还款"};

        fragment = new MyMeansFragment();
        fragments[0] = fragment;
        fragments[0].setAppBarLayout(appBarLayout);
        fragments[0].setStatus("1");
        fragments[1] = new MyMeansFragment();
        fragments[1].setAppBarLayout(appBarLayout);
        fragments[1].setStatus("2");

        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Fragment getItem(int pos) {
                return fragments[pos];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                MyMeansFragment item = (MyMeansFragment) super.instantiateItem(container, position);
                // A mismatch happens only when the fragment manager supplies a different instance.
                // It gets the same app bar and status as its slot before replacing it, so later
                // toggles reach the fragment that is actually shown.
                if (item != fragments[position]) {
                    // This keeps the replacement fragment on the same app bar layout that the
                    // prebuilt ones use.
                    item.setAppBarLayout(appBarLayout);
                    item.setStatus(position == 0 ? "1" : "2");
                    fragments[position] = item;
                    if (position == 0) {
                        fragment = item;
                    }
                }
                return item;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The icon affects only the first tab, so it is hidden on the second.
                if (position == 0) {
                    toolBar.setRightIconVisibility(View.VISIBLE);
                } else {
                    toolBar.setRightIconVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        viewPager.setAdapter(fragmentPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Opens on the 持有中 tab, where the icon made visible in initViews applies.
        viewPager.setCurrentItem(0);
    }

    /**
     * Runs on the main thread because it writes to TextViews. A null event is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateTopView(TopViewEvent event) {
        if (null != event) {
            holdPrincipalText.setText(event.getHoldPrincipal());
            acquiredIncomeText.setText(event.getAcquiredIncome());
            usedRedPocketsText.setText(event.getUsedRedPockets());
        }
    }

}
