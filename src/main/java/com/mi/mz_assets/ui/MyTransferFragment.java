/*
 * Lists the user's transfers in a pull-to-refresh list paged 20 at a time, and shows an empty page
 * when there is nothing to display. Pulling down resets page to 1 and pulling up increments it.
 * onResume reloads from page 1 with enough rows to cover what is already loaded. loadTransfers
 * writes into the transfers list that backs the adapter, clearing it first on page 1. onLoadFailed
 * steps page back after a failed or empty load.
 */
package com.mi.mz_assets.ui;

import android.support.design.widget.AppBarLayout;
import android.view.View;

import com.mi.mz_assets.ApiUrls;
import com.mi.mz_assets.R;
import com.mi.mz_assets.adapter.MyTransferAdapter;
import com.mi.mz_assets.model.MyTransferEntity;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzFragment;
import com.mz.mi.common_base.model.Pager;
import com.mz.mi.common_base.view.EmptyPageView;
import com.mz.mi.common_base.view.ptr.PtrListView;
import com.mz.mi.common_base.view.ptr.PtrLoadMoreListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MyTransferFragment extends MzFragment {
    PtrListView listView;
    EmptyPageView emptyView;
    private MyTransferAdapter adapter;
    private AppBarLayout appBarLayout;
    /**
     * The same list instance is handed to the adapter and passed again with setData after each
     * load.
     */
    private List<MyTransferEntity> transfers = new ArrayList<>();
    private int page = 1;
    private int initialPage = 1;

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 with a size of at least 20, so rows already paged in stay visible.
        // Example: with 45 loaded the request is page 1 of size 45, and with 12 loaded it is size
        // 20. The page counter is not reset here.
        loadTransfers(1, transfers.size() > 20 ? transfers.size() : 20);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_transfer;
    }

    @Override
    public void initView(View view) {
        listView = (PtrListView) view.findViewById(R.id.my_transfer_listview);
        emptyView = (EmptyPageView) view.findViewById(R.id.empty_page_means);
        emptyView.setBtnVisibility(View.VISIBLE);
        emptyView.setActivity(getActivity());
        emptyView.setBg(getResources().getDrawable(R.drawable.my_means_no_data_iamge));
        emptyView.setTips(getString(R.string.common_text_no_content));
        listView.setMode(PtrFrameLayout.Mode.BOTH);
        listView.setPtrLoadMoreListener(new PtrLoadMoreListener() {

            @Override
            public void onRefresh() {
                page = 1;
                loadTransfers(page, 20);
            }

            @Override
            public void onLoadMore() {
                page++;
                loadTransfers(page, 20);
            }
        });
        adapter = new MyTransferAdapter(context, transfers, R.layout.my_transfer_listitem, null);
        listView.setAdapter(adapter);
    }

    private void loadTransfers(int currentPage, int pageSize) {
        // A one-element array, because the lambda cannot assign a local variable; onFinish reads
        // it to tell whether onSuccess ran.
        final boolean[] succeeded = {false};
        new RequestBuilder<Pager>(context)
                .showLoading(false)
                .request(ApiUrls.MY_TRANSFER_LIST, currentPage, pageSize)
                .onSuccess(pager -> {
                    succeeded[0] = true;
                    List<MyTransferEntity> list = pager.getList();
                    // Page 1 replaces the list, and later pages append to it.
                    if (currentPage == 1) {
                        transfers.clear();
                    }
                    if (null != list && list.size() > 0) {
                        setListVisible(true);
                        transfers.addAll(list);
                        adapter.setData(transfers);
                    } else {
                        // An empty page is treated like a failure, so the page counter is rolled
                        // back.
                        onLoadFailed();
                    }
                })
                .onFinish(() -> {
                    // Ends the refresh or load-more spinner whether or not the request succeeded.
                    listView.refreshComplete();
                    if (!succeeded[0]) {
                        onLoadFailed();
                    }
                });
    }

    /**
     * Undoes the page increment so the next load-more asks for the same page again. It then shows
     * the list if any rows remain and the empty view otherwise.
     */
    private void onLoadFailed() {
        page--;
        adapter.setData(transfers);
        if (!transfers.isEmpty()) {
            setListVisible(true);
        } else {
            setListVisible(false);
        }
    }

    private void setListVisible(boolean b) {
        if (b) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    public void setAppBarLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    public void setInitialPage(int page) {
        this.initialPage = page;
    }
}
