/*
 * Shows the product market: a list built from the wallet product and the on-sale products, a
 * sold-out footer, and a dismissible announcement banner. loadProducts and loadAnnouncement run
 * together on every resume, pull-to-refresh and state-page tap. A successful product response is
 * rebuilt by parseProducts into the productItems list shared with the adapter, then fills the
 * footer from the sold-out counts it stored; failures keep an existing list and fall back to the
 * state page only when nothing is loaded. The banner is hidden when the announcement id equals the
 * one saved in preferences when the user last cleared it.
 */
package com.mz.mi.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.config.AppConfig;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.data.entity.ProductItem;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.util.AppUtils;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.product.ProductSonListActivity;
import com.mz.mi.ui.adapter.ProductAdapter;
import com.mz.mi.view.StatePageView;
import com.mz.mi.view.ptr.PtrClassicLayout;
import com.mz.mi.view.sticky.StickyListHeadersListView;
import com.mz.mi.view.textview.MarqueeText;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 产品 - 市场
 */
public class ProductMarketFragment extends BaseFragment implements View.OnClickListener {

    private StatePageView statePageView;
    private RelativeLayout announcementLayout;
    private MarqueeText announcementText;
    private PtrClassicLayout refreshLayout;
    private StickyListHeadersListView productListView;
    private TextView soldOutText;

    private ProductAdapter productAdapter;
    private List<ProductItem> productItems = new ArrayList<>();

    private View footerView;
    /**
     * Filled by parseProducts and read right after it to format the footer text.
     */
    private String soldOutNum;
    private String honourNum;

    /**
     * announcementId is what the clear button persists; announcementLink stays empty until a shown
     * announcement supplies one, and onClick opens nothing while it is empty.
     */
    private String announcementId = "";
    private String announcementLink = "";
    private String announcementTitle = "";

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume means returning from a product screen refreshes both list and
        // banner.
        loadProducts();
        loadAnnouncement();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_product_market;
    }

    @Override
    public void initViews(View view) {
        statePageView = view.findViewById(R.id.state_page_view_product_market);
        statePageView.setNoneStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击刷新
                statePageView.setStateView(3);
                // Retry puts the state page into the same state used when the list is visible,
                // then reruns both loads.
                loadProducts();
                loadAnnouncement();
            }
        });
        // Initial state depends only on connectivity, before any request has answered.
        if (AppUtils.isNetworkConnected(getActivity())) {
            statePageView.setStateView(1);
        } else {
            statePageView.setStateView(2);
        }

        announcementLayout = view.findViewById(R.id.rl_announcement);
        // Hidden until loadAnnouncement finds an announcement whose id differs from the dismissed
        // one.
        announcementLayout.setVisibility(View.GONE);
        announcementText = view.findViewById(R.id.tv_announcement);
        announcementText.setOnClickListener(this);
        ImageView clearImage = (ImageView) view.findViewById(R.id.iv_clear);
        clearImage.setOnClickListener(this);

        // 下拉列表
        refreshLayout = view.findViewById(R.id.lv_product_layout);
        refreshLayout.setMode(PtrFrameLayout.Mode.REFRESH);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View footer) {
                // Pull eligibility is judged on the product list instead of the supplied content
                // view, so a pull starts only when that list cannot scroll further up.
                return super.checkCanDoRefresh(frame, productListView, footer);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // loadProducts calls refreshComplete on both success and error, which ends the
                // pull either way.
                loadProducts();
                loadAnnouncement();
            }
        });

        // 列表：底部
        footerView = View.inflate(getActivity(), R.layout.listitem_footer_product, null);
        // Hidden until a successful product response has set the sold-out text.
        footerView.setVisibility(View.GONE);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent(getActivity(), "sold_out_key");
                Intent intent = new Intent(getActivity(), ProductSonListActivity.class);
                intent.putExtra("status", "SOLDOUT");
                startActivity(intent);
            }
        });
        soldOutText = footerView.findViewById(R.id.soldout_text);
        productListView = view.findViewById(R.id.lv_product_list);
        productListView.addFooterView(footerView);

        // 产品适配器
        productAdapter = new ProductAdapter(getActivity(), productItems);
        productListView.setAdapter(productAdapter);
    }

    /**
     * 加载所有产品
     */
    private void loadProducts() {
        String url = ApiUrls.PRODUCT_LIST_URL + "?category=1";
        HttpClient.request(getActivity(), url, new ResponseCallback() {
            @Override
            public void onStart() {
                // The blocking dialog appears only when nothing is loaded yet; reloads over an
                // existing list run without it.
                if (null == productItems || productItems.size() == 0) {
                    loadingDialog.showLoading();
                }
            }

            @Override
            public void onSuccess(Object tag) {
                // Dialog and pull header are stopped before the isAdded check, so they end even
                // after detachment, while the resource and view work below is skipped.
                loadingDialog.hideLoading();
                refreshLayout.refreshComplete();
                if (!isAdded()) return;
                JSONObject jsonObject = JsonUtils.parseObject((String) tag);
                String status = JsonUtils.getString(jsonObject, "status");
                if (status.equals("0")) {
                    parseProducts(jsonObject);
                    // product_list_bottom_text takes soldOutNum and honourNum as its two format
                    // arguments, both just set by parseProducts.
                    String soldNumText = getResources().getString(
                            R.string.product_list_bottom_text, soldOutNum, honourNum);
                    soldOutText.setText(soldNumText);
                    footerView.setVisibility(View.VISIBLE);
                    updateListVisibility(false);
                } else {
                    String msg = JsonUtils.getString(jsonObject, "errorMsg");
                    AppUtils.showToastText(getActivity(), msg);
                }
            }

            @Override
            public void onError(VolleyError error) {
                loadingDialog.hideLoading();
                refreshLayout.refreshComplete();
                // A failure keeps an already loaded list on screen; only an empty list switches to
                // the state page.
                if (null != productItems && !productItems.isEmpty()) {
                    updateListVisibility(false);
                } else {
                    updateListVisibility(true);
                }
                ErrorHandler.handle(getActivity(), error);
            }
        });
    }

    /**
     * Toggles between list and state page; callers pass true only when products failed to load and
     * none were loaded before.
     */
    private void updateListVisibility(boolean showEmpty) {
        if (showEmpty) {
            productListView.setVisibility(View.GONE);
            statePageView.setStateView(0);
        } else {
            productListView.setVisibility(View.VISIBLE);
            statePageView.setStateView(3);
        }
    }

    /**
     * 解析产品
     *
     * @param jsonObject result
     */
    private void parseProducts(JSONObject jsonObject) {
        // Rebuilt from scratch so repeated loads from resume, pull or retry never duplicate rows.
        productItems.clear();
        // 售罄
        soldOutNum = JsonUtils.getString(jsonObject, "soldout_num");
        honourNum = JsonUtils.getString(jsonObject, "honour_num");
        // 钱包
        JSONArray walletArray = JsonUtils.toJsonArray(JsonUtils.getString(jsonObject, "wallet_list"));
        // Only the first wallet entry is used, as one type 0 item titled 活期; a missing or empty
        // wallet_list adds nothing.
        if (null != walletArray && walletArray.length() > 0) {
            ProductItem item = new ProductItem();
            item.mapList = JsonUtils.toMap(JsonUtils.getJsonObject(walletArray, 0));
            item.type = 0;
            item.title = "活期";
            productItems.add(item);
        }

        // 定期
        JSONArray longArray = JsonUtils.toJsonArray(JsonUtils.getString(jsonObject, "onsell_list"));
        // Each on-sale entry becomes a type 1 item titled 定期 after the wallet item, with
        // is_loading preset to "false"; one wallet and three on-sale entries give four items,
        // index 0 of type 0 and indices 1 to 3 of type 1.
        if (null != longArray && longArray.length() > 0) {
            for (int i = 0; i < longArray.length(); ++i) {
                ProductItem item = new ProductItem();
                item.mapList = JsonUtils.toMap(JsonUtils.getJsonObject(longArray, i));
                item.mapList.put("is_loading", "false");
                item.type = 1;
                item.title = "定期";
                productItems.add(item);
            }
        }
        productAdapter.setItems(productItems);
    }

    /**
     * 加载公告
     */
    private void loadAnnouncement() {
        String url = ApiUrls.ANNOUNCEMENT_URL + "?site=PRODUCT";
        HttpClient.request(getActivity(), url, new ResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object tag) {
                // Returns before touching views or preferences once the fragment is detached.
                if (!isAdded()) return;
                JSONObject jsonObject = JsonUtils.parseObject((String) tag);
                String status = JsonUtils.getString(jsonObject, "status");
                if (status.equals("0")) {
                    JSONObject announcementObj = JsonUtils
                            .parseObject(JsonUtils.getString(jsonObject, "announcement"));
                    // A success without an announcement object hides the banner.
                    if (null == announcementObj) {
                        announcementLayout.setVisibility(View.GONE);
                        return;
                    }

                    announcementId = JsonUtils.getString(announcementObj, "id");
                    AppConfig appConfig = AppConfig.get(getActivity());
                    // The stored id is the last one dismissed with iv_clear; a match keeps the
                    // banner hidden, and a new id shows it again with its title and link.
                    String announcement = appConfig.getPreference().getString("id_announcement");
                    if (announcement.equals(announcementId)) {
                        announcementLayout.setVisibility(View.GONE);
                    } else {
                        announcementLayout.setVisibility(View.VISIBLE);
                        announcementTitle = JsonUtils.getString(announcementObj, "title");
                        announcementLink = AppUtils.buildUrl(getActivity(), JsonUtils.getString(announcementObj, "link"));
                        announcementText.setText(announcementTitle);
                    }
                } else {
                    String msg = JsonUtils.getString(jsonObject, "errorMsg");
                    AppUtils.showToastText(getActivity(), msg);
                }
            }

            @Override
            public void onError(VolleyError error) {
                loadingDialog.hideLoading();
                ErrorHandler.handle(getActivity(), error);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_announcement:
                // Tapping does nothing while no announcement link has been set.
                if (!"".equals(announcementLink)) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("title", "公告");
                    intent.putExtra("web_url", announcementLink);
                    startActivity(intent);
                }
                break;
            case R.id.iv_clear:
                AppConfig appConfig = AppConfig.get(getActivity());
                // Persisting the id makes the dismissal outlast this fragment; every later
                // loadAnnouncement compares against it.
                appConfig.getPreference().putString("id_announcement", announcementId);
                announcementLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
