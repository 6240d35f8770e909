/*
 * Pager adapter for home banners. Each banner page is an image loaded from its URL. A tap either
 * switches the main screen to the product tab, for product list links, or opens the link in a web
 * page, and then tells the optional listener. The two-argument constructor adds one trailing page
 * with a fixed layout and no click handling; the three-argument one, which takes a listener, does
 * not. Pages are the views themselves, added in instantiateItem and removed in destroyItem.
 */
package com.mi.mz_home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydatix.btl.lf.image.ImageLoader;
import com.cydatix.btl.lf.util.EventBusUtils;
import com.mi.mz_home.R;
import com.mi.mz_home.model.BannerEntity;
import com.mz.mi.common_base.helper.Config;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.model.event.MainTabEvent;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.router.Navigator;

import java.util.List;

/**
 * 首页 banner：点击打开链接，产品列表的链接切到产品 tab。
 * 不带点击回调时末尾多一页"查看往期活动"
 */
public class BannerPagerAdapter extends PagerAdapter {

    protected final Context context;
    private final List<BannerEntity> banners;
    private final OnBannerClickListener clickListener;
    /**
     * True only through the two-argument constructor, and it adds the extra page to the count.
     */
    private final boolean hasLastPage;

    public BannerPagerAdapter(Context context, List<BannerEntity> banners) {
        this(context, banners, null, true);
    }

    public BannerPagerAdapter(Context context, List<BannerEntity> banners, OnBannerClickListener clickListener) {
        this(context, banners, clickListener, false);
    }

    private BannerPagerAdapter(Context context, List<BannerEntity> banners, OnBannerClickListener clickListener, boolean hasLastPage) {
        this.context = context;
        this.banners = banners;
        this.clickListener = clickListener;
        this.hasLastPage = hasLastPage;
    }

    @Override
    public int getCount() {
        // A null list gives no pages, so instantiateItem is never reached while banners is null.
        if (banners == null) {
            return 0;
        }
        // With the extra page, 3 banners give a count of 4, and position 3 is the trailing page.
        return hasLastPage ? banners.size() + 1 : banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key object, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Any position past the last banner is the trailing page, which gets no click listener.
        if (position >= banners.size()) {
            View view = LayoutInflater.from(context).inflate(R.layout.find_banner_last_layout, container, false);
            container.addView(view);
            return view;
        }
        final BannerEntity banner = banners.get(position);
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        // With an empty image URL the ImageView stays blank but is still clickable.
        if (!TextUtils.isEmpty(banner.mImgUrl)) {
            ImageLoader.load(view, banner.mImgUrl);
        }
        // The position and banner are captured per page, so each click reports its own banner.
        view.setOnClickListener(v -> onBannerClick(position, banner));
        container.addView(view);
        return view;
    }

    protected void onBannerClick(int position, BannerEntity banner) {
        String url = banner.mUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Checks the same two pieces as the "?payNumber*#/products" scheme protocol, but in either
        // order.
        if (url.contains("?payNumber") && url.contains("#/products")) {
            // 产品列表页：切到产品 tab 的转让或定期列表
            if (url.contains("transfer")) {
                // A link containing "transfer" selects the transfer market and anything else
                // selects the regular product market, both at index 0.
                ConfigUtils.selectTransferMarket(0);
            } else {
                ConfigUtils.selectProductMarket(0);
            }
            // Records tab 1 in the shared config before broadcasting the tab switch on the event
            // bus.
            Config.KEY_CURRENT_TAB = 1;
            EventBusUtils.post(new MainTabEvent(1));
        } else {
            Navigator.getInstance().openWeb(context, WebHelper.getBundle(url));
        }
        // The listener runs after navigation in both branches and receives the banner entity as a
        // plain Object; empty URLs return earlier, so it is never called for them.
        if (clickListener != null) {
            clickListener.onBannerClick(banner);
        }
    }

    public interface OnBannerClickListener {
        void onBannerClick(Object item);
    }
}
