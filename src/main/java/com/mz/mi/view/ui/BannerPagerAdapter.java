/*
 * Builds the pages of a banner carousel: one full-bleed ImageView per BannerEntity, followed by
 * one extra page inflated from a fixed layout. getCount and instantiateItem share the list given
 * to the constructor, so position banners.size() is always the fixed page. Tapping an image either
 * flags a product screen in AppPreferences and posts a MainTabEvent, or opens the banner link in
 * WebViewActivity.
 */
package com.mz.mi.view.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.BannerEntity;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.event.EventBusHelper;
import com.mz.mi.ui.event.MainTabEvent;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.ImageLoader2;

import java.util.List;

/**
 * 轮播图 的 PagerAdapter，最后一页为固定布局
 */
class BannerPagerAdapter extends PagerAdapter {

  private Context context;
  private List<BannerEntity> banners;

  /**
   * @param banners 图片轮播的 banner数据
   */
  BannerPagerAdapter(Context context, List<BannerEntity> banners) {
    this.context = context;
    this.banners = banners;
  }

  @Override
  public int getCount() {
    // A null list gives no pages at all, while an empty list still gives one page, the fixed
    // layout. Three banners give four pages.
    return banners == null ? 0 : banners.size() + 1;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // Positions 0 to banners.size() - 1 show images; the single position equal to the size falls
    // to the fixed layout.
    if (position < banners.size()) {
      final BannerEntity banner = banners.get(position);
      ImageView imageView = new ImageView(context);
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      ImageLoader2.load(banner.mImgUrl, imageView, 0);
      imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (!TextUtils.isEmpty(banner.mUrl)) {
            // && binds tighter than ||, so this is true when the link holds the test H5 address
            // followed by "?payNumber" and also "#/products", or when it equals that address plus
            // "#/products" exactly.
            boolean isTestUrl = banner.mUrl.contains(ApiUrls.H5_URL_TEST + "?payNumber") && banner.mUrl.contains("#/products") || banner.mUrl.equals(ApiUrls.H5_URL_TEST + "#/products");
            boolean isReleaseUrl = banner.mUrl.contains(ApiUrls.H5_URL_RELEASE + "?payNumber") && banner.mUrl.contains("#/products") || banner.mUrl.equals(ApiUrls.H5_URL_RELEASE + "#/products");
            if (isTestUrl || isReleaseUrl) {
              // Any link containing "transfer" sets the transfer flag; every other matching link
              // sets the product market flag.
              if (banner.mUrl.contains("transfer")) {
                AppPreferences.setJumpTransfer(context, 0);
              } else {
                AppPreferences.setJumpProMarket(context, 0);
              }
              // Such links open no page; the shared ConfigManager.mode is set to 1 and that value
              // is posted on the event bus.
              ConfigManager.mode = 1;
              EventBusHelper.post(new MainTabEvent(ConfigManager.mode));
            } else {
              Intent intent = new Intent(context, WebViewActivity.class);
              intent.putExtra("is_use_title", true);
              intent.putExtra("web_url", banner.mUrl);
              context.startActivity(intent);
            }
          }
        }
      });
      container.addView(imageView);
      return imageView;
    } else {
      // attachToRoot is false so the view can be added by hand below; the returned view is the key
      // that isViewFromObject compares by identity.
      View view = LayoutInflater.from(container.getContext()).inflate(R.layout.find_banner_last_layout, container, false);
      container.addView(view);
      return view;
    }
  }
}
