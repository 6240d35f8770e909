/*
 * Shows the product market as one RecyclerView filled from a single network request. It has
 * pull-to-refresh, a sticky group header per item title and a footer that opens the sold-out
 * product list. loadData fetches the market entity, converts its three product lists through
 * ProductHelper and stores the banner. bindEntity then rebuilds the shared productList, which both
 * the adapter and the sticky-header callback read. The loading flag keeps only one request in
 * flight, and StatePageView is switched by the outcome of each attempt.
 */
package com.mi.mz_product.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydatix.lib.ui.util.UiUtils;
import com.mi.mz_product.ApiConstants;
import com.mi.mz_product.R;
import com.mi.mz_product.adapter.ProductMarketAdapter;
import com.mi.mz_product.helper.ProductHelper;
import com.mi.mz_product.model.ProductMarketEntity;
import com.mi.mz_product.ui.ProductSonListActivity;
import com.mi.mz_product.view.StickyHeaderDecoration;
import com.mi.mz_product.view.recycler.HeaderFooterAdapter;
import com.mi.mz_product.view.recycler.StickyHeaderCallback;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzFragment;
import com.mz.mi.common_base.util.DensityUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.util.SystemUtils;
import com.mz.mi.common_base.model.ProductItem;
import com.mz.mi.common_base.model.type.AnnouncementType;
import com.mz.mi.common_base.view.AnnouncementLayout;
import com.mz.mi.common_base.view.StatePageView;
import com.mz.mi.common_base.view.ptr.PtrClassicLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ProductMarketFragment extends MzFragment {

    PtrClassicLayout refreshLayout;
    RecyclerView recyclerView;
    AnnouncementLayout announcementLayout;
    StatePageView statePageView;
    //尾部
    private View footerView;
    private TextView soldoutText;
    private String soldoutNum;
    private String honourNum;
    private String bannerUrl = "";
    private String bannerImage = "";
    /**
     * True while a request is running. It is set in loadData and cleared only in onFinish, so
     * overlapping calls from onResume, pull-to-refresh and the parent fragment are dropped.
     */
    private boolean loading = false;
    HeaderFooterAdapter adapter;

    /**
     * One list shared with ProductMarketAdapter and the sticky-header callback. It is cleared and
     * refilled in place and never reassigned, so both always read the current rows.
     */
    private List<ProductItem> productList = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume; the parent ProductListFragment also calls loadData from its own
        // onResume.
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public int getLayoutId() {
        return R.layout.product_frag_product_market2;
    }

    @Override
    public void initView(View v) {
        refreshLayout = v.findViewById(R.id.lv_product_layout);
        recyclerView = v.findViewById(R.id.lv_product_list);
        announcementLayout = v.findViewById(R.id.announcement_layout);
        statePageView = v.findViewById(R.id.state_page_view_product_market);
        // Tapping the state page sets state 3 before retrying, the same state that a non-empty
        // result sets.
        statePageView.setNoneStateClickListener(view -> {
            statePageView.setStateView(3);
            loadData();
        });
        refreshLayout.setMode(PtrFrameLayout.Mode.REFRESH);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                loadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes recyclerView instead of the given content view, so the pull only starts
                // when the list itself is scrolled to its top.
                return super.checkCanDoRefresh(frame, recyclerView, header);
            }
        });

        LinearLayoutManager lm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        recyclerView.addItemDecoration(createItemDecoration());

        // The footer stays hidden until the first successful load has filled in the sold-out text.
        footerView = View.inflate(getActivity(), R.layout.listitem_footer_product, null);
        footerView.setVisibility(View.GONE);
        footerView.setOnClickListener(v1 -> {
            EventTracker.onEvent(getActivity(), "pageloss_click_licaimarket_repayment_key60");
            Intent intent = new Intent(getActivity(), ProductSonListActivity.class);
            // The child list screen receives "SOLDOUT" as its status extra.
            intent.putExtra("status", "SOLDOUT");
            startActivity(intent);
        });
        soldoutText = footerView.findViewById(R.id.soldout_text);

        ProductMarketAdapter pma = new ProductMarketAdapter(productList);
        // Wraps the product adapter so the footer can be appended after the product rows.
        adapter = new HeaderFooterAdapter<>(pma);
        adapter.addFooterView(footerView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 更新市场列表
     */
    public void loadData() {
        // statePageView is set in initView, so calls that arrive before the view exists, such as
        // from the parent's onResume, do nothing.
        if (statePageView == null) {
            return;
        }
        // With no network, the pull indicator is stopped and state 2 is shown. loading is left
        // untouched, so a later call can still start a request.
        if (!SystemUtils.isNetworkConnected(getActivity())) {
            refreshLayout.refreshComplete();
            statePageView.setStateView(2);
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        new RequestBuilder<ProductMarketEntity>(context)
                .showLoading(false)
                .request(ApiConstants.productMarketUrl)
                .onSuccess(entity -> {
                    // refreshComplete runs before the isAdded check, so the pull indicator is
                    // released even when the fragment has been detached.
                    refreshLayout.refreshComplete();
                    if (isAdded() && entity != null) {
                        // Each list goes through ProductHelper with its own type argument (1, 2 or
                        // 3). The result replaces the entity's list, so bindEntity reads the
                        // converted items.
                        List<ProductItem> normalList = ProductHelper.getProductItems(entity.getNormalProductOnsell(), 1);
                        List<ProductItem> mismatchList = ProductHelper.getProductItems(entity.getMismatchProductOnsell(), 2);
                        List<ProductItem> fullGiftList = ProductHelper.getProductItems(entity.getFullGiftProductOnsell(), 3);
                        entity.setNormalProductOnsell(normalList);
                        entity.setMismatchProductOnsell(mismatchList);
                        entity.setFullGiftProductOnsell(fullGiftList);
                        ProductMarketEntity.ProductBanner banner = entity.getProductBanner();
                        // Banner fields are kept only when an image is present. Otherwise both are
                        // reset, so a banner from an earlier load is not shown again.
                        if (!TextUtils.isEmpty(banner.getImage())) {
                            bannerUrl = banner.getUrl();
                            bannerImage = banner.getImage();
                        } else {
                            bannerUrl = "";
                            bannerImage = "";
                        }
                        // bindEntity must run before the footer text is built, because it sets
                        // soldoutNum and honourNum, which the format string uses.
                        bindEntity(entity);
                        String bottomText = UiUtils.getString(R.string.product_list_bottom_text, soldoutNum, honourNum);
                        soldoutText.setText(bottomText);
                        footerView.setVisibility(View.VISIBLE);
                        updateViewState();
                    }
                })
                .onError(error -> {
                    refreshLayout.refreshComplete();
                    // An error hides the list even if earlier data had loaded, and shows state 0.
                    recyclerView.setVisibility(View.GONE);
                    statePageView.setStateView(0);
                })
                .onFinish(() -> {
                    loading = false;
                });
        // Announcements load on every call that gets past the network and loading checks,
        // regardless of the product request's result.
        announcementLayout.loadAnnouncement(AnnouncementType.PRODUCT);
    }

    private void updateViewState() {
        // Only productList decides the state. An empty list gives state 4; a list holding just the
        // banner row already counts as non-empty and shows the recycler.
        if (productList == null || productList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            statePageView.setStateView(4);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            statePageView.setStateView(3);
        }
    }

    private void bindEntity(ProductMarketEntity entity) {
        // The list is cleared first, so a reload replaces the rows instead of appending to them.
        productList.clear();
        soldoutNum = entity.getSoldoutNum();
        honourNum = entity.getHonourNum();
        // Relies on loadData having set the banner fields just before this call. The banner row
        // gets type 4 and an empty title, so its sticky group name is empty.
        if (!TextUtils.isEmpty(bannerImage)) {
            ProductItem itemBanner = new ProductItem();
            //设置为Banner图标类型
            itemBanner.setItemType(4);
            itemBanner.setItemTitle("");
            itemBanner.setHeaderUrl(bannerUrl);
            itemBanner.setHeaderIvUrl(bannerImage);
            productList.add(itemBanner);
        }
        // Rows are ordered banner, then mismatch, normal and full-gift products, and sticky groups
        // appear in this same order.
        productList.addAll(entity.getMismatchProductOnsell());
        productList.addAll(entity.getNormalProductOnsell());
        productList.addAll(entity.getFullGiftProductOnsell());
        adapter.notifyDataSetChanged();
    }

    /**
     * 为StickHeaderDecoration设置Item的悬停界面
     *
     * @return StickyHeaderDecoration
     */
    private StickyHeaderDecoration createItemDecoration() {

        return StickyHeaderDecoration
        .Builder.init(new StickyHeaderCallback() {
            @Override
            public String getGroupName(int position) {
                // Positions outside productList return null, so rows beyond the products get no
                // group name.
                if (productList.size() > position && position >= 0) {
                    return productList.get(position).getItemTitle();
                } else {
                    return null;
                }
            }

            @Override
            public View getGroupView(int position) {
                if (productList.size() > position && position >= 0) {
                    // A new header view is inflated on every call and titled with that item's own
                    // title.
                    View v = getLayoutInflater().inflate(R.layout.item_product_list_title, null, false);
                    TextView tv = v.findViewById(R.id.list_title_name);
                    tv.setText(productList.get(position).getItemTitle());
                    return v;
                }
                return null;
            }
        }, productList)
                .setGroupHeight(DensityUtils.dp2px(getActivity(), 32.0F), getActivity()).build();
    }

}
