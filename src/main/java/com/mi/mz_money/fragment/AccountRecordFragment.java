/*
 * Shows a paged, pull-to-refresh list of account records filtered by a type string taken from the
 * fragment arguments. initView wires the list, adapter and empty page, then triggers the first
 * loadData. The refresh and load-more callbacks adjust the shared page and scrollPosition fields
 * before calling loadData. Each successful response either shows the empty page or merges its
 * items into the records list that the adapter shares, tags the first record of each month, and
 * restores the scroll position.
 */
package com.mi.mz_money.fragment;

import android.view.View;

import com.mi.mz_money.MoneyUrls;
import com.mi.mz_money.R;
import com.mi.mz_money.adapter.AccountRecordAdapter;
import com.mi.mz_money.model.AccountRecord;
import com.mz.mi.common_base.base.MzFragment;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.utils.DateUtils;
import com.mz.mi.common_base.view.EmptyPageView;
import com.mz.mi.common_base.view.ptr.PtrListView;
import com.mz.mi.common_base.view.ptr.PtrLoadMoreListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AccountRecordFragment extends MzFragment  {
    PtrListView listView;
    EmptyPageView emptyView;
    private AccountRecordAdapter adapter;
    private List<AccountRecord> records = new ArrayList<>();
    private String recordType = "ALL";
    private int page = 1; //第几页
    private int scrollPosition = 0;

    @Override
    public int getLayoutId() {
        return R.layout.money_frag_account_record;
    }

    @Override
    public void initView(View root) {
        scrollPosition = 0;
        // Replaces the "ALL" default with the "type" argument; it is sent with page as the request
        // parameters.
        recordType = getArguments().getString("type");
        listView = (PtrListView) root.findViewById(R.id.frag_record_listview);
        emptyView = (EmptyPageView) root.findViewById(R.id.state_page_record);
        // BOTH enables pull-down refresh and pull-up load-more, which drive the listener below.
        listView.setMode(PtrFrameLayout.Mode.BOTH);
        adapter = new AccountRecordAdapter(context, records);
        listView.setAdapter(adapter);
        emptyView.setBg(getResources().getDrawable(R.drawable.empty_account_page));
        page = 1;
        listView.setPtrLoadMoreListener(new PtrLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                scrollPosition=0;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Remembers where the user was, so setSelection after the append keeps the list
                // from jumping back to the top.
                scrollPosition=listView.getFirstVisiblePosition();
                page++;
                loadData();
            }
        });
        loadData();
    }

    private void loadData() {
        new RequestBuilder<List<AccountRecord>>(context).showLoading(false)
                .request(MoneyUrls.ACCOUNT_RECORDS, page, recordType)
                .onSuccess(list -> {
                    // On an empty page the old records stay in place, and the empty view appears
                    // only if nothing has been loaded yet.
                    if (list == null || list.isEmpty()) {  //先报空再加载数据
                        if (records == null || records.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                        // Undoes the page++ from onLoadMore, so the next load-more asks for the
                        // same page again instead of skipping one.
                        if (page > 1)
                            page--;
                        return;
                    }
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // A refresh (page 1) replaces the list, while any later page appends to it.
                    if (page == 1 && !records.isEmpty()) {  //清空都加载数据
                        records.clear();
                        records.addAll(list);
                    } else {
                        records.addAll(list);
                    }
                    // Walks all records in list order and sets a "yyyy年MM月" month only on the
                    // first record seen for each month. For example, with two records in one month
                    // followed by one in the next, the first and third get a month.
                    Set<String> dateSet = new HashSet<String>();
                    for (AccountRecord accountBill : records) {
                        String date = DateUtils.format(accountBill.getFinishTime(), "yyyy年MM月");
                        if (!dateSet.contains(date)) {
                            dateSet.add(date);
                            accountBill.setMonth(date);
                        }
                    }
                    adapter.setData(records);
                    listView.setSelection(scrollPosition);
                })
                .onFinish(() -> listView.refreshComplete());
    }

}
