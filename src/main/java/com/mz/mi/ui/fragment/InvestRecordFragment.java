/*
 * Shows a paged table of investment records under a fixed header row. initViews seeds records with
 * the label row, and setupViews binds the adapter to that same list and requests page 1. Each
 * scroll-to-end from the load-more container bumps pageNumber and requests the next page;
 * loadRecords appends the parsed records, stores the server's totalCount, and updateLoadMoreState
 * uses totalCount and pageSize to tell the container whether more pages remain. pageNumber,
 * totalCount and records are shared by the handler, the request callbacks and the adapter.
 */
package com.mz.mi.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.data.entity.InvestRecord;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.DateUtil;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.AppUtils;
import com.mz.mi.ui.adapter.BaseListAdapter;
import com.mz.mi.ui.holder.ViewHolder;
import com.mz.mi.view.loadmore.LoadMoreContainer;
import com.mz.mi.view.loadmore.LoadMoreHandler;
import com.mz.mi.view.loadmore.LoadMoreListViewContainer;
import com.mz.mi.view.slide.VerticalListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InvestRecordFragment extends BaseFragment {

    /**
     * Captured in onAttach; initViews reads the user id through it, so attachment must come before
     * view creation, which the fragment lifecycle guarantees.
     */
    private Activity activity;

    private LoadMoreListViewContainer loadMoreContainer;
    private VerticalListView listView;
    private BaseListAdapter<InvestRecord> adapter;

    private String userId;
    /**
     * 投资明细
     */
    private List<InvestRecord> records = new ArrayList<>();

    /**
     * pageNumber is 1-based; totalCount is refreshed from each response's pager and, with
     * pageSize, decides whether another page exists.
     */
    private int pageNumber = 1;
    private int pageSize = 15;
    private int totalCount = 0;

    public static InvestRecordFragment newInstance() {
        return new InvestRecordFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_wallet_investment_record;
    }

    @Override
    public void initViews(View rootView) {
        userId = AppUtils.getSecondaryConfig(activity);
        loadMoreContainer = findView(rootView, R.id.load_more_list_view_container_record);
        listView = findView(rootView, R.id.vertical_list_view_investment_record);
        loadMoreContainer.reset();

        // 添加第一列内容
        InvestRecord record = new InvestRecord();
        // The header row carries column labels in the amount, mobile and date fields; bindItem
        // prints position 0 as raw text for this reason.
        record.setAmount("购买金额");
        record.setProtectedMobile("庄主");
        record.setCreateDate("购买时间");

        // initViews reruns whenever the view is recreated, so clearing here keeps exactly one
        // header row at index 0 instead of stacking one per creation.
        if (null != records && records.size() > 0) {
            records.clear();
        } else {
            records = new ArrayList<>();
        }
        records.add(record);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        // Paging restarts at page 1; afterwards only the load-more handler advances pageNumber,
        // one step per request.
        pageNumber = 1;
        loadRecords(pageNumber);

        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                pageNumber++;
                loadRecords(pageNumber);
            }
        });

        adapter = new BaseListAdapter<InvestRecord>(
                activity, records, R.layout.product_stream_listitem) {
            @Override
            public void bindItem(ViewHolder holder, InvestRecord investRecord, int position) {
                holder.setText(R.id.prod_stream_item_id_phone, investRecord.getProtectedMobile());
                String amount = investRecord.getAmount();
                String time = investRecord.getCreateDate();
                // Only data rows with a numeric amount are formatted; the header row and any
                // non-numeric amount are shown as received.
                if (0 != position && MoneyFormatter.isNumeric(amount)) {
                    holder.setText(R.id.prod_stream_item_id_amount,
                            MoneyFormatter.format(amount, true));
                    holder.setText(R.id.prod_stream_item_id_time,
                            DateUtil.formatTimestamp(time, "yyyy-MM-dd\nHH:mm:ss"));
                } else {
                    holder.setText(R.id.prod_stream_item_id_amount, amount);
                    holder.setText(R.id.prod_stream_item_id_time, time);
                }

                // Rows are recycled, so both badges are first reset to the default (ivRed hidden,
                // ivRed01 shown) before single picks one; without the reset a row would keep a
                // previous record's badge.
                ImageView ivRed = (ImageView) holder.getView(R.id.prod_stream_item_id_red);
                ImageView ivRed01 = (ImageView) holder.getView(R.id.prod_stream_item_id_red01);
                ivRed.setVisibility(View.GONE);
                ivRed01.setVisibility(View.VISIBLE);

                String single = investRecord.getSingle();
                if (TextUtils.equals(single, "1")) {
                    ivRed.setVisibility(View.VISIBLE);
                    ivRed.setBackgroundResource(R.drawable.produ_stream_last_red);
                    ivRed01.setVisibility(View.GONE);
                } else if (TextUtils.equals(single, "2")) {
                    ivRed.setVisibility(View.VISIBLE);
                    ivRed.setBackgroundResource(R.drawable.produ_stream_last_lucky);
                    ivRed01.setVisibility(View.GONE);
                }
            }
        };
        listView.setAdapter(adapter);
    }

    private void loadRecords(int pageNum) {
        // 钱包投资记录
        String recordUrl = String.format(ApiUrls.INVEST_RECORD_URL, userId);
        // Example: page 2 after a response reporting 40 records requests
        // ...?pageNumber=2&pageSize=15&totalCount=40; the very first request sends totalCount=0.
        String url = recordUrl + "?pageNumber=" + pageNum + "&pageSize=" + pageSize
                + "&totalCount=" + totalCount;
        HttpClient.request(activity, url, new ResponseCallback() {
            @Override
            public void onStart() {
                loadingDialog.showLoading();
            }

            @Override
            public void onSuccess(Object tag) {
                Map<String, Object> map = JsonUtils.parseMap(tag.toString());
                if (null != map) {
                    String status = JsonUtils.getString(map, "status");
                    if (TextUtils.equals(status, "0")) {
                        // Paging data sits under pager: totalCount updates the shared total and
                        // list holds this page's records.
                        Map<String, Object> pageMap = JsonUtils.parseMap(JsonUtils.getString(map, "pager"));
                        String totalCountStr = JsonUtils.getString(pageMap, "totalCount");
                        if (!TextUtils.isEmpty(totalCountStr)) {
                            totalCount = Integer.parseInt(totalCountStr);
                        }
                        // 解析钱包投资记录
                        String list = JsonUtils.getString(pageMap, "list");
                        List<InvestRecord> temp = (List<InvestRecord>)
                                JsonUtils.parseList(list, InvestRecord[].class);
                        if (null != temp && temp.size() > 0) {
                            // Pages are appended after the header row and earlier pages, never
                            // replacing them.
                            records.addAll(temp);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        String msg = JsonUtils.getString(map, "errorMsg");
                        AppUtils.showToastText(activity, msg);
                    }
                }
                // Runs for every success callback, including a non-zero status or an unparsable
                // body, so the dialog closes and the container leaves its loading state either
                // way.
                loadingDialog.hideLoading();
                updateLoadMoreState();
            }

            @Override
            public void onError(VolleyError error) {
                loadingDialog.hideLoading();
                updateLoadMoreState();
                ErrorHandler.handle(activity, error);
            }
        });
    }

    /**
     * 更新加载更多状态
     */
    private void updateLoadMoreState() {
        // 是否为空、是否还有下一页
        boolean isEmpty = records == null || records.size() <= 0;
        // Example: totalCount 40 and pageSize 15 give ceil(2.67) = 3 pages, so hasMore is true on
        // pages 1 and 2 and false on page 3; totalCount 0 gives 0 pages and no further loading.
        double totalPage = Math.ceil((double) totalCount / (double) pageSize);
        boolean hasMore = pageNumber < totalPage;
        loadMoreContainer.setLoadMoreState(isEmpty, hasMore);
    }
}
