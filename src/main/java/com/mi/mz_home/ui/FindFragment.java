/*
 * Loads the discover-style home screen from HomeApi.FIND_URL into a FindEntity and fills its
 * sections: the sign-in entry, two banners, a rolling purchase ticker, new-user and recommended
 * product lists, media articles, totals, a deposit guide, a safety notice and then either a popup
 * dialog or an update check. initView finds every view, wires listeners and calls refreshData, and
 * onResume calls refreshData again. refreshData checks the network and the loading flag before it
 * sends the request. On success it stores the entity and runs bindData, which calls
 * setupHomeBanner, setupBuyTips and finally showAdDialog. findEntity, loading and advertisementId
 * are shared across these calls. onDestroy nulls bannerPager, and the success callback checks it
 * so a late response after destruction binds nothing. Clicks from most sections reach onClick,
 * which dispatches on the view id.
 */
package com.mi.mz_home.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydatix.btl.lf.util.EventBusUtils;
import com.cydatix.btl.lf.image.ImageLoader;
import com.mi.mz_home.HomeApi;
import com.mi.mz_home.R;
import com.mi.mz_home.adapter.BannerPagerAdapter;
import com.mi.mz_home.dialog.AdBannerDialog;
import com.mi.mz_home.model.BannerEntity;
import com.mi.mz_home.model.FindEntity;
import com.mi.mz_home.model.ImageEntity;
import com.mi.mz_home.view.AutoVerticalScrollTextView;
import com.mi.mz_home.view.FindBannerSecondLayout;
import com.mi.mz_home.view.FindProcessLayout;
import com.mi.mz_home.view.FindProductLayout;
import com.mi.mz_home.view.FindScrollView;
import com.mz.mi.config.AppConstants;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.net.FinishListener;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzFragment;
import com.mz.mi.common_base.utils.DateUtils;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.SystemUtils;
import com.mz.mi.common_base.util.DensityUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.helper.Config;
import com.mz.mi.common_base.helper.LayoutParamHelper;
import com.mz.mi.common_base.helper.UserHelper;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.model.ProductItem;
import com.mz.mi.common_base.model.event.MainShowViewEvent;
import com.mz.mi.common_base.update.UpdateChecker;
import com.mz.mi.common_base.view.LoopPageIndicator;
import com.mz.mi.common_base.view.LoopViewPager;
import com.mz.mi.common_base.view.StatePageView;
import com.mz.mi.common_base.view.adapter.BaseViewPager;
import com.mz.mi.common_base.view.OffsetAdapter;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends MzFragment {
    /**
     * Set in bindData to the id of the last entry in the advertisement list. showAdDialog compares
     * it with the id stored through ConfigUtils so the same popup is not shown twice.
     */
    private String advertisementId = "";

    /**
     * Holds the latest response and starts as an empty entity. Only a non-null successful response
     * replaces it, so a failed request leaves the previous data in place.
     */
    private FindEntity findEntity = new FindEntity();
    /**
     * True while a request is in flight. refreshData sets it and onFinish clears it, so the calls
     * from initView and onResume cannot start overlapping requests.
     */
    private boolean loading = false;
    private View rootView;
    private AutoVerticalScrollTextView noticeText;
    private FrameLayout titleContainer;
    private FindScrollView scrollView;
    private StatePageView mTbsStatePageView;
    private RelativeLayout signLayout;
    private ImageView activityIcon;
    private ImageView leftIcon;

    private FindBannerSecondLayout bannerSecondLayout;
    private FindProcessLayout processLayout;
    private LoopViewPager bannerPager;
    private LoopPageIndicator bannerIndicator;

    private LinearLayout wisdomContainer;

    private TextView securityText;
    private ImageView depositIcon;

    private RelativeLayout wisdomLayout;


    private TextView totalMoneyText;
    private TextView totalPeopleText;
    private ImageView newWayIcon;
    private LinearLayout secondBannerLayout;
    private LinearLayout newProductRoot;
    private TextView titleName;
    private ImageView signRedDot;
    private View newProductLine;
    private View depositLine;
    private LinearLayout newProductContainer;
    private LinearLayout featureProductContainer;
    private LinearLayout featureItemRoot;

    @Override
    public void onResume() {
        // Runs on every resume, so returning to this screen re-requests data and rebinds every
        // section. The page-start event pairs with the page-end event in onPause.
        super.onResume();
        EventTracker.onPageStart(context, "示例");
        if (findEntity != null) {
            refreshData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventTracker.onPageEnd(context, "示例");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases both pagers and nulls them. bindData finds bannerSecondLayout again from
        // rootView if it is needed, while the null bannerPager makes the success callback return
        // early.
        if (bannerSecondLayout != null) {
            bannerSecondLayout.releasePager();
            bannerSecondLayout = null;
        }
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
            bannerPager = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_act_find;
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        noticeText = (AutoVerticalScrollTextView) rootView.findViewById(R.id.auto_tv_id);
        titleContainer = (FrameLayout) rootView.findViewById(R.id.find_activity_id_title_fl);
        titleName = (TextView) rootView.findViewById(R.id.actionbar_side_name);
        scrollView = (FindScrollView) rootView.findViewById(R.id.find_activity_scroll);
        mTbsStatePageView = (StatePageView) rootView.findViewById(R.id.state_page_view_find);
        signLayout = (RelativeLayout) rootView.findViewById(R.id.find_top_left_rl);
        activityIcon = (ImageView) rootView.findViewById(R.id.iv_actionbar_side_right);

        bannerSecondLayout = (FindBannerSecondLayout) rootView.findViewById(R.id.find_id_banner_layout);
        bannerPager = (LoopViewPager) rootView.findViewById(R.id.viewpager_banner_second2);
        bannerIndicator = (LoopPageIndicator) rootView.findViewById(R.id.circle_indicator_second2);
        secondBannerLayout = (LinearLayout) rootView.findViewById(R.id.find_id_second_banner_layout);

        processLayout = (FindProcessLayout) rootView.findViewById(R.id.find_id_process_layout);
        securityText = (TextView) rootView.findViewById(R.id.find_act_id_tv_security);
        depositIcon = (ImageView) rootView.findViewById(R.id.deposit_desc_id);

        wisdomLayout = (RelativeLayout) rootView.findViewById(R.id.find_mz_wisdom_ll);

        totalMoneyText = (TextView) rootView.findViewById(R.id.total_money_tv);
        totalPeopleText = (TextView) rootView.findViewById(R.id.total_people_tv);

        newWayIcon = (ImageView) rootView.findViewById(R.id.find_new_way_id);
        leftIcon = (ImageView) rootView.findViewById(R.id.find_iv_actionbar_side_left);
        signRedDot = (ImageView) rootView.findViewById(R.id.home_id_sign_red_left);
        newProductRoot = (LinearLayout) rootView.findViewById(R.id.find_item_root_new);
        newProductLine = rootView.findViewById(R.id.find_item_root_new_line);
        depositLine = rootView.findViewById(R.id.deposit_desc_line);
        newProductContainer = (LinearLayout) rootView.findViewById(R.id.new_product_ll);
        featureProductContainer = (LinearLayout) rootView.findViewById(R.id.feature_product_ll);
        featureItemRoot = (LinearLayout) rootView.findViewById(R.id.find_feature_item_root);
        wisdomContainer = (LinearLayout) rootView.findViewById(R.id.wisdom_content_ll);

        titleName.setText("示例");
        // Sizes the top banner through LayoutParamHelper with the pair 400 and 750. The same
        // helper sizes the second banner and the deposit image with 180 and 750.
        bannerSecondLayout.setLayoutParams(LayoutParamHelper.getParams(context, 400, 750));
        bindListeners(rootView);
        // This first load runs before onResume's refresh. The loading flag keeps the second call
        // from sending a duplicate request.
        refreshData();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners(View view) {
        // 消费标题栏的触摸事件，避免传递到下层
        view.findViewById(R.id.find_activity_id_title_rl).setOnTouchListener((v, event) -> true);
        signLayout.setOnClickListener(this);
        activityIcon.setOnClickListener(this);

        depositIcon.setOnClickListener(this);

        wisdomLayout.setOnClickListener(this);
        newWayIcon.setOnClickListener(this);

        view.findViewById(R.id.find_mz_known_rl).setOnClickListener(this);
        view.findViewById(R.id.find_help_center_rl).setOnClickListener(this);
        view.findViewById(R.id.find_info_center_rl).setOnClickListener(this);
        // Scroll offsets drive the fade-in of the title bar in ScrollListener.
        scrollView.setScrollViewListener(new ScrollListener());

        securityText.setOnClickListener(this);
        // Retry handler for the state page: it switches to state 3, the same value a successful
        // bind sets, and requests again.
        mTbsStatePageView.setNoneStateClickListener(v -> {
            mTbsStatePageView.setStateView(3);
            refreshData();
        });
    }

    /**
     * Updates the visible state first and only then sends the request, so the state views change
     * even when a request is already pending.
     */
    private void refreshData() {
        // With no network, the content is hidden and state 2 is shown. No request is made and the
        // loading flag is left unchanged.
        if (!SystemUtils.isNetworkConnected(context)) {
            scrollView.setVisibility(View.GONE);
            mTbsStatePageView.setStateView(2);
            return;
        }
        if (findEntity == null) {
            scrollView.setVisibility(View.GONE);
            mTbsStatePageView.setStateView(1);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            mTbsStatePageView.setStateView(3);
        }

        // Hides the sign entry for logged-out users right away. bindData decides the visibility
        // again once data arrives.
        hideSignIfNotLogin();

        // Returns when a request is already pending, so repeated resumes do not send parallel
        // requests.
        if (loading) return;

        loading = true;

        // On error the page shows state 0 but findEntity keeps its old data. onFinish clears
        // loading so a later refreshData can send a new request.
        new RequestBuilder<FindEntity>(context)
                .request(HomeApi.FIND_URL)
                .onSuccess(entity -> {
                    // A null body, or a fragment already destroyed (bannerPager nulled in
                    // onDestroy), skips binding and leaves findEntity unchanged.
                    if (entity == null || bannerPager == null) {
                        return;
                    }
                    findEntity = entity;
                    scrollView.setVisibility(View.VISIBLE);
                    bindData();
                })
                .onError(error -> mTbsStatePageView.setStateView(0))
                .onFinish((FinishListener) () -> loading = false);
    }

    /**
     * Can only hide the sign entry and never shows it. Showing it is left to bindData.
     */
    private void hideSignIfNotLogin() {
        if (!UserHelper.isLogin()) {
            signLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs only after a successful response has stored a non-null findEntity. Each section is
     * shown when its data is present and hidden or left unchanged when it is not. Lists are
     * cleared before they are refilled, so rebinding on each resume does not duplicate rows.
     */
    private void bindData() {
        // The sign entry needs both a non-empty signSwitch and a logged-in user. onClick later
        // opens signSwitch as the sign-in page URL.
        if (!TextUtils.isEmpty(findEntity.getSignSwitch()) && UserHelper.isLogin()) {
            signLayout.setVisibility(View.VISIBLE);
            ImageLoader.load(leftIcon, findEntity.getSign(), R.drawable.find_left_top_icon);
        } else {
            signLayout.setVisibility(View.INVISIBLE);
        }

        // The red dot follows isSigned alone, independent of whether the sign entry itself is
        // visible.
        if (!findEntity.isSigned()) {
            signRedDot.setVisibility(View.VISIBLE);
        } else {
            signRedDot.setVisibility(View.GONE);
        }

        // Without an activity image URL the built-in drawable is used, so the icon is never left
        // blank.
        if (TextUtils.isEmpty(findEntity.getActivityImgUrl())) {
            activityIcon.setImageResource(R.drawable.find_right_top_icon);
        } else {
            ImageLoader.load(activityIcon, findEntity.getActivityImgUrl());
        }

        List<FindEntity.SaleActivityListBean> saleActivityList = findEntity.getSaleActivityList();
        if (saleActivityList != null && !saleActivityList.isEmpty()) {
            ArrayList<BannerEntity> mData = new ArrayList<>();
            // The layout may have been nulled in onDestroy, so it is looked up again before use.
            if (bannerSecondLayout == null) {
                bannerSecondLayout = (FindBannerSecondLayout) rootView.findViewById(R.id.find_id_banner_layout);
            }
            bannerSecondLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < saleActivityList.size(); i++) {
                BannerEntity banner = new BannerEntity();
                FindEntity.SaleActivityListBean saleActivityListBean = saleActivityList.get(i);
                banner.mImgUrl = saleActivityListBean.getAndroidBanner();
                banner.mUrl = saleActivityListBean.getUrl();
                mData.add(banner);
                // Only the first sale activity's isNewUserShow flag is checked. When it is set,
                // the layout receives the new flag, the full item count and the value 10000.
                if (i == 0) {
                    if (saleActivityListBean.isNewUserShow()) {
                        bannerSecondLayout.setIsNew(true);
                        bannerSecondLayout.setNum(saleActivityList.size());
                        bannerSecondLayout.setTime(10000);
                    }
                }
            }
            bannerSecondLayout.setAdapter(mData);
        } else {
            bannerSecondLayout.setVisibility(View.GONE);
        }
        // Both helpers read findEntity, so they must run after it has been assigned.
        setupHomeBanner();
        setupBuyTips();

        processLayout.loadStatus(newWayIcon);

        // Each product becomes a FindProductLayout of type 1, followed by a 1 dp gray line except
        // after the last item. For example, three products add five children: product, line,
        // product, line, product.
        List<ProductItem> newPersonProductList = findEntity.getNewPersonProductList();
        if (newPersonProductList != null && newPersonProductList.size() > 0) {
            newProductRoot.setVisibility(View.VISIBLE);
            newProductLine.setVisibility(View.VISIBLE);
            // Clears the rows from the previous bind before adding new ones.
            newProductContainer.removeAllViews();
            for (int i = 0; i < newPersonProductList.size(); i++) {
                ProductItem item = newPersonProductList.get(i);
                FindProductLayout productView = new FindProductLayout(context);
                productView.setProductView(item, 1);
                newProductContainer.addView(productView);
                View line = new View(context);
                line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        DensityUtils.dp2px(context, 1.0F)));
                line.setBackgroundColor(ContextCompat.getColor(context, R.color.gray4));
                // The separator is created on every pass but only added between items, never after
                // the last one.
                if (i != newPersonProductList.size() - 1) {
                    newProductContainer.addView(line);
                }
            }
        } else {
            newProductRoot.setVisibility(View.GONE);
            newProductLine.setVisibility(View.GONE);
        }

        // Same row-and-separator layout as the new-user list, but with product type 2.
        List<ProductItem> recommendProducts = findEntity.getRecommendProducts();
        if (recommendProducts != null && !recommendProducts.isEmpty()) {
            featureItemRoot.setVisibility(View.VISIBLE);
            featureProductContainer.removeAllViews();
            for (int i = 0; i < recommendProducts.size(); i++) {
                ProductItem item = recommendProducts.get(i);
                FindProductLayout productView = new FindProductLayout(context);
                productView.setProductView(item, 2);
                featureProductContainer.addView(productView);

                View line = new View(context);
                line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        DensityUtils.dp2px(context, 1.0F)));
                line.setBackgroundColor(ContextCompat.getColor(context, R.color.gray4));
                if (i != recommendProducts.size() - 1) {
                    featureProductContainer.addView(line);
                }
            }

        } else {
            featureItemRoot.setVisibility(View.GONE);
        }

        // Cleared before the null checks, so old articles disappear even when the new response has
        // no media list.
        wisdomContainer.removeAllViews();
        FindEntity.MediaSocial mediaSocial = findEntity.getMediaSocial();
        if (mediaSocial != null) {
            List<FindEntity.MediaSocialList> mediaSocialList = mediaSocial.getList();
            if (mediaSocialList != null && !mediaSocialList.isEmpty()) {
                for (int i = 0; i < mediaSocialList.size(); i++) {

                    final FindEntity.MediaSocialList mediaSocialService = mediaSocialList.get(i);

                    View itemView = View.inflate(context, R.layout.home_find_activity_wisdom_title_layout, null);

                    RelativeLayout iconRl = (RelativeLayout) itemView.findViewById(R.id.find_mz_wisdom_title_rl);

                    // Each row captures its own list item in a final local, so every click opens
                    // that row's URL.
                    iconRl.setOnClickListener(view ->
                            Navigator.getInstance().openWeb(context, WebHelper.getBundle(mediaSocialService.getUrl())));

                    TextView wisdomText = (TextView) itemView.findViewById(R.id.wisdom_title);
                    TextView wisdomDesc = (TextView) itemView.findViewById(R.id.wisdom_desc);
                    TextView wisdomTag = (TextView) itemView.findViewById(R.id.wisdom_title_top);
                    TextView wisdomTime = (TextView) itemView.findViewById(R.id.wisdom_time);

                    // Pinned items show the tag view and pad the title with leading spaces so the
                    // text does not sit under the tag.
                    if (mediaSocialService.isTop()) {
                        wisdomTag.setVisibility(View.VISIBLE);
                        // 标题前留空，给置顶标签腾出位置
                        wisdomText.setText("          " + mediaSocialService.getTitle());
                    } else {
                        wisdomTag.setVisibility(View.GONE);
                        wisdomText.setText(mediaSocialService.getTitle());
                    }

                    ImageView wisdomIcon = (ImageView) itemView.findViewById(R.id.wisdom_image);
                    wisdomDesc.setText(mediaSocialService.getSummary());
                    // The item time is shown as a year-month-day string through DateUtils.
                    wisdomTime.setText(DateUtils.format(mediaSocialService.getTime(), "yyyy-MM-dd"));
                    ImageLoader.loadRounded(wisdomIcon, mediaSocialService.getImage(), 12);
                    wisdomContainer.addView(itemView);
                }
            }
        }

        // When dataCenter is missing, both total texts keep whatever they showed before.
        if (findEntity.getDataCenter() != null) {
            totalMoneyText.setText(findEntity.getDataCenter().getInvestAmount());
            totalPeopleText.setText(findEntity.getDataCenter().getInvestNumber());
        }

        FindEntity.DepositoryGuideBean depositoryGuide = findEntity.getDepositoryGuide();
        // The deposit image and its divider are shown only when a picture URL exists, and both are
        // hidden together otherwise.
        if (depositoryGuide != null && !TextUtils.isEmpty(depositoryGuide.getPic())) {
            depositIcon.setLayoutParams(LayoutParamHelper.getParams(context, 180, 750));
            depositIcon.setVisibility(View.VISIBLE);
            depositLine.setVisibility(View.VISIBLE);
            ImageLoader.load(depositIcon, depositoryGuide.getPic());
        } else {
            depositIcon.setVisibility(View.GONE);
            depositLine.setVisibility(View.GONE);
        }


        FindEntity.SafetySignsBean safetySigns = findEntity.getSafetySigns();

        // The full notice content is stored through ConfigUtils, but only its first line is shown.
        // For example, content "A\nB" displays "A". Empty content leaves the text unchanged.
        if (safetySigns != null) {
            String content = safetySigns.getContent();
            if (!TextUtils.isEmpty(content)) {
                ConfigUtils.saveSafetySigns(content);
                securityText.setText(content.split("\\n")[0]);
            }
        }

        FindEntity.RedPacketRainBean redpacketRain = findEntity.getRedpacketRain();
        boolean is5MinutesAgo;
        // Despite its name, is5MinutesAgo is true when the stored red packet time is less than
        // 300000 ms (5 minutes) old. For example, a time stored 2 minutes ago gives true, and the
        // code falls through to the advertisement branch.
        long lastTime = ConfigUtils.getRedPacketRainTime();
        is5MinutesAgo = System.currentTimeMillis() - lastTime < 5 * 60 * 1000;
        ArrayList<BannerEntity> mData;
        // The red packet popup needs the server flag and a stored time at least 5 minutes old. Its
        // single banner uses the content field as the image URL.
        if (redpacketRain != null && redpacketRain.isFlag() && !is5MinutesAgo) {
            mData = new ArrayList<>();
            BannerEntity bannerEntity = new BannerEntity();
            bannerEntity.mImgUrl = redpacketRain.getContent();
            bannerEntity.mUrl = redpacketRain.getUrl();
            mData.add(bannerEntity);
            showAdDialog(mData, true);
        } else {
            mData = new ArrayList<>();
            List<FindEntity.AdvertisementBean> advertisement = findEntity.getAdvertisement();

            if (advertisement != null && !advertisement.isEmpty()) {
                // advertisementId is overwritten on each pass, so it ends holding the id of the
                // last advertisement.
                for (int i = 0; i < advertisement.size(); i++) {
                    BannerEntity banner = new BannerEntity();
                    FindEntity.AdvertisementBean bannerBean = advertisement.get(i);
                    banner.mImgUrl = bannerBean.getImgUrl();
                    banner.mUrl = bannerBean.getUrl();
                    advertisementId = bannerBean.getId();
                    mData.add(banner);
                }
            }
            // Called even with an empty list, because showAdDialog then takes the update-check
            // path.
            showAdDialog(mData, false);
        }


        // Posts a MainShowViewEvent with 2 and the red-dot flag, and stores the same flag in both
        // ConfigUtils settings so they match the event.
        if (findEntity.isReddot()) {
            EventBusUtils.post(new MainShowViewEvent(2, true));
            ConfigUtils.setFindReddot(true);
            ConfigUtils.setTabReddot(true);
        } else {
            EventBusUtils.post(new MainShowViewEvent(2, false));
            ConfigUtils.setFindReddot(false);
            ConfigUtils.setTabReddot(false);
        }

        // Set last, after every section has been bound.
        mTbsStatePageView.setStateView(3);
    }

    /**
     * Builds the second banner from the home banner list, wraps it in an OffsetAdapter for
     * looping, restarts auto-scroll and syncs the indicator. If the list is empty or null, the
     * whole section is hidden.
     */
    public void setupHomeBanner() {

        List<ImageEntity> homeBanner = findEntity.getHomeBannerList();
        ArrayList<BannerEntity> mData = new ArrayList<>();
        if (homeBanner != null && !homeBanner.isEmpty()) {
            // Sized with the pair 180 and 750 through the same helper used for the top banner.
            secondBannerLayout.setLayoutParams(LayoutParamHelper.getParams(context, 180, 750));
            secondBannerLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < homeBanner.size(); i++) {
                BannerEntity banner = new BannerEntity();
                ImageEntity bannerBean = homeBanner.get(i);
                banner.mImgUrl = bannerBean.getImgUrl();
                banner.mUrl = bannerBean.getUrl();
                mData.add(banner);
            }
            if (mData.size() == 0) {
                secondBannerLayout.setVisibility(View.GONE);
                return;
            }
            final int size = mData.size();
            // The indicator is given one dot per banner, starting at index 0.
            bannerIndicator.setIndicator(0, size, R.drawable.indicator1_normal,
                    R.drawable.indicator1_focus);
            // The adapter callback only records a tracking event with the clicked banner's URL.
            BannerPagerAdapter bannerviewPagerAdatper = new BannerPagerAdapter(context, mData,
                    entity -> {
                        if (entity instanceof BannerEntity) {
                            BannerEntity bannerEntity = (BannerEntity) entity;
                            EventTracker.onEventValue(getContext(), "invite_click_shouye_banner2", bannerEntity.mUrl);
                        }
                    });
            OffsetAdapter infiniteAdatper = new OffsetAdapter(bannerviewPagerAdatper);
            bannerPager.setInfinateAdapter(infiniteAdatper);
            // Stopping before starting makes every bind restart auto-scroll from a stopped state.
            bannerPager.stopAutoScroll();
            bannerPager.startAutoScroll();
            // A single banner hides its indicator. Otherwise the dots are redrawn with the first
            // one selected.
            if (size <= 1) {
                bannerIndicator.setVisibility(View.INVISIBLE);
            } else {
                bannerIndicator.setVisibility(View.VISIBLE);
                bannerIndicator.rebuildDots(0);

            }

            // The listener is given the real page count so it can map looped positions back onto
            // dot indexes.
            bannerPager.setOnPageChangeListener(new PageChangeListener(size));
        } else {
            secondBannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only page selection matters here. The scroll and state callbacks are deliberately empty.
     */
    class PageChangeListener implements BaseViewPager.OnPageChangeListener {

        private int pageCount;

        PageChangeListener(int size) {
            this.pageCount = size;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            // The looping pager can report positions past the real count, so the position is
            // reduced modulo pageCount. For example, 3 pages and position 7 select dot 1.
            // pageCount is at least 1 because this listener is only created for a non-empty list.
            int index = position % pageCount;
            bannerIndicator.rebuildDots(index);


        }

    }

    /**
     * Fades the title bar in as the page scrolls past the top area.
     */
    private class ScrollListener implements FindScrollView.ScrollViewListener {
        @Override
        public void onScrollChanged2(ScrollView scrollView, int l, int t, int oldl, int oldt) {
            // The fade distance is 120 dp minus 50 dp, in pixels. At a density of 3 this is 360 -
            // 150 = 210 px.
            int bannerHeight = DensityUtils.dp2px(context, 120.0F) - DensityUtils.dp2px(context, 50.0F);
            // The alpha is the scroll offset as a fraction of that distance. With the 210 px
            // example, t = 105 gives 0.5.
            float alpha = (float) t / bannerHeight;
            // Offsets from 5 up to the fade distance fade the title in, larger offsets make it
            // fully opaque, and offsets below 5 hide it. The three branches together cover every
            // value of t.
            if (t >= 5 && t <= bannerHeight) {
                titleContainer.setVisibility(View.VISIBLE);
                titleName.setVisibility(View.VISIBLE);
                titleContainer.setAlpha(alpha);
                titleName.setAlpha(alpha);
            } else if (t > bannerHeight) {
                titleContainer.setVisibility(View.VISIBLE);
                titleName.setVisibility(View.VISIBLE);
                titleContainer.setAlpha(1F);
                titleName.setAlpha(1F);
            } else if (t < 5) {
                titleContainer.setAlpha(0F);
                titleContainer.setVisibility(View.GONE);
                titleName.setVisibility(View.GONE);
                titleName.setAlpha(0F);
            }
        }
    }

    /**
     * Chooses between the red packet popup, an advertisement popup and an update check. Nothing is
     * shown while Config.isGestureEditCreated is set. When Config.isStartVerify is set on the
     * non-red-packet path, the flag is consumed instead, and neither the popup nor the update
     * check runs on that call.
     */
    private void showAdDialog(ArrayList<BannerEntity> mData, boolean isRedpacket) {
        if (Config.isGestureEditCreated) return;//在手势管理页面不弹广告
        // bindData always passes a one-item list with isRedpacket true, so this branch fires
        // whenever the red packet conditions held there.
        if (!mData.isEmpty() && isRedpacket) {
            EventTracker.onEvent(context, "hongbaoyu_key");
            AdBannerDialog.builder(getActivity())
                    .setRedPacket(true)
                    .setData(mData)
                    .show();
        } else {
            String advId = ConfigUtils.getAdId();
            /*用户已登录, 有广告且与上次弹出的广告不一致*/
            /*如果有活动弹窗就显示活动弹窗，如果没则检查更新*/
            if (!advertisementId.equals(advId) && UserHelper.isLogin() && !mData.isEmpty()) {
                if (!Config.isStartVerify) {
                    // The id is saved before the dialog is shown, so the next refresh with the
                    // same last advertisement id skips the popup.
                    ConfigUtils.saveAdId(advertisementId);
                    AdBannerDialog.builder(getActivity())
                            .setRedPacket(false)
                            .setData(mData)
                            .show();
                } else {
                    // Resetting the flag means the skip applies only once, and the next call
                    // behaves normally.
                    Config.isStartVerify = false;
                }
            } else {
                if (!Config.isStartVerify) {
                    UpdateChecker.checkUpdate(context, false);
                } else {
                    Config.isStartVerify = false;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeated clicks are ignored, which also keeps double taps from opening the same
        // page twice.
        if (AppInfoUtils.isFastClick()) {
            return;
        }
        if (findEntity == null) {
            return;
        }

        int vId = v.getId();
        if (vId == R.id.find_top_left_rl) {
            EventTracker.onEvent(context, "invite_click_shouye_sign_key5");
            // signSwitch serves both as the switch that shows the sign entry and as the URL opened
            // here.
            Navigator.getInstance().openWeb(context, WebHelper.getBundle("每日签到", findEntity.getSignSwitch()));
        } else if (vId == R.id.iv_actionbar_side_right) {
            EventTracker.onEvent(context, "invite_click_shouye_active_key4");
            Navigator.getInstance().openWeb(context, WebHelper.getBundle("活动中心", AppConstants.ACTIVITY_CENTER_URL));
        } else if (vId == R.id.find_act_id_tv_security) {
            // Without a notice URL the click does nothing, and no tracking event is recorded.
            if (findEntity.getSafetySigns() == null) return;
            if (TextUtils.isEmpty(findEntity.getSafetySigns().getUrl()))
                return;
            EventTracker.onEvent(context, "invite_click_shouye_hfexplain_key15");
            Navigator.getInstance().openWeb(context, WebHelper.getBundle("银行监管", findEntity.getSafetySigns().getUrl()));
        } else if (vId == R.id.deposit_desc_id) {
            // The tracking event is sent before the guide is checked, so it is recorded even when
            // no page opens.
            EventTracker.onEvent(context, "invite_click_shouye_depository_key10");
            FindEntity.DepositoryGuideBean depositoryGuide = findEntity.getDepositoryGuide();
            if (depositoryGuide == null) return;
            Navigator.getInstance().openWeb(context, WebHelper.getBundle(depositoryGuide.getUrl()));
        } else if (vId == R.id.find_mz_wisdom_ll) {
            EventTracker.onEvent(context, "invite_click_shouye_investchat_key14");
            Navigator.getInstance().openWeb(context, WebHelper.getBundle(AppConstants.INVEST_CHAT_URL));
        } else if (vId == R.id.find_mz_known_rl) {
            EventTracker.onEvent(context, "invite_click_shouye_withmz_key11");
            Navigator.getInstance().openWeb(context, WebHelper.getBundle(AppConstants.ABOUT_URL));
        } else if (vId == R.id.find_help_center_rl) {
            EventTracker.onEvent(context, "invite_click_shouye_help_key12");
            Navigator.getInstance().openWeb(context, WebHelper.getBundle(AppConstants.HELP_CENTER_URL));
        } else if (vId == R.id.find_info_center_rl) {
            EventTracker.onEvent(context, "invite_click_shouye_mzdata_key13");
            // The data center opens a native activity, while the other entries open web pages
            // through Navigator.
            startActivity(new Intent(context, DataInfoActivity.class));
        } else if (vId == R.id.find_new_way_id) {
            // The only branch here that sends no tracking event.
            Navigator.getInstance().openWeb(context, WebHelper.getBundle(AppConstants.NEW_USER_GUIDE_URL));
        }
    }

    /**
     * Turns each recent order into one ticker line: the first character of the real name, two
     * asterisks, the product name and the formatted amount. An empty or null response produces an
     * empty list.
     */
    private void setupBuyTips() {
        List<FindEntity.BuyJustNowOrder> buyJustNowOrder = findEntity.getBuyJustNowOrder();
        List<String> tips = new ArrayList<>();
        if (buyJustNowOrder != null && !buyJustNowOrder.isEmpty()) {
            for (int i = 0; i < buyJustNowOrder.size(); i++) {
                FindEntity.BuyJustNowOrder buyJustNowOrderItem = buyJustNowOrder.get(i);
                String name = "";
                if (!TextUtils.isEmpty(buyJustNowOrderItem.getRealName())) {
                    // substring(0, 1) keeps a single UTF-16 character. An empty real name leaves
                    // the name blank, so the line starts with the asterisks.
                    name = buyJustNowOrderItem.getRealName().substring(0, 1);
                }
                String amount = FormatUtils.formatMoney(buyJustNowOrderItem.getAmount());
                tips.add(name + "**出借了" + buyJustNowOrderItem.getProductName() + " " + amount + " 元");
            }
        }
        // Always called, even with an empty list, so tips from an earlier bind are replaced rather
        // than kept.
        noticeText.setTipList(tips);
    }
}
