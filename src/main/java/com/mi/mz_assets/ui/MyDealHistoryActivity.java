/*
 * Shows the user's transaction history as a paged list with pull-to-refresh and load-more. pageNo
 * is the shared cursor: refresh resets it to 1, load-more increments it, and loadPage requests
 * ApiUrls.DEAL_HISTORY for that page. A response for page 1 replaces the rows in deals, and any
 * later page is appended. An empty page, or a load-more that fails, steps pageNo back so the next
 * load-more asks for that page again. Tapping a row opens MyDealHistoryDetailActivity with that
 * row's entity as the "detail" extra.
 */
package com.mi.mz_assets.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.lib.ui.util.UiUtils;
import com.cydatix.stl.util.ContextHolder;
import com.mi.mz_assets.ApiUrls;
import com.mi.mz_assets.R;
import com.mi.mz_assets.model.DealHistoryEntity;
import com.mz.mi.common_base.http.ErrorListener;
import com.mz.mi.common_base.net.OnSuccessListener;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.DateUtils;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.model.Pager;
import com.mz.mi.common_base.view.EmptyPageView;
import com.mz.mi.common_base.view.adapter.ListAdapter;
import com.mz.mi.common_base.view.ptr.PtrListView;
import com.mz.mi.common_base.view.ptr.PtrLoadMoreListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MyDealHistoryActivity extends MzBarActivity {

    PtrListView listView;
    EmptyPageView emptyView;
    private ListAdapter<DealHistoryEntity> adapter;
    private List<DealHistoryEntity> deals = new ArrayList<>();   // model数据
    /**
     * Page cursor shared by refresh, load-more and the callbacks in loadPage; starts at 1 for the
     * first load.
     */
    private int pageNo = 1;

    @Override
    public int getLayoutId() {
        return R.layout.assets_act_my_deal_history;
    }

    @Override
    public void bindView(View view) {
        pageName = "交易记录";
        setTitle(pageName);
        listView = (PtrListView) findViewById(R.id.my_deal_id_list);
        emptyView = (EmptyPageView) findViewById(R.id.empty_page_deal_history);
        emptyView.setBtnVisibility(View.VISIBLE);
        emptyView.setBg(getResources().getDrawable(R.drawable.empty_deal_page));
        emptyView.setActivity(this);

        initAdapter();

        // BOTH turns on pull-down refresh and pull-up load-more, both handled by LoadMoreListener.
        listView.setMode(PtrFrameLayout.Mode.BOTH);
        listView.setAdapter(adapter);

        listView.setPtrLoadMoreListener(new LoadMoreListener());
        listView.setItemListener((parent, view2, position, id) -> {
            // Taps are ignored while deals is empty; otherwise the tapped position indexes deals
            // directly.
            if (deals != null && !deals.isEmpty()) {
                DealHistoryEntity entity = deals.get(position);
                Intent i = new Intent(context, MyDealHistoryDetailActivity.class);
                // The entity goes into the intent as an extra, so DealHistoryEntity must match one
                // of the putExtra overloads that take an object.
                i.putExtra("detail",entity);
                startActivity(i);
            }
        });
        /*加载数据*/
        loadPage(pageNo);
    }

    /**
     * The parameter is the page requested. The field MyDealHistoryActivity.this.pageNo may have
     * moved on by the time a callback runs, so the callbacks compare the two.
     */
    private void loadPage(int pageNo) {
        new RequestBuilder<Pager>(context)
                .request(ApiUrls.DEAL_HISTORY,pageNo)
                .onSuccess((OnSuccessListener<Pager>) pager -> {
                    listView.refreshComplete();
                    if (pager == null || pager.getList() == null || pager.getList().isEmpty()){
                        onPageEmpty();
                    }else {
                        setContentVisible(true);
                        // Clears only when the cursor is 1, that is after a refresh or the first
                        // load. For example, a refresh from page 3 resets pageNo to 1, and its
                        // response replaces the rows of all three pages.
                        if (MyDealHistoryActivity.this.pageNo==1 && deals != null && !deals.isEmpty()) {
                            deals.clear();
                        }
                        if (deals == null) deals = new ArrayList<>();
                        deals.addAll(pager.getList());
                    }
                    // Runs on both branches, so after a successful response the adapter always
                    // holds deals.
                    adapter.setData(deals);
                }).onError((code, response) -> {
                    listView.refreshComplete();
                    // Shows the errorMsg field of the failure response. A failed load-more rolls pageNo back.
                    if (pageNo > 1 && MyDealHistoryActivity.this.pageNo == pageNo) MyDealHistoryActivity.this.pageNo -= 1;
                    ToastUtil.show(JsonUtil.getString(response, "errorMsg"));
                }).onError((ErrorListener) e -> {
                    listView.refreshComplete();
                    if (pageNo > 1 && MyDealHistoryActivity.this.pageNo == pageNo) MyDealHistoryActivity.this.pageNo -= 1;
                });
    }

    /**
     * Called when a page returns no rows: undo the cursor step, so the next load-more retries that
     * page, then show the rows already held. For example, an empty page 4 sets pageNo to 3, and
     * the next load-more asks for 4 again.
     */
    private void onPageEmpty() {
        this.pageNo -=1;
        showDeals(deals);
    }

    private boolean showDeals(List<DealHistoryEntity> models) {

        adapter.setData(models);

        // An empty list shows the empty page; the return value tells whether rows are shown.
        if (!models.isEmpty()) {
            setContentVisible(true);
            return true;
        }
        setContentVisible(false);
        return false;
    }


    private void setContentVisible(boolean visible) {
        if(visible) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    private void initAdapter() {
        ListAdapter.ItemRenderer<DealHistoryEntity> renderer =
                new ListAdapter.ItemRenderer<DealHistoryEntity>() {
                    @Override
                    public View createView(LayoutInflater inflater, int position,
                                           DealHistoryEntity bean) {
                        View view = LayoutInflater.from(context).inflate(R.layout
                                .listitem_my_deal_history, null);
                        return view;
                    }

                    @Override
                    public void bindItem(View view, int position, DealHistoryEntity bean) {
                        TextView name = (TextView) view.findViewById(R.id.my_deal_item_id_name);
                        TextView principal = (TextView) view.findViewById(R.id.my_deal_item_id_principal);
                        TextView time = (TextView) view.findViewById(R.id.my_deal_item_id_time);
                        TextView stuts = (TextView) view.findViewById(R.id.my_deal_item_id_stuts);
                        ImageView isFutou = (ImageView) view.findViewById(R.id.my_deal_item_id_futou_image);

                        // The reinvest marker shows only when getReinvest is non-empty, and hides
                        // otherwise, since rows are rebound.
                        if (TextUtils.isEmpty(bean.getReinvest())) {
                            isFutou.setVisibility(View.GONE);
                        } else {
                            isFutou.setVisibility(View.VISIBLE);
                        }
                        name.setText(bean.getName());
                        principal.setText(UiUtils.getString(R.string.rmb, new Object[]{bean.getAmount()}));
                        time.setText(DateUtils.format(bean.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
                        stuts.setText(bean.getStatusStr());
                        // STATUS_PAID shows green; any other status shows red.
                        if ("STATUS_PAID".equals(bean.getStatus())) {
                            stuts.setTextColor(ContextHolder.getColor(R.color.green2));
                        } else {
                            stuts.setTextColor(ContextHolder.getColor(R.color.red2));
                        }
                    }
                };
        adapter = new ListAdapter<>(getLayoutInflater(), renderer);

        listView.setAdapter(adapter);
        // Binds the initially empty deals list, so the adapter has data before the first response.
        adapter.setData(deals);
    }

    private class LoadMoreListener implements PtrLoadMoreListener {

        @Override
        public void onRefresh() {
            // Refresh always restarts from page 1, and the page-1 check in loadPage then clears
            // the old rows.
            pageNo = 1;
            loadPage(pageNo);
        }

        @Override
        public void onLoadMore() {
            // The cursor moves forward before the request; a failure or an empty page moves it
            // back.
            pageNo += 1;
            loadPage(pageNo);
        }
    }

}
