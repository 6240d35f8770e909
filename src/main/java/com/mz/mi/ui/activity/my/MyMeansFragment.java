/*
 * Shows a paged list of the user's held assets for one status, fetched from the means endpoint,
 * and sends the response's principal, earned-income and used red-packet totals in a TopViewEvent
 * to whichever header listens for it. onResume reloads from page 1 and the load-more listener asks
 * for the next page. onData either replaces or appends to meanList, which the adapter and the item
 * click handler share. Before items are shown, resolveStatus rewrites each item's status text by
 * product type and the showDaysFormat flag, and setShowDaysFormat re-renders the loaded items when
 * that flag changes. Failed loads step pageNumber back and switch between the list and the empty
 * page.
 */
package com.mz.mi.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.MyMeansEntity;
import com.mz.mi.data.entity.MyMeansListEntity;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.net2.ErrorCallback;
import com.mz.mi.net2.StatusCallback;
import com.mz.mi.response.MyMeansParser;
import com.mz.mi.ui.adapter.MyMeansAdapter;
import com.mz.mi.ui.event.EventBusHelper;
import com.mz.mi.ui.event.TopViewEvent;
import com.mz.mi.ui.fragment.NewBaseFragment;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.DateUtil;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.view.ptr.LoadMoreListener;
import com.mz.mi.view.ptr.PtrRecyclerView;
import com.mz.mi.view.ui.EmptyPageView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *  资产
 *  我的持有中,已回款fragment
 */

public class MyMeansFragment extends NewBaseFragment {
    @BindView(R.id.empty_page_means)
    EmptyPageView emptyPageView;
    @BindView(R.id.lv_my_means_id_list)
    PtrRecyclerView mListView;
    private MyMeansAdapter adapter;
    /**
     * Shared backing list: the adapter is built on it, onData clears or extends it, and
     * ItemClickHandler indexes into it by adapter position.
     */
    private List<MyMeansListEntity> meanList = new ArrayList<MyMeansListEntity>();
    /**
     * Sent as the status query parameter on every load; setStatus changes it before the next
     * request.
     */
    private String status = "1";
    /**
     * Page counter starting at 1; onLoadMore increments it before requesting, and onLoadFailed
     * decrements it so the same page is requested again on the next load-more.
     */
    private int pageNumber = 1;
    /**
     * Request page size; onResume may raise it to the number of loaded items, and the raised value
     * then stays in effect for later load-more pages too.
     */
    private int pageSize = 20;
    private AppBarLayout appBarLayout;
    /**
     * True makes resolveStatus prefer the remaining-days texts; false makes it use the date texts.
     */
    private boolean showDaysFormat = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_means;
    }

    @Override
    public void initViews(View view) {
        // The empty page shows its button and a fixed image; the list runs in load-more mode, and
        // its onRefresh callback does nothing.
        emptyPageView.setBtnVisibility(View.VISIBLE);
        emptyPageView.setBg(getResources().getDrawable(R.drawable.my_mean_empty));
        mListView.setMode(PtrFrameLayout.Mode.LOAD_MORE);
        adapter = new MyMeansAdapter(getContext(), meanList);
        mListView.setAdapter(adapter);
        mListView.setPtrLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The counter is advanced before the call so the URL carries the next page, and
                // isFresh false makes onData append rather than replace.
                pageNumber++;
                loadMeans(pageSize, false);
            }
        });
        // The app bar is bound only here, so setAppBarLayout takes effect only if called before
        // initViews.
        mListView.bindAppBarLayout(appBarLayout);
        adapter.setOnItemClickListener(new ItemClickHandler());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts from page 1 and passes isFresh true, so onData replaces the list
        // rather than appending to it.
        pageNumber = 1;
        // If more than 20 items are loaded, one first-page request fetches them all: with 45 items
        // loaded, pageSize becomes 45 and the reload returns all 45 rows.
        if(meanList.size()>20){
            pageSize = meanList.size();
        }
        loadMeans(pageSize, true);
    }

    /**
     * Hiding only shows the empty page on top; the list's own visibility is left as it was.
     */
    private void setListVisible(boolean visible){
        if(visible){
            mListView.setVisibility(View.VISIBLE);
            emptyPageView.setVisibility(View.GONE);
        }else{
            emptyPageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The pageSize parameter shadows the field. Every callback calls refreshComplete so the
     * load-more indicator always stops, whatever the outcome.
     */
    private void loadMeans(int pageSize, final boolean isFresh){
        String url = ApiUrls.MY_MEANS_URL+"?pageNumber="+pageNumber+"&pageSize="+pageSize+"&status="+status;
        new MyMeansParser(context, status).getWithCommonParams(url)
                .setDataCallback(new DataCallback<MyMeansEntity>() {
                    @Override
                    public void onData(MyMeansEntity result) {
                        mListView.refreshComplete();
                        // The totals are wrapped in HTML font tags so the amounts show in their
                        // own colour; they are posted whether or not the page has items.
                        Spanned k=Html.fromHtml("已获收益 <font color='#FF5600'>" + result.getAssetsIncome() + "</font> 元");
                        Spanned m=Html.fromHtml("已用红包 <font color='#333333'>" + result.getBonusIncome() + "</font> 元");
                        TopViewEvent event=new TopViewEvent();
                        event.setHoldPrincipal(result.getPrincipal());
                        event.setAcquiredIncome(k);
                        event.setUsedRedPockets(m);
                        EventBusHelper.post(event);
                        List<MyMeansListEntity> _list = result.getMeanList();
                        // An empty first page means no assets: the list is cleared and
                        // onLoadFailed shows the empty page. An empty later page falls through to
                        // the else branch and appends nothing.
                        if (_list.isEmpty() && pageNumber == 1) {
                            clearList(meanList);
                            onLoadFailed();
                        } else {
                            // A first page or a resume reload replaces the current items; any
                            // other page is appended after them.
                            if (pageNumber == 1 || isFresh) {
                                clearList(meanList);
                            }
                            setListVisible(true);
                            // Status texts are rewritten before the items join meanList, so the
                            // adapter never sees unresolved entries.
                            for(int i = 0;i < _list.size();i++){
                                MyMeansListEntity myMeansListEntity = _list.get(i);
                                resolveStatus(myMeansListEntity);
                            }
                            meanList.addAll(_list);
                            adapter.setEntities(meanList);
                            // Here pageSize is the parameter; after a first page the list is
                            // scrolled back to the top.
                            if(pageNumber == 1 && pageSize >0){
                                mListView.scrollTo(0,0);
                            }
                        }
                    }
                })
                .setStatusCallback(new StatusCallback() {
                    @Override
                    public void onStatus(String errorKey, String errorJson) {
                        // The server reported an error: its errorMsg field from the error JSON is
                        // shown as a toast before falling back.
                        mListView.refreshComplete();
                        AppUtils.showToastText(context, JsonUtils.getString(errorJson, "errorMsg"));
                        onLoadFailed();
                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(VolleyError error) {
                        // A transport failure shows no toast, only the fallback view state.
                        mListView.refreshComplete();
                        onLoadFailed();
                    }
                });
    }


    /**
     * Sets each item's displayed status from the product type. MONTH_UP tries, in order, the days
     * text (only when showDaysFormat is on), the date text, a "还款中" status plus arrival, then a
     * "后还款" status. Equal-installment products try the days text, then the date text. All other
     * types only handle "后还款". When no branch matches, the status is left unchanged.
     */
    private void resolveStatus(MyMeansListEntity myMeansListEntity) {
        //是否展示剩余天数还是展示日期
        if(TextUtils.equals(myMeansListEntity.getProductType(),"MONTH_UP")){
            String temp = "";
            if(!TextUtils.isEmpty(myMeansListEntity.getMonthupStatusDaysFormat())){
                // A days text containing "上升至" or "已到达" gets a prefix with the current interest
                // rate; the prefix is added to the days or date text only, never to the "还款中" or
                // "后还款" results.
                if(myMeansListEntity.getMonthupStatusDaysFormat().contains("上升至") || myMeansListEntity.getMonthupStatusDaysFormat().contains("已到达")){
                    temp = "当前预期年化利率"+ MoneyFormatter.formatRate(String.valueOf(myMeansListEntity.getInterestRate()))+"%, ";
                }
            }
            if(showDaysFormat && !TextUtils.isEmpty(myMeansListEntity.getMonthupStatusDaysFormat())){
                myMeansListEntity.setStatus(temp + myMeansListEntity.getMonthupStatusDaysFormat());
            }else if(!TextUtils.isEmpty(myMeansListEntity.getMonthupStatusDateFormat())){
                myMeansListEntity.setStatus(temp + myMeansListEntity.getMonthupStatusDateFormat());
            }else if(TextUtils.equals(myMeansListEntity.getTempStatus(),"还款中")){
                if(!TextUtils.isEmpty(myMeansListEntity.getArrival())){
                    myMeansListEntity.setStatus(myMeansListEntity.getTempStatus() + ", " + myMeansListEntity.getArrival());
                }
            }else if(myMeansListEntity.getTempStatus().contains("后还款")){
                if(showDaysFormat ){
                    myMeansListEntity.setStatus(myMeansListEntity.getTempStatus());
                }else {
                    // With days hidden, a "后还款" item shows its end timestamp as yyyy-MM-dd
                    // followed by "  还款".
                    myMeansListEntity.setStatus(DateUtil.formatTimestamp(myMeansListEntity.getEndTime(),"yyyy-MM-dd") + "  还款");
                }
            }
        }else if(TextUtils.equals(myMeansListEntity.getProductType(),"AVERAGE_CAPITAL_PLUS_INTEREST")) {
            if(showDaysFormat && !TextUtils.isEmpty(myMeansListEntity.getAcpiStatusDaysFormat())){
                myMeansListEntity.setStatus(myMeansListEntity.getAcpiStatusDaysFormat());
            }else if(!TextUtils.isEmpty(myMeansListEntity.getAcpiStatusDateFormat())){
                myMeansListEntity.setStatus(myMeansListEntity.getAcpiStatusDateFormat());
            }else if(TextUtils.equals(myMeansListEntity.getTempStatus(), "还款中")){
                myMeansListEntity.setStatus(myMeansListEntity.getAcpiStatusDateFormat());
            }
        }else {
            if(myMeansListEntity.getTempStatus().contains("后还款")){
                if(showDaysFormat ){
                    myMeansListEntity.setStatus(myMeansListEntity.getTempStatus());
                }else {
                    myMeansListEntity.setStatus(DateUtil.formatTimestamp(myMeansListEntity.getEndTime(),"yyyy-MM-dd") + "  还款");
                }
            }
        }
    }

    /**
     * Re-resolves every loaded item and refreshes the adapter so the toggle shows without a
     * reload; with no items it only stores the flag.
     */
    public void setShowDaysFormat(boolean showDaysFormat) {
        this.showDaysFormat = showDaysFormat;
        if(meanList != null && !meanList.isEmpty()){
            for(int i = 0;i<meanList.size();i++){
                MyMeansListEntity myMeansListEntity = meanList.get(i);
                resolveStatus(myMeansListEntity);
            }
            adapter.setEntities(meanList);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A later load uses status "0" unless setStatus is called again.
        status = "0";
    }

    /**
     * 加载失败
     */
    private void onLoadFailed(){
        // Rolls the page counter back: if page 3 fails, pageNumber returns to 2 and the next
        // onLoadMore asks for page 3 again. The list or the empty page is then shown depending on
        // whether any items remain.
        pageNumber--;
        adapter.setEntities(meanList);
        if(!meanList.isEmpty()){
            setListVisible(true);
        } else {
            setListVisible(false);
        }
    }

    public void setAppBarLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private void clearList(List<MyMeansListEntity> list){
        // Null or already-empty lists are left alone.
        if(list == null || list.isEmpty()){
            return;
        }
        list.clear();
    }

    /**
     * Logs a statistics event and opens the detail screen for the clicked item, chosen by
     * financing type first and product type second.
     */
    private class ItemClickHandler implements MyMeansAdapter.OnItemClickListener{
        @Override
        public void onItemClick(View view, int postition) {
            StatisticsUtils.onEvent(context,"oneassets_dingqi_key");
            MyMeansListEntity myMeansListEntity = null;
            if(meanList != null && !meanList.isEmpty()){
                // The adapter position is used directly as an index into meanList.
                myMeansListEntity = meanList.get(postition);
            }
            if(myMeansListEntity != null){
                Bundle bundle = new Bundle();
                String productType = myMeansListEntity.getProductType();
                Intent intent;
                // TRANSFEE opens the transferor screen with transProductId, TRANSFER opens the
                // transferee screen, equal-installment products open MyMeansSameActivity, and all
                // others open MyMeansDetailActivity; only the last two receive productType.
                if(TextUtils.equals(myMeansListEntity.getFinancingType(),"TRANSFEE")){                             //转让方订单详情
                    intent = new Intent(context, TransferorDetailActivity.class);
                    bundle.putString("transProductId",myMeansListEntity.getTransProductId());                     //订单id
                }else if(TextUtils.equals(myMeansListEntity.getFinancingType(),"TRANSFER")){                      //受让方订单详情
                    intent = new Intent(context,TransfereeDetailActivity.class);
                }else if("AVERAGE_CAPITAL_PLUS_INTEREST".equals(productType)){
                    intent = new Intent(context,MyMeansSameActivity.class);
                    intent.putExtra("productType", productType);
                }else {
                    intent = new Intent(context,MyMeansDetailActivity.class);
                    intent.putExtra("productType", productType);
                }
                // Every target gets the item id under "my_means_id", the key MyMeansSameActivity
                // reads in initViews.
                bundle.putString("my_means_id", myMeansListEntity.getId());                                 //订单id
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }
}
