/*
 * Hosts the transfer screen as tabs. It has the same title and explanation button as the list
 * activity, plus a ViewPager of MyTransferFragment pages tied to a TabLayout. Each fragment gets
 * the shared AppBarLayout and a value through setInitialPage before the adapter is attached. The
 * adapter then hands back those prebuilt instances by position instead of creating new ones.
 */
package com.mi.mz_assets.ui;

import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mi.mz_assets.R;
import com.mz.mi.config.AppConstants;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.helper.WebHelper;

public class MyTransferActivity2 extends MzBarActivity {


    /**
     * Kept as a field so the first tab's fragment stays reachable after setup.
     */
    MyTransferFragment firstFragment;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.assets_act_my_transfer;
    }

    @Override
    public void bindView(View view) {
        pageName = "我的转让";

        setTitle(pageName);
        // Same header button as the list activity: it logs the assignment_explain_key event and
        // opens TRANSFER_EXPLAIN_URL in a web screen titled 转让说明.
        addRightTextButton("转让说明",
                v -> {
                    EventTracker.onEvent(context, "assignment_explain_key");
                    Navigator.getInstance().openWeb(context, WebHelper.getBundle("转让说明", AppConstants.TRANSFER_EXPLAIN_URL));
                }
        ).setVisibility(View.VISIBLE);

        setupTabs();
    }

    private void setupTabs() {
        TabLayout tabLayout = (TabLayout)findViewById(R.id.tabLayout);
        AppBarLayout appBarLayout = (AppBarLayout)findViewById(R.id.appBarLayout);
        ViewPager viewPager = (ViewPager)findViewById(R.id.viewpager);

        final String[] titles = {"持有中","已还款"};
        // Fragments are configured here, before the adapter is set on the pager, so their app bar
        // and initial page are in place when the pager first asks for them.
        final MyTransferFragment[] fragments = new MyTransferFragment[3];
        firstFragment = new MyTransferFragment();
        fragments[0] = firstFragment;
        fragments[0].setAppBarLayout(appBarLayout);
        fragments[0].setInitialPage(1);
        fragments[1] = new MyTransferFragment();
        fragments[1].setAppBarLayout(appBarLayout);
        fragments[1].setInitialPage(2);
        fragments[2] = new MyTransferFragment();
        fragments[2].setAppBarLayout(appBarLayout);
        fragments[2].setInitialPage(3);



        FragmentPagerAdapter fpa = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // The tab count comes from titles, so each position below it must have a fragment
                // in the array.
                return titles.length;
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the stored instance; FragmentPagerAdapter calls this only when it holds
                // no fragment for the position yet.
                return fragments[position];
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(fpa);
        // Called after setAdapter so the tabs are built from getPageTitle, giving 持有中 and 已还款.
        tabLayout.setupWithViewPager(viewPager);
        // Opens on the first tab, 持有中.
        viewPager.setCurrentItem(0);
    }

}
