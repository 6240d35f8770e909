/*
 * Shows a paged, pull-to-refresh list of products fetched for a red pocket record and a cycle,
 * with a tip header and an empty-page view. initViews reads the cycle and type extras, sets up the
 * adapter and header, and loads page 1. Refresh and load-more change page and call loadProducts,
 * which also sends the bonusRecordId extra with a page size of 15. Page 1 replaces the list and
 * later pages append. The list and empty view swap according to whether any product is held. The
 * static needRefresh flag makes the screen finish when it is restarted.
 */
package com.mz.mi.ui.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.RedPocketBuy;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.adapter.RedPocketProductAdapter;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.view.ptr.LoadMoreListener;
import com.mz.mi.view.ptr.PtrListView;
import com.mz.mi.view.ui.EmptyPageView;

import java.util.ArrayList;
import java.util.List;

public class RedPocketProductActivity extends BaseBarActivity {

    private PtrListView listView;
    private EmptyPageView emptyView;
    private List<RedPocketBuy.PagerBean.RedPocketProduct> products = new ArrayList<>();
    private RedPocketProductAdapter adapter;
    private int page = 1;
    private int pageSize = 15;
    /**
     * Comes from the starting intent. It is formatted into RED_POCKET_PRODUCTS_URL and also sent
     * as the cycle query parameter.
     */
    private String cycle;
    public static boolean needRefresh = false;
    /**
     * Inserted into the header tip. When empty or absent, the header keeps the text the inflated
     * layout gives it.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_red_pocket_product;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When another screen has set the flag, returning here closes this one and clears the
        // flag, so it applies once.
        if (needRefresh) {
            finish();
            needRefresh = false;
        }
    }

    @Override
    public void initViews() {
        pageName = "\u4f18\u60e0\u4e70\u7406\u8d22";
        toolBar.setTitle(pageName);
        setFinishOnBackClick(true);


        //cycle用来控制哪个列表
        cycle = getIntent().getExtras().getString("cycle");
        type = getIntent().getExtras().getString("type");
        emptyView = (EmptyPageView) findViewById(R.id.empty_page_red_pocket_product);
        emptyView.setTips("\u6682\u65e0\u4ea7\u54c1");
        listView = (PtrListView) findViewById(R.id.ptr_list_view_red_pocket_buy);
        adapter = new RedPocketProductAdapter(context, products);
        // addTipHeader reads type, so type must be set before this call.
        addTipHeader();
        listView.setAdapter(adapter);
        listView.setPtrLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadProducts(page, pageSize, cycle);
            }

            @Override
            public void onLoadMore() {
                page++;
                loadProducts(page, pageSize, cycle);
            }
        });
        loadProducts(1, pageSize, cycle);
    }

    /**
     * 加载对应期限的产品列表
     */
    private void loadProducts(int page, int pageSize, String cycle) {
        // Read from the intent on every call, so every page request carries the same record id.
        String bonusRecordId = getIntent().getExtras().getString("bonusRecordId");

        String allProductsUrl = String.format(ApiUrls.RED_POCKET_PRODUCTS_URL, cycle);

        // Example: page 2 with cycle X requests the formatted URL plus
        // ?pageNumber=2&bonusRecordId=...&pageSize=15&cycle=X.
        String url = allProductsUrl + "?pageNumber=" + page + "&bonusRecordId=" + bonusRecordId + "&pageSize=" + pageSize + "&cycle=" + cycle;
        // Captures the page this request asked for, because the field can change before the reply
        // arrives; onError compares the two.
        final int requestedPage = page;
        HttpClient.request(context, url, new ResponseCallback() {
            @Override
            public void onStart() {
                progressDialog.showLoading();
            }

            @Override
            public void onSuccess(Object obj) {
                progressDialog.hideLoading();
                listView.refreshComplete();
                RedPocketBuy redPocketBuy = JsonUtils.fromJson(obj.toString(), RedPocketBuy.class);
                if (redPocketBuy != null && redPocketBuy.getPager() != null) {

                    List<RedPocketBuy.PagerBean.RedPocketProduct> list = redPocketBuy.getPager().getList();
                    if (list != null && list.size() > 0) {
                        // Clearing depends on the field, and only a non-empty reply clears or
                        // appends. An empty or unparsable reply leaves the list as it was.
                        if (RedPocketProductActivity.this.page == 1) {
                            RedPocketProductActivity.this.products.clear();
                        }
                        RedPocketProductActivity.this.products.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Decided by the accumulated list, so an empty later page keeps earlier rows
                // visible. The empty view shows only while no product has been added.
                if (RedPocketProductActivity.this.products != null && RedPocketProductActivity.this.products.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.hideLoading();
                listView.refreshComplete();
                // Rolls back only the page that failed, and only if nothing has changed page
                // since. Example: load-more moves page to 3 and fails, so page returns to 2; if a
                // refresh already reset it to 1, it stays 1.
                if (requestedPage > 1 && RedPocketProductActivity.this.page == requestedPage) {
                    RedPocketProductActivity.this.page--;
                }
            }
        });
    }


    /**
     * 使用提示
     */
    private void addTipHeader() {
        TextView view = (TextView) View.inflate(context, R.layout.view_red_pocket_tip_text, null);
        // Padding is converted from dp, 10 on top and 5 below; setTextSize(14) is interpreted as
        // sp.
        view.setPadding(0, ScreenUtils.dp2px(context, 10), 0, ScreenUtils.dp2px(context, 5));
        view.setTextSize(14);
        view.setTextColor(getResources().getColor(R.color.black_text));
        if(!TextUtils.isEmpty(type)){
            view.setText("\u5df2\u7b5b\u9009\u51fa\u53ef\u4f7f\u7528" + type + "\u7684\u4ea7\u54c1");
        }

        listView.addHeader(view);
    }

}
