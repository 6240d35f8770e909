/*
 * Auto-scrolling banner carousel built on LoopViewPager. setAdapter wraps SecondBannerAdapter in
 * OffsetAdapter, hands it to the pager, restarts auto-scroll and keeps the dot indicator in step
 * through LoopPageListener. A click on a banner logs an event carrying its URL. The red-pocket
 * flag is read only when setAdapter builds the adapter, so setIs188RedPocket must come first.
 * setNum, setIsNew and setTime use the held pager and belong before releasePager; setAdapter looks
 * the pager up again after a release.
 */
package com.mi.mz_home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mi.mz_home.R;
import com.mi.mz_home.adapter.SecondBannerAdapter;
import com.mi.mz_home.model.BannerEntity;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.view.LoopPageIndicator;
import com.mz.mi.common_base.view.LoopViewPager;
import com.mz.mi.common_base.view.OffsetAdapter;
import com.mz.mi.common_base.view.adapter.BaseViewPager;

import java.util.List;

public class FindBannerSecondLayout extends LinearLayout
{
  private Context context; 
  private LoopViewPager loopPager;
  private LoopPageIndicator indicator;
  /**
   * Read only inside setAdapter; later changes affect the next setAdapter call.
   */
  private boolean is188RedPocket = false;

  public FindBannerSecondLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    initView();
  }

  public FindBannerSecondLayout(Context context) {
    this(context, null);
    this.context = context;
  }

  //初始化控件
  private void initView()
  {
    //将布局文件转换成View对象，并且给当前的Layout添加这个View
    LayoutInflater.from(getContext()).inflate(R.layout.home_find_banner_second_layout, this, true);
    //找到控件
    loopPager = (LoopViewPager) findViewById(R.id.viewpager_banner_second);
    indicator = (LoopPageIndicator) findViewById(R.id.circle_indicator_second);
  }
  
  public void setAdapter(final List<BannerEntity> bannerList)
  {
    // A null or empty list leaves the carousel unchanged.
    if (bannerList == null || bannerList.size() == 0)
      return;
    final int size = bannerList.size();

    //设置指示器
    indicator.setIndicator(0, size, R.drawable.indicator1_normal, R.drawable.indicator1_focus);

    SecondBannerAdapter mAdapter = new SecondBannerAdapter(context, bannerList, item -> {
      // The click callback hands over the item untyped, so only BannerEntity items are logged.
      if (item instanceof BannerEntity) {
          BannerEntity entity = (BannerEntity) item;
          EventTracker.onEventValue(context, "invite_click_shouye_advertisement_key9", entity.mUrl);
      }

    });

    if (is188RedPocket) mAdapter.setIs188RedPocket(true);
    OffsetAdapter offsetAdapter = new OffsetAdapter(mAdapter);

    // Restores the pager reference that releasePager dropped, so the layout can be filled again.
    if (loopPager == null) {
      loopPager = (LoopViewPager) findViewById(R.id.viewpager_banner_second);
    }
    loopPager.setInfinateAdapter(offsetAdapter);
    // Stopping before starting restarts auto-scroll with the new adapter.
    loopPager.stopAutoScroll();
    loopPager.startAutoScroll(); 
    // One banner hides the dots; otherwise the dots are shown and the first is selected.
    if (size<=1)
    {
      indicator.setVisibility(View.INVISIBLE);
    }
    else 
    {
      indicator.setVisibility(View.VISIBLE);
      indicator.rebuildDots(0);

    }

    loopPager.setOnPageChangeListener(new LoopPageListener(size));
   }

  class LoopPageListener implements BaseViewPager.OnPageChangeListener {

    private int count;

    LoopPageListener(int count) {
      this.count = count;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
      // Maps the looping page index to a banner; with 3 banners, page 7 gives dot 1.
      int indicatorDot = i % count;
      //重置索引
      indicator.rebuildDots(indicatorDot);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
  }

  public void setIs188RedPocket(boolean is188RedPocket) {
    this.is188RedPocket = is188RedPocket;
  }

  public void setNum(int num) {
    loopPager.setNum(num);
  }

  public void setIsNew(boolean is) {
    loopPager.setIsNew(is);
  }

  /**
   * 设置轮播间隔时间
   * @param time
   */
  public void setTime(int time) {
    // Passes the carousel interval straight to the pager's setSleepTime.
    loopPager.setSleepTime(time);
  }

  /**
   * 释放Pager 防内存泄漏
   */
  public void releasePager() {
    // The null check makes repeated calls harmless; auto-scroll stops before the reference is
    // dropped.
    if (loopPager != null) {
      // 主动停止，防止内存泄漏
      loopPager.stopAutoScroll();
      loopPager = null;
    }
  }

}
