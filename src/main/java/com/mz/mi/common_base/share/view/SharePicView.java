/*
 * Shows a pager of share posters fetched from the server and saves the poster on screen.
 * loadShareData inflates the pager layout and posts the given code as template JSON; on a
 * non-empty response it parses the result into picEntities and calls initViewPager. The adapter
 * builds a SharePicFragment for each page it creates and records it in fragments. The page
 * listener updates currentPosition and the indicator dots, and saveCurrentPic uses that position
 * to choose a fragment to render to a file. Each loadShareData call adds a newly inflated layout.
 */
package com.mz.mi.common_base.share.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mz.mi.api.Apis;
import com.mz.mi.common_base.R;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.utils.ImageUtils;
import com.mz.mi.common_base.util.LogUtils;
import com.mz.mi.common_base.share.ShareParser;
import com.mz.mi.common_base.share.model.ShareEntity;
import com.mz.mi.common_base.share.model.SharePicEntity;
import com.mz.mi.common_base.share.model.ShareType;
import com.mz.mi.common_base.view.LoopPageIndicator;
import com.mz.mi.common_base.view.adapter.BasePagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SharePicView extends LinearLayout {
    /**
     * 图片分享的View
     */
    private ViewPager viewPager;
    /**
     * 图片分享的页码指示器
     */
    private LoopPageIndicator indicator;
    /**
     * 图片分享的数据
     */
    private List<SharePicEntity> picEntities = new ArrayList<>();

    /**
     * Fragments in the order the adapter created them; saveCurrentPic indexes into this list.
     */
    private List<SharePicFragment> fragments = new ArrayList<>();
    /**
     * Last page index passed to onPageSelected; it stays 0 until the page changes.
     */
    private int currentPosition = 0;
    private Context context;

    public SharePicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * params becomes the code field of shareTemplateJson, so abc is sent as {"code":"abc"}
     * together with the image share type.
     */
    public void loadShareData(String params) {
        // 初始化ViewPager
        addView(View.inflate(context, R.layout.cb_share_pic_layout, null));
        viewPager = (ViewPager) findViewById(R.id.viewpager_share);
        indicator = (LoopPageIndicator) findViewById(R.id.share_pic_indicator);

        // The catch covers JSONException from put and any exception thrown while the request is
        // set up.
        try {

            JSONObject obj = new JSONObject();
            obj.put("code", params);
            HashMap<String, Object> request = new HashMap<>();
            request.put("type", ShareType.ImageShare.getValue());
            request.put("shareTemplateJson", obj.toString());

            new RequestBuilder<String>(context)
                    .request(Apis.SHARE_TEMPLATE, request)
                    .onSuccess(result -> {
                        // An empty response leaves the pager without an adapter, and
                        // saveCurrentPic keeps returning an empty string.
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        ShareEntity entity = ShareParser.parse(result, ShareType.ImageShare);
                        // Preloads the share image before the pages are built.
                        ImageUtils.preload(context, entity.getImageUrl());
                        picEntities = entity.getPicLists();
                        initViewPager();
                    });

        } catch (Exception e) {
            LogUtils.debug("=======图片分享请求分享异常" + e.getMessage());
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // Starts the dots at 0 for picEntities.size() pages; with zero or one page the indicator
        // keeps its space but is invisible.
        indicator.setIndicator(0, picEntities.size(),
                R.drawable.indicator1_normal,
                R.drawable.indicator1_focus);
        if (picEntities.size() <= 1) {
            indicator.setVisibility(View.INVISIBLE);
        }
        SharePicPagerAdapter adapter = new SharePicPagerAdapter(context);
        viewPager.setPageMargin(72);
        // Keeps every page alive offscreen, so no page is destroyed as the user scrolls.
        viewPager.setOffscreenPageLimit(picEntities.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.debug("======position===" + position);
                currentPosition = position;
                // Wraps the position into the dot range, for example position 5 with 3 entities
                // selects dot 2.
                int pos = position % picEntities.size();
                indicator.rebuildDots(pos);
            }
        });
        viewPager.setAdapter(adapter);

        // With two or more pages the pager opens on index 1, which fires onPageSelected and sets
        // currentPosition to 1.
        if (picEntities.size() >= 2) {
            viewPager.setCurrentItem(1);
        }
    }

    public int getmPosition() {
        return currentPosition;
    }

    /**
     * Returns an empty string before any page has been created; otherwise it returns what
     * SharePicFragment.saveToFile gives, which is itself empty when the write failed.
     */
    public String saveCurrentPic() {
        if (fragments.isEmpty()) {
            return "";
        }
        return fragments.get(currentPosition).saveToFile();
    }

    /**
     * 图片分享Viewpager的适配器
     */
    public class SharePicPagerAdapter extends BasePagerAdapter {
        private final Context context;

        SharePicPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            LinearLayout fragment;
            if (convertView == null) {
                // Only a newly built fragment is added to fragments; a passed-in convertView is
                // reused and tagged with its new position.
                fragment = new SharePicFragment(context, null, picEntities.get(position));
                fragments.add((SharePicFragment) fragment);
            } else {
                fragment = (LinearLayout) convertView;
            }
            fragment.setTag(position);
            return fragment;
        }

        @Override
        public int getCount() {
            return picEntities.size();
        }
    }


}
