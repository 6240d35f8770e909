/*
 * Shows a paged list of MyMeansListEntity rows loaded from ApiUrls.MY_MEANS_LIST with typeFlag as
 * a filter, and posts header figures through a TopViewEvent on each successful response. onResume
 * reloads from page 1, and the load-more gesture requests the next page. Every loaded row gets its
 * status text rebuilt by updateStatus before it reaches the adapter. setUseDaysFormat reruns that
 * rebuild on the rows already held, working from tempStatus so the server's original status stays
 * available. Tapping a row opens one of four detail screens and passes the row id as
 * "my_means_id".
 */
package com.mi.mz_assets.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.cydatix.btl.lf.util.EventBusUtils;
import com.mi.mz_assets.ApiUrls;
import com.mi.mz_assets.R;
import com.mi.mz_assets.adapter.MyMeansAdapter;
import com.mi.mz_assets.model.MyMeansEntity;
import com.mi.mz_assets.model.MyMeansListEntity;
import com.mi.mz_assets.model.event.TopViewEvent;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzFragment;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.utils.DateUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.view.EmptyPageView;
import com.mz.mi.common_base.view.ptr.PtrLoadMoreListener;
import com.mz.mi.common_base.view.ptr.PtrRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MyMeansFragment extends MzFragment {

    PtrRecyclerView listView;
    EmptyPageView emptyView;

    private AppBarLayout appBarLayout;
    private List<MyMeansListEntity> dataList = new ArrayList<>();
    private MyMeansAdapter adapter;
    /**
     * Sent as a request parameter and stamped onto every loaded row; onDestroyView sets it to "0",
     * so later loads use "0" unless setTypeFlag is called again.
     */
    private String typeFlag = "1";
    /**
     * One-based page number; onLoadMore increments it before requesting and onLoadError decrements
     * it to undo that step.
     */
    private int pageIndex = 1;
    /**
     * Starts at 20, but onResume may enlarge it and nothing resets it, so later load-more requests
     * use the enlarged size.
     */
    private int pageSize = 20;
    /**
     * When true, updateStatus prefers the days-format status text over the date-format text.
     */
    private boolean useDaysFormat = true;

    @Override
    public int getLayoutId() {
        return R.layout.assets_fragment_my_means;
    }

    @Override
    public void initView(View view) {
        emptyView = (EmptyPageView) view.findViewById(R.id.empty_page_means);
        listView = (PtrRecyclerView) view.findViewById(R.id.lv_my_means_id_list);
        emptyView.setBtnVisibility(View.VISIBLE);
        emptyView.setActivity(getActivity());
        emptyView.setBg(getResources().getDrawable(R.drawable.my_mean_empty));

        // Only load-more is wired; onRefresh below is empty, and page 1 is reloaded from onResume
        // instead.
        listView.setMode(PtrFrameLayout.Mode.LOAD_MORE);
        // The adapter receives dataList itself, and the code below fills and clears that same list
        // in place.
        adapter = new MyMeansAdapter(getContext(), dataList);
        listView.setAdapter(adapter);
        listView.setPtrLoadMoreListener(new PtrLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                loadData(pageSize, false);
            }
        });
        // Binds whatever appBarLayout holds at this moment, so setAppBarLayout has to run before
        // initView for the binding to take effect.
        listView.bindAppBarLayout(appBarLayout);

        adapter.setOnItemClickListener(new ItemClickListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        // 当前页码
        pageIndex = 1;
        // Reloads everything already shown in one request: with 60 rows held, page 1 is requested
        // with size 60, so returning to the screen keeps all rows instead of cutting back to 20.
        if (dataList.size() > 20) {
            pageSize = dataList.size();
        }
        loadData(pageSize, true);
    }

    /**
     * Passing false only shows the empty view; the list view keeps whatever visibility it had.
     */
    private void setContentVisible(boolean isDisplay) {
        if (isDisplay) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests page pageIndex with the given size; isFirstLoad forces the held rows to be replaced
     * rather than appended.
     */
    private void loadData(int size, final boolean isFirstLoad) {
        new RequestBuilder<MyMeansEntity>(context)
                .request(ApiUrls.MY_MEANS_LIST, pageIndex, size, typeFlag)
                .onSuccess(result -> {
                    listView.refreshComplete();
                    Spanned amount = Html.fromHtml("已获利息 <font color='#FF5600'>" + result.getAssetsIncome()
                            + "</font> 元");
                    Spanned prior = Html.fromHtml("已用优惠券 <font color='D9000000'>"
                            + result.getBonusIncome() + "</font> 元");
                    // The header figures are posted on every successful response, even when the
                    // page has no rows.
                    TopViewEvent event = new TopViewEvent();
                    event.setHoldPrincipal(result.getPrincipal());
                    event.setAcquiredIncome(amount);
                    event.setUsedRedPockets(prior);
                    EventBusUtils.post(event);
                    List<MyMeansListEntity> list = result.getPager().getList();
                    if (list != null && !list.isEmpty()) {
                        // tempStatus keeps the server status because updateStatus overwrites
                        // status and must be able to run again later from the original value.
                        for (MyMeansListEntity entity : list) {
                            entity.setTypeFlag(typeFlag);
                            entity.setMizbAsset(0.0);
                            entity.setTempStatus(entity.getStatus());
                        }
                        // onResume resets pageIndex to 1 and passes true, so a resume replaces the
                        // list, while a load-more page is appended.
                        if (pageIndex == 1 || isFirstLoad) {
                            clearList(dataList);
                        }
                        setContentVisible(true);

                        for (int i = 0; i < list.size(); i++) {
                            updateStatus(list.get(i));
                        }

                        dataList.addAll(list);
                        adapter.setData(dataList);
                        // Both callers pass a positive size, so every page-1 load scrolls the list
                        // back to the top.
                        if (pageIndex == 1 && size > 0) {
                            listView.scrollTo(0, 0);
                        }
                    } else {
                        // An empty first page clears the list and shows the empty view through
                        // onLoadError; an empty later page changes nothing and leaves pageIndex
                        // advanced.
                        if (pageIndex == 1) {
                            clearList(dataList);
                            onLoadError();
                        }
                    }
                })
                .onError((code, jsonStr) -> {
                    listView.refreshComplete();
                    ToastUtil.show(JsonUtil.getString(jsonStr, "errorMsg"));
                    onLoadError();
                })
                .onError(error -> {
                    listView.refreshComplete();
                    onLoadError();
                });
    }

    /**
     * Rebuilds status from tempStatus and the preformatted days and date texts, choosing by
     * product type and useDaysFormat; when no branch applies, status keeps its current value.
     */
    private void updateStatus(MyMeansListEntity listEntity) {
        if (TextUtils.equals(listEntity.getProductType(), "MONTH_UP")) {
            String str = "";
            // The rate prefix depends only on the days-format text containing "上升至" or "已到达", yet
            // it is also placed before the date-format text when that one is chosen.
            if (!TextUtils.isEmpty(listEntity.getMonthupStatusDaysFormat()) && (listEntity.getMonthupStatusDaysFormat().contains("上升至") || listEntity.getMonthupStatusDaysFormat().contains("已到达"))) {
                str = "当前" + ConfigUtils.getRateLabel() + FormatUtils.formatRate(listEntity.getInterestRate() + "") + "%, ";
            }
            if (useDaysFormat && !TextUtils.isEmpty(listEntity.getMonthupStatusDaysFormat())) {
                listEntity.setStatus(str + listEntity.getMonthupStatusDaysFormat());
            } else if (!TextUtils.isEmpty(listEntity.getMonthupStatusDateFormat())) {
                listEntity.setStatus(str + listEntity.getMonthupStatusDateFormat());
            } else if (TextUtils.equals(listEntity.getTempStatus(), "还款中")) {
                if (!TextUtils.isEmpty(listEntity.getArrival())) {
                    listEntity.setStatus(listEntity.getTempStatus() + ", " + listEntity.getArrival());
                }
            } else if (listEntity.getTempStatus().contains("后还款")) {
                // In date mode the settlement date replaces the days text, formatted as yyyy-MM-dd
                // and followed by two spaces and "还款".
                if (useDaysFormat) {
                    listEntity.setStatus(listEntity.getTempStatus());
                } else {
                    listEntity.setStatus(DateUtils.format(listEntity.getSettlementDate(), "yyyy-MM-dd") + "  " + "还款");
                }
            }
        } else if (TextUtils.equals(listEntity.getProductType(), "AVERAGE_CAPITAL_PLUS_INTEREST")) { // 等额本息
            if (useDaysFormat && !TextUtils.isEmpty(listEntity.getAcpiStatusDaysFormat())) {
                listEntity.setStatus(listEntity.getAcpiStatusDaysFormat());
            } else if (!TextUtils.isEmpty(listEntity.getAcpiStatusDateFormat())) {
                listEntity.setStatus(listEntity.getAcpiStatusDateFormat());
            } else {
                if (TextUtils.equals(listEntity.getTempStatus(), "还款中")) { // 还款中
                    listEntity.setStatus(listEntity.getTempStatus());
                }
            }
        } else {  // 其他产品：按天数或按还款日期展示还款状态
            if (listEntity.getTempStatus().contains("后还款")) {
                if (useDaysFormat) {
                    listEntity.setStatus(listEntity.getTempStatus());
                } else {
                    listEntity.setStatus(DateUtils.format(listEntity.getSettlementDate(), "yyyy-MM-dd") + "  " + "还款");
                }
            }
        }
    }

    /**
     * Recomputes every held row's status for the new mode and hands the list to the adapter again;
     * no request is sent.
     */
    public void setUseDaysFormat(boolean isUseDaysFormat) {
        this.useDaysFormat = isUseDaysFormat;
        if (dataList != null && !dataList.isEmpty()) {
            for (int i = 0; i < dataList.size(); i++) {
                updateStatus(dataList.get(i));
            }
            adapter.setData(dataList);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment instance outlives its view, so the next onResume after the view is rebuilt
        // sends this value.
        typeFlag = "0";
    }

    private void onLoadError() {
        // Undoes the increment made before the request, then redisplays the held rows unchanged;
        // the empty view appears only when nothing is held.
        pageIndex -= 1;
        adapter.setData(dataList);
        if (!dataList.isEmpty()) {
            setContentVisible(true);
        } else {
            setContentVisible(false);
        }
    }

    /**
     * Clears in place rather than assigning a new list, so the instance given to the adapter's
     * constructor stays the one being filled.
     */
    private void clearList(List<MyMeansListEntity> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            dataList.clear();
        }
    }

    public void setAppBarLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    public void setTypeFlag(String typeFlag) {
        this.typeFlag = typeFlag;
    }

    private class ItemClickListener implements MyMeansAdapter.OnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            EventTracker.onEvent(context, "oneassets_dingqi_key");

            MyMeansListEntity listEntity = null;
            // position indexes dataList directly, so the adapter's positions must follow
            // dataList's order.
            if (dataList != null && !dataList.isEmpty()) {
                listEntity = dataList.get(position);
            }
            if (listEntity == null) {
                return;
            }

            Bundle bundle = new Bundle();
            Intent intent = null;
            String productType = listEntity.getProductType();
            // financingType is checked before productType, so a "TRANSFEE" or "TRANSFER" row opens
            // a transfer screen whatever its product type; only "TRANSFEE" also carries
            // transProductId.
            if (TextUtils.equals(listEntity.getFinancingType(), "TRANSFEE")) {
                intent = new Intent(context, TransferorDetailActivity.class);
                bundle.putString("transProductId", listEntity.getTransProductId());
            } else if (TextUtils.equals(listEntity.getFinancingType(), "TRANSFER")) {
                intent = new Intent(context, TransfereeDetailActivity.class);
            } else if ("AVERAGE_CAPITAL_PLUS_INTEREST".equals(productType)) {
                intent = new Intent(context, MyMeansSameActivity.class);
                intent.putExtra("productType", productType);
            } else {
                intent = new Intent(context, MyMeansDetailActivity.class);
                intent.putExtra("productType", productType);
            }
            // Every branch passes the row id as "my_means_id", the extra that MyMeansSameActivity
            // reads to load its detail.
            bundle.putString("my_means_id", listEntity.getId());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
