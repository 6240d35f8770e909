/*
 * Shows a paged list of red pockets of one type, with pull-down refresh and pull-up load-more. The
 * type is a string passed through newInstance arguments and defaults to "1". loadPage requests one
 * page by number, size and type. Its success handler replaces or appends items, toggles the footer
 * tip, ad header and empty view, and for type "1" pushes the giving state and tab counts to the
 * hosting RedPocketsActivity. Within this class, type "4" loads once when the view is built, type
 * "1" reloads page 1 on every resume, and other types load only through the pull gestures.
 */
package com.mi.mz_assets.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mi.mz_assets.ApiUrls;
import com.mi.mz_assets.R;
import com.mi.mz_assets.adapter.RedPocketAdapter;
import com.mi.mz_assets.model.RedPocketPager;
import com.mi.mz_assets.ui.RedPocketsActivity;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzFragment;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.util.DensityUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.model.RedPocket;
import com.mz.mi.common_base.view.EmptyPageView;
import com.mz.mi.common_base.view.ptr.PtrListView;
import com.mz.mi.common_base.view.ptr.PtrLoadMoreListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RedPocketFragment extends MzFragment{

    private PtrListView listView;
    private EmptyPageView emptyView;
    private RedPocketAdapter adapter;
    /**
     * The default "1" applies when no arguments were set. Type "1" drives the ad header and the
     * activity updates, and type "4" drives the end-of-list tips.
     */
    private String redPocketType = "1";
    private List<RedPocket> redPockets = new ArrayList<>();
    /**
     * A 1-based page index. Refresh and resume reset it to 1, load-more increments it, and
     * loadPage overwrites it with the page it requests.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    private TextView tipView;
    private TextView showTipView;
    private RelativeLayout headView;
    private TextView adTextView;
    private String adUrl;
    /**
     * Becomes true once the ad header has been added. From then on, list position 0 is the header
     * rather than a red pocket.
     */
    private boolean hasAdHeader;

    public static RedPocketFragment newInstance(String redPocketType) {
        RedPocketFragment fragment = new RedPocketFragment();
        Bundle args = new Bundle();
        args.putString("red_pocket_type", redPocketType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            redPocketType = getArguments().getString("red_pocket_type");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.assets_frg_red_pocket;
    }

    @Override
    public void initView(View root) {
        listView = root.findViewById(R.id.pull_to_refresh_red_pockets);
        emptyView = root.findViewById(R.id.ll_red_pocket_blank);
        // Inflated on its own and attached as a footer. It stays hidden until a short page of type
        // "4" arrives.
        tipView = (TextView) View.inflate(getActivity(), R.layout.view_red_pocket_tip_text, null);
        showTipView= root.findViewById(R.id.tv_show_tip);
        emptyView.setBg(getResources().getDrawable(R.drawable.empty_red_page));
        adapter = new RedPocketAdapter(getActivity(), redPockets, R.layout.item_red_pocket, redPocketType);
        // Built once but added to the list only when a response carries ad text for type "1".
        headView = (RelativeLayout) View.inflate(getActivity(), R.layout.view_red_head_layout, null);

        adTextView = headView.findViewById(R.id.red_ad_tv);

        listView.addFooterView(tipView);
        listView.setAdapter(adapter);

        tipView.setVisibility(View.GONE);
        // Type "4" loads here. Type "1" gets its first load from onResume, which runs after the
        // view is created, so the first page is not requested twice.
        if (TextUtils.equals("4", redPocketType)) {
            loadPage(pageNumber);
        }
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (TextUtils.equals("1", redPocketType)) {
            pageNumber = 1;
            loadPage(pageNumber);
        }
    }

    private void initListeners() {
        // BOTH enables pull-down refresh and pull-up load-more at the same time.
        listView.setMode(PtrFrameLayout.Mode.BOTH);
        listView.setPtrLoadMoreListener(new PtrLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                loadPage(pageNumber);
            }

            @Override
            public void onLoadMore() {
                // Pages advance by one per pull. For example, after two load-mores from a fresh
                // list, page 3 is requested.
                pageNumber++;
                loadPage(pageNumber);
            }
        });

        listView.setItemListener((adapterView, view, i, l) -> {
            // Positions count header views, so index 0 is the ad only when the header is present.
            // Clicks on other rows are ignored here, and a header without a URL does nothing.
            if(i==0 && hasAdHeader){
                if(TextUtils.isEmpty(adUrl)){
                    return;
                }
                EventTracker.onEvent(context, "pageloss_click_coupon_advertising_key118");
                Navigator.getInstance().openWeb(context, WebHelper.getBundle(adUrl));

            }
        });
    }

    public void loadPage(int page) {
        // The request needs an activity context, so a detached fragment skips loading entirely.
        if(getActivity() == null) {
            return;
        }
        pageNumber = page;
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNumber", page + "");
        params.put("pageSize", pageSize + "");
        params.put("type", redPocketType);
        new RequestBuilder<RedPocketPager>(getActivity())
                .request(ApiUrls.RED_POCKET_LIST, params)
                .onSuccess(pager -> {
                    if (pager!=null) {
                        boolean isGiveStatus = pager.isClickAble();
                        String confirmContent  = pager.getShareH5();
                        // Every non-null response clears both the red-pocket dot flag and the tip
                        // flag.
                        ConfigUtils.setShowRedPocketDot(false);
                        ConfigUtils.setShowRedPocketTip(false);
                        int count = 0;
                        // The total count is read only for type "1", the only type that reports it
                        // to the activity.
                        if(TextUtils.equals(redPocketType, "1")){
                            count = pager.getPager().getTotalCount();
                        }
                        RedPocketPager.RedpacketsAds redpacketsAds = pager.getRedpacketsAds();
                        if(redpacketsAds != null){
                            String adText = redpacketsAds.getText();
                            adUrl = redpacketsAds.getUrl();
                            if(!TextUtils.isEmpty(adText)&&redPocketType.equals("1")){
                                // Removing before adding keeps exactly one header, even though
                                // type "1" reloads on every resume.
                                listView.removeHeaderView(headView);
                                listView.addHeaderView(headView);
                                hasAdHeader = true;
                                adTextView.setText(adText);
                            }
                        }

                        // The ad icon follows adUrl. If a later response has no ads object, adUrl
                        // keeps its earlier value.
                        if(TextUtils.isEmpty(adUrl)){
                            headView.findViewById(R.id.red_ad_iv).setVisibility(View.GONE);
                        }else {
                            headView.findViewById(R.id.red_ad_iv).setVisibility(View.VISIBLE);
                        }

                        // Casts the host to RedPocketsActivity, so a type-"1" fragment must live
                        // in that activity. The activity receives whether giving is allowed with
                        // its share content, then the total and used counts.
                        if(getActivity() != null&&TextUtils.equals(redPocketType, "1")){
                                //判断是否可赠
                            if(!isGiveStatus){
                                ((RedPocketsActivity)getActivity()).setGiveState(false, confirmContent);
                            }else {
                                ((RedPocketsActivity)getActivity()).setGiveState(true, confirmContent);
                        }
                            //红包总数与已使用数
                            ((RedPocketsActivity)getActivity()).updateTabTitles(count, pager.getUsedCount());
                        }

                        List<RedPocket> entryList = pager.getPager().getList();
                        if (entryList != null) {
                            // Page 1 replaces the list and later pages append. For example, a
                            // refresh over 40 loaded items leaves only the 20 new ones.
                            if (page == 1) {
                                redPockets.clear();
                            }
                            if(redPocketType.equals("4")){
                                // With a page size of 20, a type-"4" page of 12 items marks the
                                // end and shows the footer tip, while exactly 20 hides it. A
                                // larger page leaves the footer as it was.
                                if (entryList.size() < pageSize) {
                                    tipView.setVisibility(View.VISIBLE);
                                } else if(entryList.size() == pageSize) {
                                    tipView.setVisibility(View.GONE);
                                }
                            }

                            redPockets.addAll(entryList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // This runs even when the pager is null. The list starts non-null, so
                    // visibility depends only on whether any items are loaded.
                    if(redPockets != null&&redPockets.size() > 0){
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        showTipView.setVisibility(View.GONE);
                    }else {
                        emptyView.setVisibility(View.VISIBLE);
                        // Fresh full-size params with zero margins reset any top offset left from
                        // an earlier empty state.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams.setMargins(0, 0, 0, 0);
                        emptyView.setLayoutParams(layoutParams);

                        // For type "1" with an ads object, the list stays visible so the header
                        // can show, and the empty view is pushed down 52 dp below it. The test is
                        // on the ads object, not on its text.
                        if (pager != null&&pager.getRedpacketsAds()!= null&&redPocketType.equals("1")){
                            listView.setVisibility(View.VISIBLE);
                            layoutParams.setMargins(0, DensityUtils.dp2px(context, 52), 0, 0);
                            emptyView.setLayoutParams(layoutParams);
                        }else {
                            listView.setVisibility(View.GONE);
                        }
                        //显示特殊tips
                        if("4".equals(redPocketType)){
                            // Type "4" shows its own tip only while the list is empty.
                            showTipView.setVisibility(View.VISIBLE);
                        }

                    }
                })
                .onFinish(() -> {
                    // Ends the pull indicator once the request completes.
                    listView.refreshComplete();
                });
    }
}
