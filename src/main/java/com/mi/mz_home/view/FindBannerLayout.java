/*
 * Banner carousel that pages through BannerEntity items with a dot indicator, and treats a swipe
 * past the last banner as a request to open the past-activities web page. setAdapter builds the
 * pager adapter and attaches InfinitePageListener, with endIndex set to the last banner's index.
 * The listener shares currentPage and scrolledToEnd with the layout. scrolledToEnd becomes true
 * when a settle starts while the last banner is current; the next qualifying scroll or selection
 * then runs endAction once and clears it. endAction returns the pager to the adapter's
 * second-to-last page, logs an event and opens the web page.
 */
package com.mi.mz_home.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mi.mz_home.R;
import com.mi.mz_home.adapter.BannerPagerAdapter;
import com.mi.mz_home.model.BannerEntity;
import com.mz.mi.config.MZFlavor;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.view.LoopPageIndicator;

import java.util.List;

@Deprecated
public class FindBannerLayout extends LinearLayout
{
    private Context context; 
    private ViewPager viewPager;
    private LoopPageIndicator indicator;
    private int currentPage;
    private boolean scrolledToEnd;

    /**
     * Delegates to the two-argument constructor, which already stores context and inflates the
     * layout.
     */
    public FindBannerLayout(Context context)
    {
        this(context, null);
        this.context = context;
    }

    public FindBannerLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initView();
    }

    //初始化控件
    private void initView()
    {
        //将布局文件转换成View对象，并且给当前的Layout添加这个View
        LayoutInflater.from(getContext()).inflate(R.layout.home_find_banner_layout, this, true);
        //找到控件
        viewPager = (ViewPager) findViewById(R.id.viewpager_banner);
        indicator = (LoopPageIndicator) findViewById(R.id.circle_indicator);
    }

    public void setAdapter(final List<BannerEntity> bannerList)
    {
        // A null or empty list leaves the layout as it was.
        if (bannerList == null || bannerList.size() == 0)
            return;

        final BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(context, bannerList);
        final int size = bannerList.size();
        //设置指示器
        indicator.setIndicator(0, size, R.drawable.indicator1_normal, R.drawable.indicator1_focus);
        //给ViewPager设置适配器
        viewPager.setAdapter(bannerAdapter);
        // One banner needs no dots, so the indicator is hidden but still takes its space.
        if(size <=1)
        {
            indicator.setVisibility(View.INVISIBLE);
        }
        viewPager.addOnPageChangeListener(new InfinitePageListener(size -1, () -> {
            viewPager.setCurrentItem(bannerAdapter.getCount() - 2);
            EventTracker.onEvent(context, "past_activities_key");
            Navigator.getInstance().openWeb(context, WebHelper.getBundle("往期活动", MZFlavor.PAST_ACTIVITIES_URL));
        }));
    }

    /**
     * Detects overscroll past the last banner and keeps the indicator dot in step with the page.
     */
    class InfinitePageListener implements ViewPager.OnPageChangeListener {
        private int endIndex;
        private Runnable endAction;
        InfinitePageListener(int endIndex, Runnable endAction) {
            this.endIndex = endIndex;
            this.endAction = endAction;
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int i2) {
            // 查看往期活动提示
            if (position == endIndex && positionOffset > 0.3 && scrolledToEnd) {
                // Fires when the user drags more than 30% past the last banner; with 4 banners,
                // endIndex is 3 and an offset of 0.4 on position 3 triggers it.
                endAction.run();
                scrolledToEnd = false;
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The dot is the position modulo the banner count; with 4 banners, position 5 gives
            // dot 1.
            int indicatorDot = (position) % (endIndex + 1);
            //重置索引
            indicator.rebuildDots(indicatorDot);
            currentPage = position;
            // 查看往期活动提示
            if ((position == endIndex +1) && scrolledToEnd) {
                // Also fires when the page after the last banner is selected while the flag is
                // set.
                endAction.run();
                scrolledToEnd = false;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            // Recomputed on every state change, so any state other than settling from the last
            // banner clears the flag.
            scrolledToEnd = (i == ViewPager.SCROLL_STATE_SETTLING && currentPage == endIndex) ;
        }
    }
}
