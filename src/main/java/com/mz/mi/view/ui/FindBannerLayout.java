/*
 * A banner strip made of a ViewPager and a LoopPageIndicator. setAdapter fills the pager from a
 * BannerEntity list, sizes the indicator to the list and attaches a LoopPageListener. That
 * listener shares currentPosition and pendingJump with the outer view. When the user flings past
 * the last banner, it runs a jump action that moves the pager to adapter item count minus two,
 * logs a statistics event and opens the past-activities page in WebViewActivity. pendingJump is
 * armed only in onPageScrollStateChanged and cleared whenever the action runs, so one fling
 * triggers the jump at most once.
 */
package com.mz.mi.view.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.BannerEntity;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.view.LoopPageIndicator;

import java.util.List;

/**
 * 自写控件 ---- banner
 *
 */
public class FindBannerLayout extends LinearLayout {
    private ViewPager viewPager;
    private LoopPageIndicator indicator;
    /**
     * The last page reported by onPageSelected. onPageScrollStateChanged compares it with the last
     * banner index to decide whether to arm the jump.
     */
    private int currentPosition;
    // 标识当前页是否需要执行循环跳转
    private boolean pendingJump;
    private Context context;

    /**
     * 构造函数
     * @param context
     */
    public FindBannerLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * 构造函数
     * @param context
     * @param attrs
     */
    public FindBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    /**
     * 初始化View
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.find_banner_layout, this, true);
        // 查找控件
        viewPager = (ViewPager) findViewById(R.id.viewpager_banner);
        indicator = (LoopPageIndicator) findViewById(R.id.circle_indicator);


    }

    /**
     * 设置banner数组adapter
     */
    public void setAdapter(List<BannerEntity> entityList) {
        // A null or empty list leaves the pager and indicator untouched.
        if (entityList == null || entityList.size() == 0) {
            return ;
        }

        BannerPagerAdapter adapter = new BannerPagerAdapter(context,entityList);
        // 设置指示器页数
        int count = entityList.size();
        indicator.setupIndicator(0, count, R.drawable.indicator1_normal, R.drawable.indicator1_focus);

        viewPager.setAdapter(adapter);

        // INVISIBLE hides the single dot but keeps its space in the layout. A later call with more
        // banners does not make the indicator visible again.
        if (count <= 1) {
            indicator.setVisibility(View.INVISIBLE);
        }

        // The listener receives the last banner index, e.g. 3 banners give 2.
        viewPager.addOnPageChangeListener(new LoopPageListener(count - 1, new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(adapter.getCount() - 2);
                StatisticsUtils.onEvent(context, "past_activities_key");
                Intent activityIntent = new Intent(context, WebViewActivity.class);
                activityIntent.putExtra("title", "往期活动");
                activityIntent.putExtra("web_url", String.format(ApiUrls.PAST_ACTIVITIES_URL, AppUtils.getUserKey(context)));
                context.startActivity(activityIntent);
            }
        }));
    }

    /**
     * 滑动指示逻辑
     */
    class LoopPageListener implements ViewPager.OnPageChangeListener {
        // 最后一页的位置
        private int pageCount;
        // 需要跳转的动作
        private Runnable jumpAction;

        /**
         * @param pageCount 最后一页的位置（数组长度减一）
         * @param jumpAction 循环跳转的 动作
         */
        LoopPageListener(int pageCount, Runnable jumpAction) {
            this.pageCount = pageCount;
            this.jumpAction = jumpAction;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 当前页是最后一页，且偏移量超过0.3
            if (position == pageCount && positionOffset > 0.3 && pendingJump) {
                jumpAction.run();
                pendingJump = false;
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Maps the page to a dot. With 3 banners, position 3 gives dot 0 and position 4 gives
            // dot 1.
            int count = pageCount + 1;
            int dotPosition = position % count;
            // 更新指示器
            indicator.rebuildIndicator(dotPosition);
            currentPosition = position;

            // 选中了最后一页之后的位置，且需要循环跳转
            if (position == pageCount + 1 && pendingJump) {
                jumpAction.run();
                pendingJump = false;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 页面正在滑向目标位置，且当前显示的是最后一页时，判定需要循环跳转
            pendingJump = state == ViewPager.SCROLL_STATE_SETTLING
                    &&  currentPosition == pageCount;
        }
    }
}
