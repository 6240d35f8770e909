/*
 * Shows a full-screen popup with a looping, auto-scrolling banner built from the "list" intent
 * extra. When AppPreferences reports red rain, a falling-image animation plays over the banner. A
 * banner item's callback, the close button and the Back key all finish the activity, and each
 * first records the current time with setRedTime when the "isRed" extra was true. initViews also
 * stores the gesture-tip preference when asked and starts an update check.
 */
package com.mz.mi.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.callback.ResultCallback;
import com.mz.mi.ui.activity.base.BaseActivity;
import com.mz.mi.ui.adapter.BannerPagerAdapter;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.ImageLoader2;
import com.mz.mi.util.LogUtils;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.util.StoragePaths;
import com.mz.mi.view.BaseViewPager;
import com.mz.mi.view.FllowerAnimation;
import com.mz.mi.view.InfinitePagerAdapter;
import com.mz.mi.view.LoopPageIndicator;
import com.mz.mi.view.LoopViewPager;

import java.io.File;
import java.util.ArrayList;

public class PushMessageActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.push_message_id_indicator)
    LoopPageIndicator mPagerIndicator;   //指示器

    @BindView(R.id.push_message_id_viewpager)
    LoopViewPager mViewPager;
    /**
     * Taken from the "isRed" extra; decides whether closing the popup records a red time.
     */
    private boolean isRed;

    @Override
    public int getLayoutId() {
        return R.layout.act_push_message;
    }

    @Override
    public void initViews() {
        // The "list" extra is required: its size drives the indicator, the adapter and the
        // page-position mapping.
        ArrayList maps = (ArrayList) getIntent().getSerializableExtra("list");
        isRed = getIntent().getBooleanExtra("isRed",false);
        LinearLayout ll = (LinearLayout) findViewById(R.id.push_message_id_ll);
        // The banner box is the screen width less 30 dp per side at a 650:840 ratio; for example,
        // a 1080 px screen at density 3 gives 900 px wide and 900 * 840 / 650 = 1163 px high.
        int width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 30) * 2;
        int height = width * 840 / 650;
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(width, height);
        linearLayoutParams.gravity = Gravity.CENTER;
        ll.setLayoutParams(linearLayoutParams);

        // The indicator starts on item 0 with one dot per item.
        mPagerIndicator.setupIndicator(0, maps.size(), R.drawable.indicator1_normal, R.drawable.indicator1_focus);
        BannerPagerAdapter adapter = new BannerPagerAdapter(context, maps, new ResultCallback() {
            @Override
            public void onResult(Object result) {

                if (isRed){
                    AppPreferences.setRedTime(context,System.currentTimeMillis());
                }

                finish();
            }
        });
        // The infinite wrapper lets the pager keep scrolling past the last item; the positions it
        // reports are mapped back in PagerIndicatorListener.
        InfinitePagerAdapter infinitePagerAdapter = new InfinitePagerAdapter(adapter);
        mViewPager.setInfinateAdapter(infinitePagerAdapter);
        mViewPager.setOnPageChangeListener(new PagerIndicatorListener(maps.size()));
        // With one item or none there is nothing to page through, so the dots are hidden while
        // keeping their space.
        if (maps.size() <= 1) {
            mPagerIndicator.setVisibility(View.INVISIBLE);
        }
        mViewPager.startAutoScroll();
        findViewById(R.id.push_message_id_colse).setOnClickListener(this);
        final String redImageUrl = AppPreferences.getRedRainImageUrl(context);
        //下雨动画
        if(AppPreferences.isRedRain(context)) {
            final RelativeLayout animationLayout = (RelativeLayout)findViewById(R.id.rlt_animation_layout);
            FllowerAnimation fllowerAnimation = new FllowerAnimation(context);
            // The bitmap comes from loadShareBitmap, which falls back to the bundled default
            // image.
            Bitmap bitmap = loadShareBitmap(redImageUrl);
            fllowerAnimation.init(context, bitmap);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams (

                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            fllowerAnimation.setLayoutParams(lp);
            animationLayout.addView(fllowerAnimation);
            fllowerAnimation.start(8000, 1000);
            // The Handler is created on the UI thread, so the animation layout is hidden there
            // 10.4 seconds after start.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    animationLayout.setVisibility(View.INVISIBLE);
                }
            }, 10400);
        }
        // Only a true extra writes the preference; false leaves the stored value as it was.
        if(getIntent().getBooleanExtra("isShowGestureTip",false)) {
            AppPreferences.setShowGestureSettingTips(context, true);
        }
        AppUtils.checkUpdate(context,false);
    }

    /**
     * Takes the file name after the last "/" of the url and looks for it under the storage root in
     * SAMPLEAPP/share; for example, ".../img/a.png" becomes "a.png". If the file is absent, or any
     * step throws (including a null url), the default red image is decoded instead.
     */
    private Bitmap loadShareBitmap(String redImageUrl) {
        Bitmap bitmap;
        try {
            String imageName = redImageUrl.substring(redImageUrl.lastIndexOf("/") + 1);// 图片名
            String path = StoragePaths.getStorageRoot(context) + File.separator + "SAMPLEAPP" + File.separator + "share" + File.separator + imageName;
            File file = new File(path);
            if (file.exists()) {

                    LogUtils.log("getBitmap======11111");
                bitmap = ImageLoader2.loadBitmap(path);
            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_red_default);
            }
        } catch (Exception e) {
            LogUtils.log("获取下雨图片失败====");
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_red_default);
        }
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        // Auto-scroll is stopped before the pager reference is dropped; the null check keeps a
        // repeated call harmless.
        super.onDestroy();
        if (mViewPager != null) {
            mViewPager.stopAutoScroll();
            mViewPager = null;
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.push_message_id_colse:
                if (isRed){
                    AppPreferences.setRedTime(context,System.currentTimeMillis());
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Back records the red time when isRed is set, finishes and returns false; every other key
     * goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isRed){
                AppPreferences.setRedTime(context,System.currentTimeMillis());
            }
            b = false;
            finish();
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    private class PagerIndicatorListener implements BaseViewPager.OnPageChangeListener {

        private int pageCount;

        PagerIndicatorListener(int pageCount) {
            this.pageCount = pageCount;
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Pager positions grow without bound under the infinite adapter; modulo maps them back
            // to an item, for example position 7 with 3 items gives dot 1.
            int realPosition = position % this.pageCount;
            mPagerIndicator.rebuildIndicator(realPosition);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                default:
                    break;
            }
        }

    }
}
