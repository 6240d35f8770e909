/*
 * Supplies one ImageView page per banner to a ViewPager, loading its image and attaching a click
 * handler. In invite mode, a click on the first page opens registration. Otherwise a URL matching
 * the product-list patterns for MAIN_URL or SECONDARY_URL switches the main screen's tab by
 * setting the static ConfigManager.mode and posting a MainTabEvent. Any other URL opens in
 * WebViewActivity. inviteMode is read at click time, so setInviteMode also affects pages already
 * created.
 */
package com.mz.mi.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mz.mi.callback.ApiUrls;
import com.mz.mi.callback.ResultCallback;
import com.mz.mi.data.entity.BannerEntity;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.login.RegisterActivity;
import com.mz.mi.ui.event.EventBusHelper;
import com.mz.mi.ui.event.MainTabEvent;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.ImageLoader2;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.view.PagerAdapterBase;

import java.util.List;

/**
 * 首页和邀请好友首页banner适配器
 */
public class BannerPagerAdapter extends PagerAdapterBase {

    private List<BannerEntity> banners;
    private Context context;
    private ResultCallback clickListener;
    //邀请好友标志位
    private boolean inviteMode = false;

    public BannerPagerAdapter(Context context, List<BannerEntity> banners,
                              ResultCallback clickListener) {
        this.context = context;
        this.banners = banners;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the ImageViews themselves, so the key returned by instantiateItem is the view.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added to the container.
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final BannerEntity banner = banners.get(position);
        ImageView view = new ImageView(context);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //邀请好友首页的banner第一个图片特殊标识（代码里特殊判断的）：不调接口直接跳到注册页面
                if (inviteMode && position == 0) {
                    StatisticsUtils.onEvent(context, "invite_click_shouye_signbanner_key6", banner.mUrl);
                    Intent intent = new Intent(context, RegisterActivity.class);
                    intent.putExtra("key_start_login_activity", "findActivity");
                    context.startActivity(intent);
                } else if (!TextUtils.isEmpty(banner.mUrl)) {
                    String startTag = ApiUrls.MAIN_URL + "?payNumber";
                    String endTag = "#/products";
                    String startTag1 = ApiUrls.SECONDARY_URL + "?payNumber";
                    boolean isToJump = false;
                    boolean isToJump1 = false;
                    // A URL counts as a product-list link if it contains base + "?payNumber" and
                    // "#/products", or equals base + "#/products" exactly. For example, MAIN_URL +
                    // "?payNumber=1#/products" matches.
                    if ((banner.mUrl.contains(startTag) && banner.mUrl.contains(endTag)) ||
                            banner.mUrl.equals(ApiUrls.MAIN_URL + endTag)) {
                        isToJump = true;
                    }
                    if ((banner.mUrl.contains(startTag1) && banner.mUrl.contains(endTag)) ||
                            banner.mUrl.equals(ApiUrls.SECONDARY_URL +endTag)) {
                        isToJump1 = true;
                    }
                    if (isToJump || isToJump1) {
                        // Product links containing "transfer" set the transfer jump preference to
                        // 0; others set the product-market one to 0.
                        if (banner.mUrl.contains("transfer")) {
                            AppPreferences.setJumpTransfer(context, 0);
                        } else {
                            AppPreferences.setJumpProMarket(context, 0);
                        }
                        // Mode 1 is stored in the shared static field and the same value is posted
                        // to subscribers in the event.
                        ConfigManager.mode = 1;
                        EventBusHelper.post(new MainTabEvent(ConfigManager.mode));

                    } else {
                        StatisticsUtils.onEvent(context, "invite_click_shouye_advertisement_key9", banner.mUrl);
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("is_use_title", true);
                        intent.putExtra("web_url", banner.mUrl);
                        context.startActivity(intent);
                    }
                    // The callback receives 0 after both the tab switch and the web view path, but
                    // not after the register path.
                    if (clickListener != null) {
                        clickListener.onResult(0);
                    }
                }
            }
        });
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(view);
        // With an empty image URL the page stays blank but is still clickable.
        if (!TextUtils.isEmpty(banner.mImgUrl)) {
            ImageLoader2.load(context, banner.mImgUrl, view);
        }
        return view;
    }

    /**
     * 设置是否邀请好友有活动的标志位
     */
    public void setInviteMode(boolean inviteMode) {
        this.inviteMode = inviteMode;
    }
}
