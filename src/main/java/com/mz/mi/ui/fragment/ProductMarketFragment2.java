/*
 * Shows a pull-to-refresh product list built from an optional banner row, two product groups taken
 * from a parsed market entry, and, when the gesture setting is on, a further group fetched as raw
 * JSON. Every resume, retry click or pull runs loadMarketData, whose success rebuilds
 * productItems, fills the footer text and then chains loadProductList to append the extra group.
 * Both requests end in updateStateView, which switches between the list and the state page.
 * productItems is one shared list read by the inner adapter and the sticky-header decoration, so
 * the loaders change it in place and then notify the wrapping adapter.
 */
package com.mz.mi.ui.fragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.AnnouncementType;
import com.mz.mi.data.entity.ProductItem;
import com.mz.mi.data.entity.ProductMarketEntry;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.net2.ErrorCallback;
import com.mz.mi.net2.StartCallback;
import com.mz.mi.response.ProductMarketParser;
import com.mz.mi.ui.activity.product.ProductSonListActivity;
import com.mz.mi.ui.adapter.ProductMarketAdapter2;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.DeviceUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.view.AnnouncementLayout;
import com.mz.mi.view.StatePageView;
import com.mz.mi.view.adapter.HeaderFooterAdapter;
import com.mz.mi.view.adapter.SectionHeaderProvider;
import com.mz.mi.view.adapter.StickyHeaderDecoration;
import com.mz.mi.view.ptr.PtrClassicLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductMarketFragment2 extends NewBaseFragment {
    /**
     * Wraps the inner product adapter so the sold-out footer can follow the items;
     * notifyDataSetChanged is called on this wrapper after productItems changes.
     */
    HeaderFooterAdapter productAdapter;
    @BindView(R.id.lv_product_layout)
    PtrClassicLayout ptrClassicLayout;
    @BindView(R.id.lv_product_list)
    RecyclerView mListView;

    @BindView(R.id.announcement_layout)
    AnnouncementLayout mNoticeLayout;

    @BindView(R.id.state_page_view_product_market)
    StatePageView mStatePageView;
    /**
     * Found inside footerView in initViews; onData writes the formatted sold-out text into it.
     */
    private TextView soldoutTextView;

    /**
     * Set from the latest market response and read by bindMarketEntry to decide whether a banner
     * row is added.
     */
    private String bannerUrl = "";
    private String bannerImage = "";
    /**
     * Filled by bindMarketEntry and formatted into the footer string, so they must be set before
     * that string is built.
     */
    private String soldoutNum;
    private String honourNum;

    /**
     * Recreated on each market load and reused by bindJsonList to parse the follow-up list;
     * loadProductList is only reached from onData, so it is always set by then.
     */
    private ProductMarketParser productLoader;
    /**
     * The same instance is handed to ProductMarketAdapter2 and the decoration, so it is cleared
     * and appended to rather than replaced.
     */
    private List<ProductItem> productItems = new ArrayList<>();
    private View footerView;

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to the screen refreshes both the list and the
        // announcement.
        loadMarketData();
        mNoticeLayout.loadAnnouncement(AnnouncementType.PRODUCT);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_product_market2;
    }

    @Override
    public void initViews(View view) {
        mStatePageView.setNoneStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the state page into the state updateStateView uses for a non-empty list,
                // then reloads.
                mStatePageView.setStateView(3);
                loadMarketData();
                mNoticeLayout.loadAnnouncement(AnnouncementType.PRODUCT);
            }
        });

        // Initial state only; the first completed request overwrites it through updateStateView.
        if (AppUtils.isNetworkConnected(getActivity())) {
            mStatePageView.setStateView(1);
        } else {
            mStatePageView.setStateView(2);
        }

        ptrClassicLayout.setMode(PtrFrameLayout.Mode.REFRESH);
        ptrClassicLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadMarketData();
                mNoticeLayout.loadAnnouncement(AnnouncementType.PRODUCT);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks against the RecyclerView rather than the content view the layout passes,
                // so a pull only starts a refresh when the list itself is at the top.
                return super.checkCanDoRefresh(frame, mListView, header);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(linearLayoutManager);
        // The decoration reads titles from productItems to draw sticky section headers.
        final StickyHeaderDecoration itemDecoration = createItemDecoration();
        mListView.addItemDecoration(itemDecoration);
        footerView = View.inflate(getActivity(), R.layout.listitem_footer_product, null);
        // Hidden until the first market response has supplied the sold-out text.
        footerView.setVisibility(8);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent(getActivity(), "pageloss_click_licaimarket_repayment_key60"); // 点击已售完产品
                Intent intent = new Intent(getActivity(), ProductSonListActivity.class);
                intent.putExtra("status", "SOLDOUT");
                startActivity(intent);
            }
        });
        soldoutTextView = (TextView) footerView.findViewById(R.id.soldout_text);
        final ProductMarketAdapter2 adapter = new ProductMarketAdapter2(getActivity(), productItems);
        // The footer is added through the wrapper, so it sits at position productItems.size(),
        // past the last item.
        productAdapter = new HeaderFooterAdapter(adapter);
        productAdapter.addFooterView(footerView);

        mListView.setAdapter(productAdapter);
    }

    /**
     * 加载理财列表
     */
    private void loadMarketData() {
        String fproductUrl = ApiUrls.PRODUCT_MARKET_URL;
        // A new parser per call; the DataCallback receives the already parsed ProductMarketEntry.
        productLoader = new ProductMarketParser(context, false);
        productLoader.getWithCommonParams(fproductUrl).setStartCallback(new StartCallback() {
            @Override
            public void onStart() {
            }
                }).setDataCallback(new DataCallback<ProductMarketEntry>() {
                    @Override
                    public void onData(ProductMarketEntry entry) {
                        // Ends the pull indicator before the isAdded check, so it stops even when
                        // the fragment has been detached and nothing else runs.
                        ptrClassicLayout.refreshComplete();
                        if (!isAdded()) return;
                        ProductMarketEntry.ProductBanner productBanner = entry.getProductBanner();
                        // The banner is kept only when it has an image; otherwise both fields are
                        // cleared so a banner from an earlier load does not reappear.
                        if (!TextUtils.isEmpty(productBanner.getImage())) {
                            bannerUrl = productBanner.getUrl();
                            bannerImage = productBanner.getImage();
                        } else {
                            bannerUrl = "";
                            bannerImage = "";
                        }

                        // Must run before the footer text is built because it sets soldoutNum and
                        // honourNum.
                        bindMarketEntry(entry);
                        String footerText = getResources().getString(R.string.product_list_bottom_text, soldoutNum, honourNum);
                        soldoutTextView.setText(footerText);
                        footerView.setVisibility(View.VISIBLE);
                        updateStateView();
                        // The extra group is requested only after the list has been rebuilt, so
                        // its items are appended after the market-entry groups.
                        loadProductList();
                    }
                }).setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(VolleyError error) {
                        ptrClassicLayout.refreshComplete();
                        updateStateView();
                        ErrorHandler.handle(getActivity(), error);
                    }
                }
      );
    }

    private void loadProductList() {
        // With gestures disabled, the list keeps only the banner and the market-entry groups.
        if (!AppUtils.isGestureEnabled(context)) {
            return;
        }
        // A null device id becomes an empty string; plain concatenation would otherwise put the
        // text "null" into the URL.
        String deviceId = (DeviceUtils.getDeviceId(context) == null) ? "" : DeviceUtils.getDeviceId(context);
        // userKey and deviceID are appended to the query string as they are, without encoding.
        String subPathFmt = ApiUrls.BASE_URL + "product/list.json?category=1&os=Android&version=2.4&sVersion=2.5.0&userKey="
                + AppUtils.getUserKey(context) + "&deviceID=" + deviceId;

        HttpClient.simpleGet(getActivity(), subPathFmt, new ResponseCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object response) {
                progressDialog.hideLoading();
                ptrClassicLayout.refreshComplete();
                String responseStr = (String) response;
                JSONObject jObj = JsonUtils.parseObject(responseStr);
                // Only status "0" appends items; any other status shows the server errorMsg and
                // leaves the list as bindMarketEntry built it.
                if (JsonUtils.getString(jObj, "status").equals("0")) {
                    bindJsonList(jObj);
                    updateStateView();
                } else {
                    AppUtils.showToastText(getActivity(), JsonUtils.getString(jObj, "errorMsg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.hideLoading();
                ptrClassicLayout.refreshComplete();
                updateStateView();
                ErrorHandler.handle(getActivity(), error);
            }
        });
    }

    private void updateStateView() {
        // An empty list hides the RecyclerView and puts the state page into its empty state.
        if (productItems == null || productItems.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mStatePageView.setStateView(0);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mStatePageView.setStateView(3);
        }
    }

    /**
     * Clears first so each successful load replaces the list; order is banner, mismatch on-sell,
     * normal on-sell. Example: banner image present, 2 mismatch and 3 normal items give 6 rows,
     * then bindJsonList may append type-3 items, and the footer follows all of them.
     */
    private void bindMarketEntry(ProductMarketEntry entry) {
        productItems.clear();
        soldoutNum = entry.getSoldoutNum();
        honourNum = entry.getHonourNum();

        if (!TextUtils.isEmpty(bannerImage)) {
            ProductItem productItem = new ProductItem();
            // Tags the banner row with type 4, built from the banner fields saved in onData.
            productItem.setType(4);
            productItem.setTitle("");
            productItem.setHeaderUrl(bannerUrl);
            productItem.setHeaderIvUrl(bannerImage);
            productItems.add(productItem);
        }

        productItems.addAll(entry.getMismatchProductOnsell());

        //在售理财
        productItems.addAll(entry.getNormalProductOnsell());
        productAdapter.notifyDataSetChanged();
    }

    /**
     * 追加 onsell_list 中的理财列表（类型 3）
     *
     * @param jObj
     */
    private void bindJsonList(JSONObject jObj) {
        // onsell_list arrives as a string and is converted to a JSONArray before parsing; every
        // parsed item is tagged type 3.
        String onsellList = JsonUtils.getString(jObj, "onsell_list");
        JSONArray itemArray = JsonUtils.toJsonArray(onsellList);
        List<ProductItem> items = productLoader.parseProductItems(itemArray, 3);
        productItems.addAll(items);
        productAdapter.notifyDataSetChanged();
    }


    /**
     * Both provider methods check the position against productItems, so the footer position, which
     * equals productItems.size(), gets a null title and no header view.
     */
    private StickyHeaderDecoration createItemDecoration() {
        final StickyHeaderDecoration itemDecoration = StickyHeaderDecoration.Builder.create(new SectionHeaderProvider() {
            @Override
            public String getSectionTitle(int position) {
                return productItems.size() > position && position >= 0 ? productItems.get(position).getTitle() : null;
            }

            @Override
            public View getSectionHeaderView(int position) {
                View header = null;
                if (productItems.size() > position && position >= 0) {
                    // Inflates a fresh header view for each call, with no parent attached.
                    header = getLayoutInflater(getArguments()).inflate(R.layout.item_product_list_title, null, false);
                    TextView tvTitleName = (TextView) header.findViewById(R.id.list_title_name);
                    tvTitleName.setText(productItems.get(position).getTitle());
                    LinearLayout listTitleRoot = (LinearLayout)header.findViewById(R.id.list_title_root);
                    if (productItems.get(position).getType()==3){//类型 3 的标题使用特殊背景
                        listTitleRoot.setBackgroundResource(R.drawable.my_east_product_bg);
                        tvTitleName.setTextColor(ContextCompat.getColor(context,R.color.white));
                    }
                }
                return header;
            }
        }, productItems).withHeaderHeight(ScreenUtils.dp2px(getActivity(), 32),getActivity()).build();
        return itemDecoration;
    }
}
