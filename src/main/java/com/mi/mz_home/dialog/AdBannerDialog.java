/*
 * Shows a dialog fragment with an auto-scrolling, looping pager of banners and a dot indicator. It
 * can also overlay a falling-image animation, and it starts an update check. Builder collects the
 * banner list and the recordShow flag, then show() attaches the dialog with a transaction that
 * tolerates state loss. afterViewBind reads that builder to build the pager. Tapping the close
 * button or a banner records the current time when recordShow is set, and onDestroy stops the
 * auto-scroll.
 */
package com.mi.mz_home.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mi.mz_home.R;
import com.mi.mz_home.model.BannerEntity;
import com.mi.mz_home.view.RedRainView;
import com.mz.mi.common_base.base.MzDialogFragment;
import com.mz.mi.common_base.util.BitmapUtils;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.util.FileUtils;
import com.mz.mi.common_base.helper.LayoutParamHelper;
import com.mz.mi.common_base.update.UpdateChecker;
import com.mz.mi.common_base.view.LoopPageIndicator;
import com.mz.mi.common_base.view.LoopViewPager;
import com.mz.mi.common_base.view.OffsetAdapter;
import com.mz.mi.common_base.view.adapter.BaseViewPager;

import java.io.File;
import java.util.ArrayList;

/**
 * Looping banner dialog. Create it only through Builder.show(), which sets builder. One that the
 * system re-creates has no builder and closes itself.
 */
public class AdBannerDialog extends MzDialogFragment implements View.OnClickListener {

    /**
     * Both views are found in bindView and used by afterViewBind and PageChangeListener. viewPager
     * is cleared in onDestroy.
     */
    LoopPageIndicator indicator;
    LoopViewPager viewPager;
    @Override
    public int getRootLayoutId() {
        return R.layout.home_act_push_message;
    }

    @Override
    public void bindView(View rootView) {
        indicator = (LoopPageIndicator) rootView.findViewById(R.id.push_message_id_indicator);
        viewPager = (LoopViewPager) rootView.findViewById(R.id.push_message_id_viewpager);
        LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.push_message_id_ll);
        ll.setLayoutParams(LayoutParamHelper.getParams4Ad(getContext(), 840, 650));
        rootView.findViewById(R.id.push_message_id_colse).setOnClickListener(this);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        super.afterViewBind(rootView, savedInstanceState);
        if (builder == null) {
            // 被系统重建时没有 builder，直接关闭
            dismissAllowingStateLoss();
            return;
        }
        // The banner list must have been set through setData. Its size gives the number of dots,
        // and dot 0 is selected first.
        indicator.setIndicator(0, builder.banners.size(), R.drawable.indicator1_normal, R.drawable.indicator1_focus);
        // A banner tap logs the banner's url when the item is a BannerEntity, records the time if
        // recordShow is set, and then dismisses. Any other item type skips only the logging.
        com.mi.mz_home.adapter.BannerPagerAdapter adapter = new com.mi.mz_home.adapter.BannerPagerAdapter(getContext(), builder.banners, item->{
            if (item instanceof BannerEntity){
                BannerEntity banner = (BannerEntity) item;
                EventTracker.onEventValue(getContext(), "invite_click_shouye_window_key137", banner.mUrl);
            }
            if (builder.recordShow) {//记录显示时间
                ConfigUtils.recordRedRainShow(System.currentTimeMillis());
            }
            this.dismiss();
        });
        OffsetAdapter offsetAdapter = new OffsetAdapter(adapter);
        viewPager.setInfinateAdapter(offsetAdapter);
        // The listener gets the banner count so it can reduce the pager's looping positions to dot
        // indexes.
        viewPager.setOnPageChangeListener(new PageChangeListener(builder.banners.size()));
        // With one banner or none, the indicator is hidden but keeps its space, because it is made
        // INVISIBLE rather than GONE.
        if(builder.banners.size()<=1) {
            indicator.setVisibility(View.INVISIBLE);
        }
        viewPager.startAutoScroll();

        //红包雨
        String redRainPath = ConfigUtils.getRedRainPath();
        if (ConfigUtils.isRedRainShow()) {
            RedRainView redRainView = (RedRainView) rootView.findViewById(R.id.redRainView);
            // loadBitmap always returns an image, falling back to the bundled default icon, so the
            // rain view gets a bitmap even when the file is missing.
            redRainView.setBitmap(loadBitmap(redRainPath));
            redRainView.startRain(getContext(), true);
        }
        //检测更新
        UpdateChecker.checkUpdate(getContext(), false);
    }

    /**
     * Takes the text after the last slash of path as the file name and looks for it in
     * HETIAN/share under the storage path. For example, "a/b/rain.png" gives "rain.png", and
     * "rain.png" with no slash gives lastIndexOf -1, so the substring starts at 0 and keeps the
     * whole string. A missing file, or any exception such as a null path, returns the default
     * icon.
     */
    private Bitmap loadBitmap(String path) {
        try {
            int lastIndexOf = path.lastIndexOf("/");
            String fileName = path.substring(lastIndexOf +1);
            String filePath = FileUtils.getStoragePath(getContext())
                + File.separator + "HETIAN" + File.separator + "share" + File.separator + fileName;
            if (new File(filePath).exists()) {
                return BitmapUtils.decodeFile(filePath);
            } else {
                return BitmapFactory.decodeResource(getResources(), R.drawable.icon_red_default);
            }
        } catch (Exception e) {
            return BitmapFactory.decodeResource(getResources(), R.drawable.icon_red_default);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a pager that was never bound. Clearing the field drops the
        // reference after scrolling stops.
        if (viewPager != null) {
            viewPager.stopAutoScroll();
            viewPager = null;
        }

    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener, in bindView.
        if (v.getId() == R.id.push_message_id_colse) {
            if (builder.recordShow) {//记录显示时间
                ConfigUtils.recordRedRainShow(System.currentTimeMillis());
            }
            this.dismiss();
        }
    }

    public static Builder builder(FragmentActivity activity) {
        return new Builder(activity);
    }


    /**
     * Only Builder.show() sets this, on a new instance. The fragment keeps no other copy of the
     * banners or the flag, so an instance the system re-creates has none.
     */
    private Builder builder;
    public static class Builder {
        private FragmentActivity activity;
        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public ArrayList<BannerEntity> banners;
        public boolean recordShow;
        /**
         * Adds the dialog to the back stack under a fixed tag and commits, allowing state loss. An
         * IllegalStateException from the transaction is only printed, and the dialog is returned
         * whether or not it was attached.
         */
        public AdBannerDialog show() {
            AdBannerDialog dialog = new AdBannerDialog();
            dialog.builder = this;
            dialog.setCancelable(true);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            try {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(dialog, "首页广告弹框").addToBackStack(null);
                transaction.commitAllowingStateLoss();
            } catch(IllegalStateException e) {
                ThrowableExtension.printStackTrace(e);
            }
            return dialog;
        }

        public Builder setData(ArrayList<BannerEntity> banners) {
            this.banners = banners;
            return this;
        }
        public Builder setRedPacket(boolean recordShow) {
            this.recordShow = recordShow;
            return this;
        }
    }


    /**
     * Maps pager positions to dot indexes by the remainder over the banner count. For example,
     * position 7 with 3 banners selects dot 1.
     */
    private class PageChangeListener implements BaseViewPager.OnPageChangeListener {
        private int pageCount;
        PageChangeListener(int pageCount) {
            this.pageCount = pageCount;
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            int ip = position % pageCount;
            indicator.rebuildDots(ip);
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
