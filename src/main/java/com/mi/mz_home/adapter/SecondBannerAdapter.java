/*
 * Pager adapter for a home-page banner that keeps the parent's click handling, except when the
 * flag from setIs188RedPocket is on: then a tap on page 0 is logged with that banner's URL and
 * opens registration instead.
 */
package com.mi.mz_home.adapter;

import android.app.Activity;
import android.content.Context;

import com.mi.mz_home.model.BannerEntity;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.router.Navigator;

import java.util.List;

/**
 * 首页第二个 banner；188 红包活动时第一张图直接去注册
 */
public class SecondBannerAdapter extends BannerPagerAdapter {

    private boolean is188RedPocket;

    public SecondBannerAdapter(Context context, List<BannerEntity> banners, OnBannerClickListener clickListener) {
        super(context, banners, clickListener);
    }

    public void setIs188RedPocket(boolean is188RedPocket) {
        this.is188RedPocket = is188RedPocket;
    }

    @Override
    protected void onBannerClick(int position, BannerEntity banner) {
        if (is188RedPocket && position == 0) {
            EventTracker.onEventValue(context, "invite_click_shouye_signbanner_key6", banner.mUrl);
            // The cast needs an Activity context, or it throws ClassCastException; "findActivity"
            // is also the source that LoginHelper.onLoginSuccess maps to home tab 0.
            Navigator.getInstance().goRegister((Activity) context, "findActivity");
            return;
        }
        super.onBannerClick(position, banner);
    }
}
