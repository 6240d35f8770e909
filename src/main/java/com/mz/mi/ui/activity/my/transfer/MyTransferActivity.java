/*
 * Shows the user's transfers in a pull-to-refresh list fetched 20 rows per page, with a toolbar
 * link to an explanation page and a way to cancel a transfer. initViews sets up the toolbar, the
 * list and the adapter, and onResume then reloads from page 1. Every load goes through
 * loadTransferList, whose callbacks share transferList (the same list the adapter holds) and
 * pageNumber. Each callback ends by deciding whether the list or the empty layout is shown.
 * cancelTransfer posts the transfer id and, on success, reloads from page 1 using the same sizing
 * rule as onResume.
 */
package com.mz.mi.ui.activity.my.transfer;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.response.MyTransferListParser;
import com.mz.mi.response.StringParser;
import com.mz.mi.data.entity.MyTransferEntity;
import com.mz.mi.net2.ErrorCallback;
import com.mz.mi.net2.StatusCallback;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.adapter.MyTransferAdapter;
import com.mz.mi.ui.dialog.MessageDialog2;
import com.mz.mi.view.ToolBarLayout;
import com.mz.mi.view.ptr.PtrListView;
import com.mz.mi.view.ptr.LoadMoreListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyTransferActivity extends BaseBarActivity {

    @BindView(R.id.my_transfer_listview)
    PtrListView mListView;

    private List<MyTransferEntity> transferList = new ArrayList<>();
    private MyTransferAdapter adapter;
    private int pageNumber =1;

    @Override
    public void onResume() {
        super.onResume();
        // The page size is the larger of 20 and the current row count, so a return after scrolling
        // keeps every loaded row: with 45 rows loaded the request asks for
        // pageNumber=1&pageSize=45, and with 5 rows it asks for 20.
        loadTransferList(1,transferList.size()>20?transferList.size():20);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_my_transfer;
    }

    @Override
    public void initViews() {
        setFinishOnBackClick(true);
        pageName = "我的转让";
        toolBar.setTitle(pageName)
                .setRightText("转让说明")
                .setRightTextVisibility(View.VISIBLE)
                .setRightTextClickListener(new ToolBarLayout.OnRightTextClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatisticsUtils.onEvent(context, "assignment_explain_key");
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("title", "转让说明");
                        intent.putExtra("web_url", ApiUrls.TRANSFER_EXPLAIN_URL);
                        startActivity(intent);
                    }
                });
        // BOTH turns on pull-down refresh and pull-up load-more, which the listener below handles
        // as onRefresh and onLoadMore.
        mListView.setMode(PtrFrameLayout.Mode.BOTH);
        mListView.setPtrLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes onData clear the old rows before adding the new ones,
                // instead of appending duplicates.
                pageNumber =1;
                loadTransferList(pageNumber, 20);
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; the load callbacks step it back when the
                // page comes back empty or fails, so the next load-more asks for the same page
                // again.
                pageNumber ++;
                loadTransferList(pageNumber, 20);
            }
        });
        // The adapter gets the same list instance that the load callbacks clear and fill, and
        // setTransfers is called again after each change.
        adapter = new MyTransferAdapter(this,transferList);
        mListView.setAdapter(adapter);
    }

    private void loadTransferList(final int page, final int pageSize) {
        // Paging is sent only as query parameters; page is 1-based.
        String url = ApiUrls.MY_TRANSFER_LIST_URL + "?pageNumber=" + page + "&pageSize=" + pageSize;
        new MyTransferListParser(context,false).getWithCommonParams(url)
                .setDataCallback(new DataCallback<ArrayList<MyTransferEntity>>() {
                    @Override
                    public void onData(ArrayList<MyTransferEntity> list) {
                        // Each of the three callbacks first calls refreshComplete, so the pull
                        // indicator stops on success, on a status failure and on a network error
                        // alike.
                        mListView.refreshComplete();
                        // Page 1 replaces the whole list, while later pages are appended to it.
                        if (page == 1) {
                            transferList.clear();
                        }

                        // A null or empty page counts as no more data and is not treated as an
                        // error.
                        if(null != list && list.size()>0){
                            showListView(true);
                            transferList.addAll(list);
                            adapter.setTransfers(transferList);
                        } else{
                            // Only load-more requests (page above 1) step pageNumber back, since
                            // page 1 is never reached by incrementing.
                            if (page > 1) {
                                pageNumber --;
                            }
                            refreshTransferList();
                        }
                    }
                })
                .setStatusCallback(new StatusCallback() {
                    @Override
                    public void onStatus(String code, String response) {
                        mListView.refreshComplete();
                        // On a status failure the toast shows the errorMsg field from the response
                        // JSON.
                        AppUtils.showToastText(context, JsonUtils.getString(response, "errorMsg"));
                        if (page > 1) {
                            pageNumber --;
                        }
                        refreshTransferList();
                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(VolleyError error) {
                        mListView.refreshComplete();
                        if (page > 1) {
                            pageNumber --;
                        }
                        refreshTransferList();
                        // The rows and the empty view are updated before the generic error
                        // handling runs.
                        ErrorHandler.handle(context, error);
                    }
                });
    }

    // Refreshes the rows after an empty or failed load and toggles the empty view
    private void refreshTransferList() {
        adapter.setTransfers(transferList);
        if(!transferList.isEmpty()){
            showListView(true);
        }else{
            showListView(false);
        }
    }

    /**
     * The list and the empty layout are always shown one at a time, never together.
     */
    private void showListView(boolean showFlag){
        if(showFlag){
            mListView.setVisibility(View.VISIBLE);
            findViewById(R.id.lv_my_means_id_layout).setVisibility(View.GONE);
        }else{
            mListView.setVisibility(View.GONE);
            findViewById(R.id.lv_my_means_id_layout).setVisibility(View.VISIBLE);
        }

    }

    public void cancelTransfer(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);

        new StringParser(context)
                .postWithCommonParams(ApiUrls.CANCEL_TRANSFER_URL, map)
                .setDataCallback(new DataCallback<String>() {
                    @Override
                    public void onData(String result) {
                        AppUtils.showToastText(context, "取消转让成功！");
                        // Same sizing as onResume: at least 20 rows, or all of the rows already
                        // loaded, so the cancelled row drops out without shortening the list.
                        int reqSize = transferList.size() >20?transferList.size():20;
                        loadTransferList(1, reqSize);
                    }
                })
                .setStatusCallback(new StatusCallback() {
                    @Override
                    public void onStatus(String code, String response) {
                        // On a status failure the server's errorMsg is shown in a dialog and the
                        // list is not reloaded.
                        new MessageDialog2(context, R.style.Common_Dialog,
                                JsonUtils.getString(response, "errorMsg"))
                                .show();
                    }
                });
    }
}
