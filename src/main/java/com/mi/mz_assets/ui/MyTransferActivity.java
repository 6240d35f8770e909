/*
 * Shows the user's transfers in a pull-to-refresh list with paging, a header button that opens the
 * transfer explanation page, and a cancel action. Every load goes through loadPage. It clears the
 * rows when page 1 arrives, appends the returned rows, and in onFinish calls updateListState,
 * which switches between the list and the empty layout. Refresh, load-more, resume and cancel all
 * share pageNo: each non-empty reply adds one and updateListState takes one away, so after a load
 * pageNo holds the last page shown.
 */
package com.mi.mz_assets.ui;

import android.view.View;

import com.mi.mz_assets.ApiUrls;
import com.mi.mz_assets.R;
import com.mi.mz_assets.adapter.MyTransferAdapter;
import com.mi.mz_assets.model.MyTransferEntity;
import com.mz.mi.config.AppConstants;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.dialog.AlertDialogBuilder;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.model.Pager;
import com.mz.mi.common_base.view.ptr.PtrListView;
import com.mz.mi.common_base.view.ptr.PtrLoadMoreListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的转让
 */
public class MyTransferActivity extends MzBarActivity {

    PtrListView listView;
    private MyTransferAdapter adapter;
    /**
     * Rows shown so far across all loaded pages; its size sets the page size of full reloads.
     */
    private List<MyTransferEntity> transferList = new ArrayList<>();
    /**
     * Last page shown; starts at 1 and is moved by onLoadMore, loadPage and updateListState.
     */
    private int pageNo = 1;

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every row already shown in one request, so rows brought in by load-more come
        // back too: with 45 rows it asks for page 1 of size 45, and with 20 or fewer it asks for
        // 20.
        loadPage(1, transferList.size() > 20 ? transferList.size() : 20);
    }

    @Override
    public int getLayoutId() {
        return R.layout.assets_act_my_transfer;
    }

    @Override
    public void bindView(View view) {
        pageName = "我的转让";
        listView = findViewById(R.id.my_transfer_listview);

        setTitle(pageName);
        addRightTextButton("转让说明", v -> {
                    EventTracker.onEvent(context, "assignment_explain_key");
                    Navigator.getInstance().openWeb(context, WebHelper.getBundle("转让说明", AppConstants.TRANSFER_EXPLAIN_URL));
                }
        ).setVisibility(View.VISIBLE);
        listView.setMode(PtrFrameLayout.Mode.BOTH);
        listView.setPtrLoadMoreListener(new PtrLoadMoreListener() {
            @Override
            public void onRefresh() {
                // pageNo goes back to 1 when page 1 arrives, so a failed refresh keeps it.
                loadPage(1, 20);
            }

            @Override
            public void onLoadMore() {
                // Steps ahead before the request; if the page is empty or fails, updateListState's
                // decrement returns to the page already shown (2 becomes 3, then back to 2).
                pageNo++;
                loadPage(pageNo, 20);
            }
        });

        adapter = new MyTransferAdapter(this, transferList, R.layout.my_transfer_listitem, this);
        listView.setAdapter(adapter);
    }

    private void loadPage(final int pageIndex, int pageSize) {
        // A one-element array lets the success lambda set a flag that onFinish reads to learn
        // whether a reply arrived.
        final boolean[] loaded = {false};
        new RequestBuilder<Pager>(context).showLoading(false)
                .request(ApiUrls.MY_TRANSFER_LIST, pageIndex, pageSize)
                .onSuccess(pager -> {
                    loaded[0] = true;
                    List list = pager.getList();
                    if (pageIndex == 1) {
                        transferList.clear();
                        // Only a plain 20-row reload resets the count; a larger reload of n rows
                        // from resume or cancel keeps pageNo, so the next load-more still asks for
                        // the page after those shown.
                        if (pageSize == 20) {
                            pageNo = 1;
                        }
                    }
                    // Counted up here and down in updateListState, so a first page with rows goes
                    // 1 to 2 to 1; an empty first page ends at 0, so the next load-more asks for
                    // page 1.
                    if (null != list && list.size() > 0) {
                        pageNo++;
                        setListVisible(true);
                        transferList.addAll(list);
                        adapter.setData(transferList);
                    }
                }).onFinish(() -> {
            // Stops the refresh or load-more spinner whether or not the request succeeded.
            listView.refreshComplete();
            // A failed reload of page 1 keeps the page count of the rows still shown.
            if (!loaded[0] && pageIndex == 1 && !transferList.isEmpty()) {
                pageNo++;
            }
            updateListState();
        });
    }

    /**
     * 处理列表的显示状态
     */
    private void updateListState() {
        // Undoes the step taken for a page with rows, or steps back past a load-more that brought
        // nothing.
        pageNo--;
        adapter.setData(transferList);
        if (!transferList.isEmpty()) {
            setListVisible(true);
        } else {
            setListVisible(false);
        }
    }

    /**
     * 设置列表的显示状态
     *
     * @param shouldShow 是否显示数据列表
     */
    private void setListVisible(boolean shouldShow) {
        if (shouldShow) {
            listView.setVisibility(View.VISIBLE);
            findViewById(R.id.lv_my_means_id_layout).setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            findViewById(R.id.lv_my_means_id_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the id as the only request parameter; on success, and after the error dialog is
     * confirmed, it reloads all shown rows in one page, as onResume does.
     */
    public void cancelTransfer(String id) {
        HashMap map = new HashMap<>();
        map.put("id", id);

        new RequestBuilder<String>(context)
                .request(ApiUrls.CANCEL_TRANSFER, map)
                .onSuccess(s -> {
                    ToastUtil.show("取消转让成功！");
                    loadPage(1, transferList.size() > 20 ? transferList.size() : 20);
                })
                .onError((i, s) -> {
                    // The dialog text is the errorMsg field read from the error body.
                    String errorMsg = JsonUtil.getString(s, "errorMsg");
                    new AlertDialogBuilder(context).create()
                            .setMessage(errorMsg)
                            .setConfirmText(R.string.common_confirm)
                            .setOnConfirmListener(() -> {
                                loadPage(1, transferList.size() > 20 ? transferList.size() : 20);
                            });
                });
    }
}
