/*
 * Paged list of account records of one type, loaded 20 per page. pageNum is advanced before a
 * load-more and rolled back when that page fails or comes back empty, so the next load-more asks
 * for the same page again; refresh resets it to 1. Each page with records is merged into one list,
 * month labels are recomputed over the whole list, and the view scrolls back to the saved
 * position.
 */
package com.mz.mi.ui.activity.deal;

import android.view.View;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.AccountRecordEntry;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.net2.ErrorCallback;
import com.mz.mi.net2.StartCallback;
import com.mz.mi.net2.StatusCallback;
import com.mz.mi.response.AccountRecordParser;
import com.mz.mi.ui.adapter.AccountRecordAdapter;
import com.mz.mi.ui.fragment.NewBaseFragment;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.DateUtil;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.view.ptr.LoadMoreListener;
import com.mz.mi.view.ptr.PtrListView;
import com.mz.mi.view.ui.EmptyPageView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AccountRecordFragment extends NewBaseFragment {
    @BindView(R.id.frag_record_listview)
    PtrListView mListView;
    @BindView(R.id.state_page_record)
    EmptyPageView emptyPageView;
    private AccountRecordAdapter recordAdapter;
    /**
     * Single list handed to the adapter; page 1 responses rebuild it and later pages extend it.
     */
    private List<AccountRecordEntry.RecordBean> records = new ArrayList<>();
    /**
     * Overwritten in initViews from the "type" argument, e.g. WITHDRAW.
     */
    private String recordType = "ALL";
    private int pageNum = 1;
    /**
     * Position restored after a load: 0 after a refresh, the first visible row before a load-more.
     */
    private int firstVisiblePosition = 0;

    @Override
    public int getLayoutId() {
        return R.layout.frag_account_record;
    }

    @Override
    public void initViews(View contentView) {
        firstVisiblePosition = 0;
        // Arguments must be set before the view is created, as AccountRecordActivity does.
        recordType = getArguments().getString("type");
        mListView.setMode(PtrFrameLayout.Mode.BOTH);
        recordAdapter = new AccountRecordAdapter(context, records);
        mListView.setAdapter(recordAdapter);
        emptyPageView.setBg(getResources().getDrawable(R.drawable.empty_account_page));
        pageNum = 1;
        mListView.setPtrLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                firstVisiblePosition = 0;
                loadRecords();
            }

            @Override
            public void onLoadMore() {
                firstVisiblePosition = mListView.getFirstVisiblePosition();
                pageNum++;
                loadRecords();
            }
        });
        loadRecords();
    }

    private boolean firstLoad = true;

    private void loadRecords() {
        // E.g. page 2 of withdrawals gives ?pageNum=2&pageSize=20&type=WITHDRAW after the base
        // URL.
        String url = ApiUrls.ACCOUNT_RECORD_URL + "?pageNum=" + pageNum + "&pageSize=20" + "&type=" + recordType;
        new AccountRecordParser(context)
                .getWithCommonParams(url)
                .setStartCallback(new StartCallback() {
                    @Override
                    public void onStart() {
                        if (firstLoad) {
                            firstLoad = false;
                        }
                    }
                })
                .setDataCallback(new DataCallback<AccountRecordEntry>() {
                    @Override
                    public void onData(AccountRecordEntry rs) {
                        mListView.refreshComplete();
                        progressDialog.hideLoading();
                        // A null entity leaves the list as it was; only the indicators stop.
                        if (  rs != null) {
                            List<AccountRecordEntry.RecordBean> records = rs.record;
                            if (records != null && !records.isEmpty()) {
                                mListView.setVisibility(View.VISIBLE);
                                emptyPageView.setVisibility(View.GONE);

                                // Page 1 replaces what is shown and later pages append; with an
                                // empty list both branches just add.
                                if (pageNum == 1 && !AccountRecordFragment.this.records.isEmpty()) {
                                    AccountRecordFragment.this.records.clear();
                                    AccountRecordFragment.this.records.addAll(records);
                                } else {
                                    AccountRecordFragment.this.records.addAll(records);
                                }

                                // 每个月份只在该月的第一条记录上标注
                                Set<String> months = new HashSet<>();
                                // Scans the whole list in order, so only the first record of each
                                // month string gets a label; e.g. three records in one month then
                                // one in the next label the first and the fourth. Labels set on
                                // earlier passes are not cleared.
                                for (AccountRecordEntry.RecordBean record : AccountRecordFragment.this.records) {
                                    String month = DateUtil.formatTimestamp(record.finishTime, "yyyy年MM月");
                                    if (!months.contains(month)) {
                                        months.add(month);
                                        record.month = month;
                                    }
                                }

                                recordAdapter.setRecords(AccountRecordFragment.this.records);
                                mListView.setSelection(firstVisiblePosition);
                            } else {
                                // An empty page after data was shown keeps the current list
                                // visible.
                                if (AccountRecordFragment.this.records == null || AccountRecordFragment.this.records.isEmpty()) {
                                    emptyPageView.setVisibility(View.VISIBLE);
                                    mListView.setVisibility(View.GONE);
                                }

                                // This undoes the increment from onLoadMore. E.g. an empty page 3
                                // sets pageNum back to 2, so the next load-more asks for page 3
                                // again; page 1 is never lowered.
                                if (pageNum > 1)
                                    pageNum--;

                            }
                        }
                    }
                }).setStatusCallback(new StatusCallback() {
                    @Override
                    public void onStatus(String status, String json) {
                        // A failed page stops the refresh indicator and is asked for again by the
                        // next load-more.
                        mListView.refreshComplete();
                        if (pageNum > 1)
                            pageNum--;
                        AppUtils.showToastText(context, JsonUtils.getString(json, "errorMsg"));
                    }
                }).setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(VolleyError e) {
                        // Network failures also stop the indicator and roll back the page, but
                        // show no message.
                        mListView.refreshComplete();
                        if (pageNum > 1)
                            pageNum--;
                    }
                });
    }


}
