/*
 * Shows the user's investment records as a paged list with pull-to-refresh and load-more; tapping
 * a row opens MyDealHistoryDetailActivity with that record. currentPage is shared between
 * PageListener and the callbacks: refresh resets it to 1, load-more raises it before the request,
 * and an empty page or a failed later page steps it back. A page-1 result replaces dealHistoryList
 * and later pages append to it, and after each data response the adapter is given the whole list
 * again.
 */
package com.mz.mi.ui.activity.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.DealHistoryEntity;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.net2.ErrorCallback;
import com.mz.mi.net2.StatusCallback;
import com.mz.mi.response.DealHistoryParser;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.adapter.ViewFactoryAdapter;
import com.mz.mi.ui.adapter.ViewFactoryAdapter.ViewFactory;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.DateUtil;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.view.ptr.PtrListView;
import com.mz.mi.view.ui.EmptyPageView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MyDealHistoryActivity extends BaseBarActivity {
    @BindView(R.id.my_deal_id_list)
    PtrListView mListView;
    @BindView(R.id.empty_page_deal_history)
    EmptyPageView emptyPageView;
    private ViewFactoryAdapter dealAdapter;
    /**
     * Holds every page loaded so far; row clicks index into it by position.
     */
    private List<DealHistoryEntity> dealHistoryList = new ArrayList<DealHistoryEntity>();
    /**
     * The number of the page last requested, starting at 1.
     */
    private int currentPage = 1;

    @Override
    public int getLayoutId() {
        return R.layout.act_my_deal_history;
    }

    @Override
    public void initViews() {
        pageName = "投资记录";
        toolBar.setTitle(pageName);
        setFinishOnBackClick(true);
        emptyPageView.setBtnVisibility(View.VISIBLE);

        initAdapter();

        // Mode.BOTH turns on both pull-to-refresh and load-more, which PageListener handles.
        mListView.setMode(PtrFrameLayout.Mode.BOTH);
        mListView.setAdapter(dealAdapter);
        mListView.setPtrLoadMoreListener(new PageListener());
        mListView.setItemListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (dealHistoryList != null && !dealHistoryList.isEmpty()) {
                    DealHistoryEntity detailEntity = dealHistoryList.get(position);
                    Intent intent = new Intent(context, MyDealHistoryDetailActivity.class);
                    intent.putExtra("detail", detailEntity);
                    startActivity(intent);
                }
            }

        });

        // The first load runs once when the views are set up, asking for page 1.
        loadDeals(currentPage);
    }

    private void loadDeals(int page) {
        // The page size is fixed at 20, so page 3 asks for ?pageNumber=3&pageSize=20, that is
        // records 41 to 60.
        String url = ApiUrls.aG + "?pageNumber=" + page + "&pageSize=" + 20;
        new DealHistoryParser(context).getWithCommonParams(url).setDataCallback(new DataCallback<List<DealHistoryEntity>>() {
            @Override
            public void onData(List<DealHistoryEntity> data) {
                mListView.refreshComplete();
                if (data != null && data.size() > 0) {
                    setContentVisible(true);
                    // Only a page-1 result clears the list, so refresh replaces its contents while
                    // load-more appends; the check uses currentPage, not the page argument.
                    if (currentPage == 1 && dealHistoryList != null && !dealHistoryList.isEmpty()) {
                        dealHistoryList.clear();
                    }

                    dealHistoryList.addAll(data);
                } else {
                    // An empty or null page means there is nothing more to show.
                    handleEmptyPage();
                }
                // The full accumulated list is passed to the adapter after every data response,
                // including an empty page.
                dealAdapter.setItems(dealHistoryList);
            }
        }).setStatusCallback(new StatusCallback() {
            @Override
            public void onStatus(String status, String json) {
                // Status and network errors stop the refresh indicator and keep the list; a failed
                // later page steps currentPage back, so the next load-more asks for it again.
                mListView.refreshComplete();
                if (page > 1) {
                    currentPage--;
                }
                String errorMsg = JsonUtils.getString(json, "errorMsg");
                AppUtils.showToastText(context, errorMsg);
            }
        }).setErrorCallback(new ErrorCallback() {
            @Override
            public void onError(VolleyError e) {
                mListView.refreshComplete();
                if (page > 1) {
                    currentPage--;
                }
                ErrorHandler.handle(context, e);
            }
        });
    }

    private void handleEmptyPage() {
        // Stepping back keeps load-more in step: if page 4 comes back empty, currentPage returns
        // to 3, so the next load-more asks for page 4 again.
        currentPage--;

        // The empty view appears only when no records at all have loaded; if earlier pages exist,
        // the list stays visible.
        refreshList(dealHistoryList);
    }

    /**
     * Gives the adapter the list, shows either the list or the empty page depending on whether it
     * has items, and returns true when it has.
     */
    private boolean refreshList(List<DealHistoryEntity> listData) {
        dealAdapter.setItems(listData);
        if (!listData.isEmpty()) {
            setContentVisible(true);
            return true;
        } else {
            setContentVisible(false);
            return false;
        }
    }

    /**
     * Exactly one of the list and the empty page is visible after each call.
     */
    private void setContentVisible(boolean isVisible) {
        if (isVisible) {
            mListView.setVisibility(View.VISIBLE);
            emptyPageView.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.GONE);
            emptyPageView.setVisibility(View.VISIBLE);
        }
    }

    private class PageListener implements com.mz.mi.view.ptr.LoadMoreListener {
        @Override
        public void onRefresh() {
            currentPage = 1;
            loadDeals(currentPage);
        }

        @Override
        public void onLoadMore() {
            // The page number is raised before the request; the status and error callbacks and
            // handleEmptyPage lower it again when that page yields nothing.
            currentPage++;
            loadDeals(currentPage);
        }
    }

    private void initAdapter() {

        // The factory inflates a new row for each createView call and fills it in bindView from
        // one DealHistoryEntity.
        ViewFactory dealFactory = new ViewFactory<DealHistoryEntity>() {
            @Override
            public View createView(LayoutInflater inflater, int position, DealHistoryEntity data) {
                return LayoutInflater.from(context).inflate(R.layout.listitem_my_deal_history, null);
            }

            @Override
            public void bindView(View view, int position, DealHistoryEntity data) {
                TextView dealName = (TextView) view.findViewById(R.id.my_deal_item_id_name);
                TextView dealsPrincipal = (TextView) view.findViewById(R.id.my_deal_item_id_principal);
                TextView dealsTime = (TextView) view.findViewById(R.id.my_deal_item_id_time);
                TextView dealsStuts = (TextView) view.findViewById(R.id.my_deal_item_id_stuts);
                ImageView futou = (ImageView) view.findViewById(R.id.my_deal_item_id_futou_image);
                String reinvest = data.getReinvest();
                // The reinvest icon shows only when the record's reinvest value is non-empty.
                if (TextUtils.isEmpty(reinvest)) {
                    futou.setVisibility(View.GONE);
                } else {
                    futou.setVisibility(View.VISIBLE);
                }

                dealName.setText(data.getName());
                // The amount is formatted through the R.string.rmb resource.
                dealsPrincipal.setText(context.getResources().getString(R.string.rmb, data.getAmount()));
                String createDate = data.getCreateDate();
                dealsTime.setText(DateUtil.formatTimestamp(createDate, "yyyy-MM-dd HH:mm:ss"));
                String status = data.getStatus();
                dealsStuts.setText(data.getStatusStr());
                // STATUS_PAID is shown in green and every other status in red.
                if ("STATUS_PAID".equals(status)) {
                    dealsStuts.setTextColor(getResources().getColor(R.color.tv_green));
                } else {
                    dealsStuts.setTextColor(getResources().getColor(R.color.tv_red));
                }
            }
        };
        dealAdapter = new ViewFactoryAdapter<DealHistoryEntity>(getLayoutInflater(), dealFactory);
        mListView.setAdapter(dealAdapter);
        dealAdapter.setItems(dealHistoryList);
    }
}
