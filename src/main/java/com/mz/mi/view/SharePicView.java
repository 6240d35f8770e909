/*
 * Inflates a pager and dot-indicator layout, asks the server for share info for a gift code, and
 * fills the pager with one SharePicFragment page per returned picture. The flow runs from
 * loadShareImages to the network callback, then to setupPager, then to the adapter's getView.
 * getView records each page it creates in fragments, and getShareText reads from that list.
 * loadShareImages has to run first, because it looks up viewPager and indicator, which setupPager
 * uses.
 */
package com.mz.mi.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.ShareEntity;
import com.mz.mi.data.entity.SharePicEntity;
import com.mz.mi.data.entity.ShareType;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.response.ShareInfoLoader;
import com.mz.mi.util.ImageLoader2;
import com.mz.mi.util.LogUtils;
import com.mz.mi.view.ui.means.ViewsAdapter;
import com.mz.mi.wxapi.SharePicFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SharePicView extends LinearLayout {
    private ViewPager viewPager;
    private LoopPageIndicator indicator;

    private Context context;
    /**
     * Replaced by the list that the share-info callback receives.
     */
    private List<SharePicEntity> picEntities = new ArrayList<>();
    /**
     * Filled by getView each time it creates a new page view, in the order the pages were created.
     */
    private List<SharePicFragment> fragments = new ArrayList<>();
    /**
     * The last pager position reported by onPageSelected.
     */
    private int currentIndex = 0;

    public SharePicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void loadShareImages(String giftCode) {
        // Inflated with no parent and then added as a child, so the lookups below search this
        // view's own tree.
        View rootView = View.inflate(context, R.layout.share_pic_layout, null);
        addView(rootView);
        viewPager = (ViewPager) findViewById(R.id.viewpager_share);
        indicator = (LoopPageIndicator) findViewById(R.id.share_pic_indicator);
        try {
            //封装参数
            JSONObject codeObject = new JSONObject();
            codeObject.put("code", giftCode);
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("type", ShareType.ImageShare.getValue());
            paramsMap.put("shareTemplateJson", codeObject.toString());

            new ShareInfoLoader(context, true, ShareType.ImageShare).postWithCommonParams(
                    ApiUrls.SHARE_INFO_URL, paramsMap).setDataCallback(new DataCallback<ShareEntity>() {
                @Override
                public void onData(ShareEntity result) {
                    //提前缓存下图片
                    ImageLoader2.preload(context, result.getImageUrl());
                    picEntities = result.getPicLists();
                    setupPager();
                }
            });
        } catch (Exception e) {
            LogUtils.log("=======图片分享请求分享异常" + e.getMessage());
        }
    }

    private void setupPager() {
        // Selects dot 0 to match the pager's starting page.
        indicator.setupIndicator(0,
                picEntities.size(), R.drawable.indicator1_normal, R.drawable.indicator1_focus);
        if (picEntities.size() <= 1) {
            // One dot or none is hidden, but INVISIBLE keeps the space it takes in the layout.
            indicator.setVisibility(INVISIBLE);
        }

        PicPagerAdapter adapter = new PicPagerAdapter(context);

        // Leaves a 72 px gap between neighbouring pages.
        viewPager.setPageMargin(72);
        // With the offscreen limit equal to the page count, the pager keeps every page attached
        // instead of destroying pages as the user swipes.
        viewPager.setOffscreenPageLimit(picEntities.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.log("======position===" + position);
                currentIndex = position;
                // The adapter count equals the list size, so this equals position. For example,
                // with 3 pictures, position 2 gives dot 2.
                int index = position % picEntities.size();
                indicator.rebuildIndicator(index);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setAdapter(adapter);
    }

    public String getShareText() {
        // Looks up the current pager position in the list that getView fills.
        return fragments.get(currentIndex).getShareText();
    }

    public class PicPagerAdapter extends ViewsAdapter {
        private final Context context;

        PicPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup viewGroup) {
            LinearLayout view;
            // A missing contentView builds a new page from the picture at this position and
            // records it; otherwise the given view is reused as a LinearLayout.
            if (contentView == null) {
                view = new SharePicFragment(context, null, picEntities.get(position));
                fragments.add((SharePicFragment) view);
            } else {
                view = (LinearLayout) contentView;
            }
            view.setTag(position);
            return view;
        }

        @Override
        public int getCount() {
            // One page per picture, with no looping.
            return picEntities.size();
        }
    }
}
