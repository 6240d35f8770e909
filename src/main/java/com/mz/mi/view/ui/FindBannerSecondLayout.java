/*
 * An auto-scrolling banner made of a LoopViewPager and a LoopPageIndicator. setAdapter wraps a
 * BannerPagerAdapter in an InfinitePagerAdapter, restarts auto scroll and sets a listener that
 * maps each selected page to a dot by taking it modulo the banner count. setIs188RedPocket takes
 * effect only if it is called before setAdapter. setNum, setIsNew and setTime pass their values
 * straight to the pager. release stops auto scroll and drops the pager; setAdapter finds the pager
 * again, so call it before those three setters after a release.
 */
package com.mz.mi.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mz.mi.R;
import com.mz.mi.data.entity.BannerEntity;
import com.mz.mi.ui.adapter.BannerPagerAdapter;
import com.mz.mi.view.BaseViewPager;
import com.mz.mi.view.InfinitePagerAdapter;
import com.mz.mi.view.LoopPageIndicator;
import com.mz.mi.view.LoopViewPager;

import java.util.List;

public class FindBannerSecondLayout extends LinearLayout {
    private LoopViewPager loopViewPager;
    private LoopPageIndicator indicator;
    private Context context;
    /**
     * Read only in setAdapter, where true switches the new adapter to invite mode.
     */
    private boolean is188RedPocket = false;

    /**
     * 构造函数
     * @param context
     * @param attrs
     */
    public FindBannerSecondLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    /**
     * 构造函数
     * @param context
     */
    public FindBannerSecondLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * 初始化View
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.find_banner_second_layout, this, true);
        // 查找控件
        loopViewPager = (LoopViewPager) findViewById(R.id.viewpager_banner_second);
        indicator = (LoopPageIndicator) findViewById(R.id.circle_indicator_second);
    }

    /**
     * 设置banner数组adapter
     */
    public void setAdapter(List<BannerEntity> entityList) {
        // A null or empty list returns before the indicator, the adapter or auto scroll are
        // touched.
        if (entityList == null || entityList.size() == 0) {
            return ;
        }

        // 设置指示器页数
        int count = entityList.size();
        indicator.setupIndicator(0, count, R.drawable.indicator1_normal, R.drawable.indicator1_focus);

        BannerPagerAdapter adapter = new BannerPagerAdapter(context,entityList,null);
        if (is188RedPocket) {
            adapter.setInviteMode(true);
        }
        InfinitePagerAdapter infinitePagerAdapter = new InfinitePagerAdapter(adapter);
        // The pager is null only after release, so it is looked up again in the layout inflated by
        // initView.
        if (loopViewPager == null) {
            loopViewPager = (LoopViewPager) findViewById(R.id.viewpager_banner_second);
        }
        loopViewPager.setInfinateAdapter(infinitePagerAdapter);
        // Each setAdapter call stops auto scroll and starts it again on the new infinite adapter.
        loopViewPager.stopAutoScroll();
        loopViewPager.startAutoScroll();

        // This version sets the indicator back to VISIBLE for more than one banner and resets it
        // to the first dot, so a view reused after showing one banner recovers.
        if (count <= 1) {
            indicator.setVisibility(View.INVISIBLE);
        }  else {
            indicator.setVisibility(View.VISIBLE);
            indicator.rebuildIndicator(0);
        }

        // The listener receives the banner count, not the count of the infinite adapter.
        loopViewPager.setOnPageChangeListener(new SecondBannerPageListener(count));
    }

    public void setIs188RedPocket(boolean is188RedPocketFlag){
        this.is188RedPocket = is188RedPocketFlag;
    }

    public void setNum (int num ) {
        loopViewPager.setNum(num);
    }

    public void setIsNew (boolean is) {
        loopViewPager.setIsNew(is);
    }

    public void setTime(int time) {
        loopViewPager.setSleepTime(time);
    }

    public void release() {
        if (loopViewPager != null) {
            loopViewPager.stopAutoScroll();
            // Setting the field to null marks the view as released. setAdapter checks for this and
            // looks the pager up again.
            loopViewPager = null;
        }
    }

    /**
     * 滑动指示逻辑
     */
    class SecondBannerPageListener implements BaseViewPager.OnPageChangeListener {
        // 页数
        private int pageCount;
        /**
         * @param pageCount adapter数组长度
         */
        SecondBannerPageListener(int pageCount) {
            this.pageCount = pageCount;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            int count = pageCount;
            // Folds the infinite position into a dot index. With 4 banners, position 9 gives dot
            // 1. The count is at least 1 because setAdapter rejects empty lists.
            int dotPosition = position % count;
            // 更新指示器
            indicator.rebuildIndicator(dotPosition);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
