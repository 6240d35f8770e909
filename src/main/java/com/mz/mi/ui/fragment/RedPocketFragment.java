/*
 * Shows one tab of a paged red-pocket list. The tab is chosen by a type string that newInstance
 * stores in the arguments and onCreate reads back. initViews builds the list, the footer tip and
 * the ad header. loadData posts the page number, page size and type, and its callback fills the
 * redPockets list the adapter draws from, updates the host activity's tab titles and gift state,
 * and shows or hides the empty page. The pageNumber field is shared by the listeners and loadData,
 * and a failed later page moves it back by one.
 */
package com.mz.mi.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.data.entity.RedPocket;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.my.RedPocketsActivity;
import com.mz.mi.ui.adapter.RedPocketAdapter;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.view.ptr.LoadMoreListener;
import com.mz.mi.view.ptr.PtrListView;
import com.mz.mi.view.ui.EmptyPageView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 红包优惠券
 */

public class RedPocketFragment extends NewBaseFragment {
    private PtrListView listView;
    private EmptyPageView emptyView;
    private TextView tipText;
    private TextView showTipView;
    private RedPocketAdapter redPocketAdapter;
    /**
     * Defaults to "1" and is replaced in onCreate only when arguments exist. It selects the
     * request type, is passed to the adapter, and decides which parts of the response handling
     * run.
     */
    private String redPocketType = "1";
    /**
     * This is the list passed to the adapter; loadData clears it for page 1, appends every page to
     * it, and then notifies the adapter.
     */
    private List<RedPocket> redPockets = new ArrayList<>();
    /**
     * The 1-based page last asked for. loadData writes it, onResume and refresh reset it to 1, and
     * load-more raises it.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    /**
     * Taken from the latest response. totalCount is only refreshed for type "1", so other types
     * pass the value this instance last held (null at first) to updateTabTitles.
     */
    private String totalCount, usedCount, clickable, shareUrl;
    private RelativeLayout headView;
    private TextView adText;
    /**
     * When non-empty, a tap on list position 0 opens this link, and the header icon is shown.
     */
    private String adUrl;

    /**
     * The type is stored under "red_pocket_type" in the arguments, which Android keeps when it
     * re-creates the fragment.
     */
    public static RedPocketFragment newInstance(String redPocketType) {
        RedPocketFragment fragment = new RedPocketFragment();
        Bundle bundle = new Bundle();
        bundle.putString("red_pocket_type", redPocketType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            redPocketType = getArguments().getString("red_pocket_type");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_red_pocket;
    }

    @Override
    public void initViews(View view) {
        listView = (PtrListView) view.findViewById(R.id.pull_to_refresh_red_pockets);
        emptyView = (EmptyPageView) view.findViewById(R.id.ll_red_pocket_blank);
        // Inflated without a parent so it can serve as the list footer. It starts hidden, and only
        // type "4" shows it, when a page comes back shorter than pageSize.
        tipText = (TextView) View.inflate(getActivity(), R.layout.view_red_pocket_tip_text, null);
        showTipView = (TextView) view.findViewById(R.id.tv_show_tip);
        emptyView.setBg(getResources().getDrawable(R.drawable.empty_red_page));
        redPocketAdapter = new RedPocketAdapter(getActivity(), redPockets, redPocketType);
        // Holds the ad text and icon. It is only attached to the list once a type "1" response
        // carries ad text.
        headView = (RelativeLayout) View.inflate(getActivity(), R.layout.view_red_head_layout, null);
        adText = (TextView) headView.findViewById(R.id.red_ad_tv);
        listView.addFooter(tipText);
        listView.setAdapter(redPocketAdapter);
        tipText.setVisibility(View.GONE);

        // Type "4" loads page 1 once here, while type "1" loads in onResume. Other types load only
        // through pull-to-refresh or load-more.
        if (TextUtils.equals("4", redPocketType)) {
            loadData(pageNumber);
        }

        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reset to 1 applies to every type, so a later load-more starts at page 2. Only type
        // "1" reloads here, so its list is fetched again each time the fragment resumes.
        pageNumber = 1;
        if (TextUtils.equals("1", redPocketType)) {
            loadData(pageNumber);
        }
    }

    private void initListeners() {
        // BOTH turns on both pull-down refresh and pull-up load-more.
        listView.setMode(PtrFrameLayout.Mode.BOTH);

        listView.setPtrLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes loadData clear the old items before adding the new ones.
                pageNumber = 1;
                loadData(pageNumber);
            }

            @Override
            public void onLoadMore() {
                // The page number goes up before the request. A failed page lowers it again so it
                // is asked for again. An empty page does not, so the next load-more asks for the page after it.
                pageNumber++;
                loadData(pageNumber);
            }
        });

        listView.setItemListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only position 0 is handled, and only while adUrl is set. The link goes through
                // AppUtils.buildUrl and opens in WebViewActivity with a title.
                if (position == 0 && !TextUtils.isEmpty(adUrl)) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("is_use_title", true);
                    intent.putExtra("web_url", AppUtils.buildUrl(context, adUrl));
                    startActivity(intent);
                }
            }
        });
    }

    public void loadData(final int pageNumber) {
        // The field is synced for direct callers. The final parameter, captured by the callback,
        // remembers which page this particular request was for.
        this.pageNumber = pageNumber;
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNumber", pageNumber + "");
        params.put("pageSize", pageSize + "");
        params.put("type", redPocketType);

        HttpClient.postForm(getActivity(), ApiUrls.RED_POCKET_LIST, params, new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object object) {
                // If the body cannot be parsed, the held items stay as they were, and only the
                // empty-state check and refreshComplete below run.
                Map<String, Object> resultMap = JsonUtils.parseMap(object.toString());
                if (resultMap != null) {
                    clickable = JsonUtils.getString(resultMap, "clickAble");
                    shareUrl = JsonUtils.getString(resultMap, "shareH5");
                    usedCount = JsonUtils.getString(resultMap, "usedCount");

                    // Every parsed response clears both temporary red-point flags in the config
                    // prefs.
                    ConfigManager.getInstance(getActivity()).getTempPrefs().putBoolean("red_point01", false);
                    ConfigManager.getInstance(getActivity()).getTempPrefs().putBoolean("red_point02", false);

                    // Paging data sits in a nested "pager" object that holds "totalCount" and
                    // "list".
                    Map<String, Object> pagerMap = JsonUtils.parseMap(JsonUtils.getString(resultMap, "pager"));
                    if (TextUtils.equals(redPocketType, "1")) {
                        totalCount = JsonUtils.getString(pagerMap, "totalCount");
                    }

                    // The ad arrives as a JSON string under "redpacketsAds", and its "text" and
                    // "url" fields are read from it separately.
                    String ad = JsonUtils.getString(resultMap, "redpacketsAds");
                    String adString = JsonUtils.getString(ad, "text");
                    adUrl = JsonUtils.getString(ad, "url");

                    if (TextUtils.isEmpty(adUrl)) {
                        headView.findViewById(R.id.red_ad_iv).setVisibility(View.GONE);
                    } else {
                        headView.findViewById(R.id.red_ad_iv).setVisibility(View.VISIBLE);
                    }

                    // Removing the header before adding it keeps it from being attached twice when
                    // loads repeat.
                    if (!TextUtils.isEmpty(adString) && redPocketType.equals("1")) {
                        listView.removeHeader(headView);
                        listView.addHeader(headView);
                        adText.setText(adString);
                    }

                    // A null activity means the fragment is detached, and the host calls are
                    // skipped. Otherwise the host must be a RedPocketsActivity; for type "1" the
                    // gift state is enabled only when clickAble is exactly "true".
                    if (getActivity() != null) {
                        if (TextUtils.equals(redPocketType, "1")) {
                            if (!TextUtils.equals(clickable, "true")) {
                                ((RedPocketsActivity) getActivity()).setGiftState(false, shareUrl);
                            } else {
                                ((RedPocketsActivity) getActivity()).setGiftState(true, shareUrl);
                            }
                        }

                        ((RedPocketsActivity) getActivity()).updateTabTitles(totalCount, usedCount);
                    }

                    // A null parse result leaves the held items and the footer unchanged.
                    List<RedPocket> list = JsonUtils.parseList(JsonUtils.getString(pagerMap, "list"), RedPocket[].class);

                    if (list != null) {
                        // On page 1 the old items are always cleared, even when the new page is
                        // empty, so a refresh replaces the list; later pages append to it.
                        if (pageNumber == 1 && list.size() >= 0) {
                            redPockets.clear();
                        }

                        if (redPocketType.equals("4")) {
                            // For type "4", a short page such as 7 of 20 marks the end and shows
                            // the footer tip. A full page of 20 hides the tip again.
                            if (list.size() < pageSize) {
                                tipText.setVisibility(View.VISIBLE);
                            } else if (list.size() == pageSize) {
                                tipText.setVisibility(View.GONE);
                            }
                        }

                        redPockets.addAll(list);
                        redPocketAdapter.notifyDataSetChanged();
                    }
                }

                // The check counts every item held across all loaded pages, not just this
                // response.
                if (redPockets != null && redPockets.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    showTipView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    // -1 by -1 is MATCH_PARENT in both directions, and the margins are reset
                    // before the ad case below may change them.
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(-1, -1);
                    param.setMargins(0, 0, 0, 0);
                    emptyView.setLayoutParams(param);
                    String ad = JsonUtils.getString(resultMap, "redpacketsAds");
                    // With ad data and type "1", the list stays visible so its ad header can show,
                    // and the empty page is pushed 52dp down below it. Otherwise the list is
                    // hidden.
                    if (ad != null && !TextUtils.isEmpty(ad) && redPocketType.equals("1")) {
                        listView.setVisibility(View.VISIBLE);
                        param.setMargins(0, ScreenUtils.dp2px(context, 52.0F), 0, 0);
                        emptyView.setLayoutParams(param);
                    } else {
                        listView.setVisibility(View.GONE);
                    }

                    if ("4".equals(redPocketType)) {
                        showTipView.setVisibility(View.VISIBLE);
                    }
                }

                // Ends the refresh or load-more animation on every success path, including a body
                // that could not be parsed.
                listView.refreshComplete();
            }

            @Override
            public void onError(VolleyError error) {
                listView.refreshComplete();
                // Rolls back only a later page, and only if no newer request has changed
                // pageNumber in the meantime. For example, a failed page 3 sets it back to 2.
                if (pageNumber > 1 && RedPocketFragment.this.pageNumber == pageNumber) {
                    RedPocketFragment.this.pageNumber = pageNumber - 1;
                }
                ErrorHandler.handle(getActivity(), error);
            }
        });
    }
}
