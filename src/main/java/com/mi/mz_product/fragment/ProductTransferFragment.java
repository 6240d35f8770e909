/*
 * Lists transfer market entries in a paged pull-to-refresh list with three sort columns. A click
 * on a column goes through updateSortState, which sets sortType and sortOrder and restyles every
 * column. loadData(true) then refetches page 1 with those values. loadData builds each request
 * from the shared sortType, sortOrder and pageNumber fields, and either replaces or extends
 * transferList, which the adapter displays. The public static hasPendingRefresh flag lets other
 * code ask for a page-1 reload on the next resume.
 */
package com.mi.mz_product.fragment;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mi.mz_product.ApiConstants;
import com.mi.mz_product.R;
import com.mi.mz_product.adapter.TransferListAdapter;
import com.mi.mz_product.model.TranMarketEntity;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzFragment;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.model.Pager;
import com.mz.mi.common_base.view.ptr.PtrListView;
import com.mz.mi.common_base.view.ptr.PtrLoadMoreListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductTransferFragment extends MzFragment implements View.OnClickListener {

    /**
     * Cleared in initView, which already loads page 1, and consumed in onResume.
     */
    public static boolean hasPendingRefresh;

    PtrListView listView;
    View emptyView;

    private TextView[] sortTexts = new TextView[3];
    private ImageView[] sortIcons = new ImageView[3];
    private TransferListAdapter transferAdapter;
    /**
     * Request values used until a column is clicked; per the parameter comment in loadData,
     * sortOrder "2" means descending.
     */
    private String sortType = "1";
    private String sortOrder = "2";
    /**
     * One map per column, in column order. "id" holds the layout id as text and "status" holds the
     * sort state: "0" unsorted, "1" ascending, "2" descending, matching the icons set in
     * updateSortState.
     */
    private List<HashMap<String, String>> sortStates = new ArrayList<>();
    private List<TranMarketEntity> transferList = new ArrayList<>();
    /**
     * The last page loaded successfully. A refresh requests this value and a load-more requests
     * the next one.
     */
    private int pageNumber = 1;

    @Override
    public int getLayoutId() {
        return R.layout.product_frag_product_transfer;
    }

    @Override
    public void initView(View v) {
        hasPendingRefresh = false;
        listView = v.findViewById(R.id.lv_product_list);
        emptyView = v.findViewById(R.id.product_activity_id_bg);

        initSortViews(v);

        // BOTH enables pull-down refresh as well as pull-up load-more.
        listView.setMode(PtrFrameLayout.Mode.BOTH);
        listView.setPtrLoadMoreListener(new PtrLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging at page 1 before loading.
                pageNumber = 1;
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        transferAdapter = new TransferListAdapter(getActivity(), transferList);
        listView.setAdapter(transferAdapter);
        // Loads page 1 with the default sort once the adapter is attached.
        loadData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasPendingRefresh) {
            hasPendingRefresh = false;
            pageNumber = 1;
            loadData(true);
        }
    }

    private void initSortViews(View v) {
        LinearLayout[] layouts = new LinearLayout[3];
        int[] ids = new int[]{R.id.transfer_sort_type1, R.id.transfer_sort_type2, R.id.transfer_sort_type3};
        int[] textIds = new int[]{R.id.transfer_sort_text1, R.id.transfer_sort_text2, R.id.transfer_sort_text3};
        int[] iconIds = new int[]{R.id.transfer_sort_iamge1, R.id.transfer_sort_iamge2, R.id.transfer_sort_iamge3};
        for (int i = 0; i < ids.length; i++) {
            layouts[i] = v.findViewById(ids[i]);
            layouts[i].setOnClickListener(this);
            sortTexts[i] = v.findViewById(textIds[i]);
            if (i == 0) {
                // Only the first column takes its label from ConfigUtils; the others keep the text
                // from the layout.
                sortTexts[i].setText(ConfigUtils.getRateLabel());
            }
            sortIcons[i] = v.findViewById(iconIds[i]);
            HashMap<String, String> hashMap = new HashMap<>();
            // The id is stored as a string, so updateSortState can match it against the clicked
            // view's id converted the same way.
            hashMap.put("id", ids[i] + "");
            hashMap.put("status", "0");
            sortStates.add(hashMap);
        }
    }

    /**
     * 更新转让列表
     */
    private void loadData(final boolean isRefresh) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", sortType);//2:剩余天数 3:利率 4:金额
        params.put("sequence", sortOrder);//1:升序 2:降序
        // Example: with pageNumber 3, a refresh requests page 3 and a load-more requests page 4.
        // pageNumber itself only changes after a successful response.
        params.put("pageNumber", (isRefresh ? pageNumber : pageNumber + 1) + "");
        params.put("pageSize", "20");
        new RequestBuilder<Pager<TranMarketEntity>>(this.context)
                .showLoading(false)
                .request(ApiConstants.transferListUrl, params)
                .onSuccess(pager -> {
                    if (!isRefresh) {
                        // A load-more that returns items advances pageNumber. One that returns
                        // nothing is undone below, so 3 goes to 4 and back to 3, and the same page
                        // is requested next time.
                        pageNumber++;
                    }
                    if (isRefresh) {
                        // The list is cleared only after a successful response, so a failed
                        // refresh leaves the old rows in place.
                        transferList.clear();
                    }
                    List<TranMarketEntity> pagerList = pager.getList();
                    if (pagerList != null && pagerList.size() > 0) {
                        transferList.addAll(pagerList);
                    } else {
                        pageNumber--;
                    }
                    transferAdapter.setData(transferList);
                    if (isRefresh) {
                        // After a refresh the list scrolls back to the top.
                        listView.setSelection(0);
                    }
                    updateEmptyState();
                })
                .onFinish(() -> {
                    // Runs on both success and failure, so the pull indicators always stop and the
                    // empty view matches the list.
                    listView.refreshComplete();
                    updateEmptyState();
                });
    }

    private void updateEmptyState() {
        if (transferList == null || transferList.isEmpty()) {
            setEmptyVisible(true);
        } else {
            setEmptyVisible(false);
        }
    }

    private void setEmptyVisible(boolean empty) {
        if (empty) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.transfer_sort_type1) {
            EventTracker.onEvent(getActivity(), "pageloss_click_licaimarket_yearrate_key56");
        } else if (v.getId() == R.id.transfer_sort_type2) {
            EventTracker.onEvent(getActivity(), "pageloss_click_licaimarket_surplusdays_key57");
        } else if (v.getId() == R.id.transfer_sort_type3) {
            EventTracker.onEvent(getActivity(), "pageloss_click_licaimarket_zrmoney_key58");
        }
        // Any sort click restarts paging from page 1 after the new sort state is set.
        pageNumber = 1;
        updateSortState(v.getId() + "");
        loadData(true);
    }

    /**
     * 根据点击的排序项更新排序参数和图标
     */
    private void updateSortState(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }

        for (int i = 0; i < sortStates.size(); i++) {
            HashMap<String, String> hashMap = sortStates.get(i);
            if (id.equals(hashMap.get("id"))) {
                // Column index maps to the request type: column 0 sends "3", column 1 sends "2"
                // and column 2 sends "4". The comment in loadData names these rate, remaining days
                // and amount.
                switch (i) {
                    case 0:
                        sortType = "3";
                        break;
                    case 1:
                        sortType = "2";
                        break;
                    case 2:
                        sortType = "4";
                        break;
                }
                // On repeated clicks, an ascending column turns descending, and the first column
                // goes from unsorted straight to descending. Any other case becomes ascending. So
                // column 0 cycles 0, 2, 1, 2, and the other columns cycle 0, 1, 2, 1.
                if ("1".equals(hashMap.get("status"))) {
                    sortOrder = "2";
                    hashMap.put("status", "2");
                } else if (id.equals(R.id.transfer_sort_type1 + "") && "0".equals(hashMap.get("status"))) {
                    //预计年收益率第一次点击的时候，默认就是是降序，所有第一次点击改成降序，第二点击再变为升序
                    sortOrder = "2";
                    hashMap.put("status", "2");
                } else {
                    sortOrder = "1";
                    hashMap.put("status", "1");
                }
            } else {
                // Every column other than the clicked one is reset to unsorted, so at most one
                // column is highlighted.
                hashMap.put("status", "0");
            }

            //字体颜色
            if ("0".equals(hashMap.get("status"))) {
                sortTexts[i].setTextColor(ContextCompat.getColor(context, R.color.black1));
                sortIcons[i].setBackgroundResource(R.drawable.transfer_sort_default);
            } else if ("1".equals(hashMap.get("status"))) {
                sortTexts[i].setTextColor(ContextCompat.getColor(context, R.color.orange2));
                sortIcons[i].setBackgroundResource(R.drawable.transfer_sort_up);
            } else if ("2".equals(hashMap.get("status"))) {
                sortTexts[i].setTextColor(ContextCompat.getColor(context, R.color.orange2));
                sortIcons[i].setBackgroundResource(R.drawable.transfer_sort_down);
            }

        }
    }

    /**
     * Rebinds the current rows without making a request. transferAdapter is null until initView
     * has run, and in that case the call is skipped.
     */
    public void refreshAdapter() {
        if (transferAdapter != null) {
            transferAdapter.setData(transferList);
        }
    }
}
