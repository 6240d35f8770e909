/*
 * Lists the investment records of one product, identified by the serial passed in the intent
 * extras, with pull-to-refresh and load-more paging. loadRecords requests a page, appends
 * non-empty results to the shared records list, and replaces that list when the field is back on
 * page 1. An empty page steps the page counter back and, if no records exist at all, swaps the
 * list and header for a placeholder layout. The totalCount from each response is sent back with
 * the next request.
 */
package com.mz.mi.ui.activity.product;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.DateUtil;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.adapter.ViewFactoryAdapter;
import com.mz.mi.view.ptr.PtrListView;
import com.mz.mi.view.ptr.LoadMoreListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 类说明：投资记录Activity
 */
public class ProductStreamActivity extends BaseBarActivity {

    @BindView(R.id.prod_stream_id_list)
    PtrListView mListView;

    @BindView(R.id.prod_stream_id_layout)
    LinearLayout mLayout;

    @BindView(R.id.prod_stream_id_header)
    LinearLayout mHeadLayout;

    /**
     * 适配器
     */
    private ViewFactoryAdapter adapter;

    /**
     * Rows backing the adapter; cleared in place on a page-1 result and appended to for later
     * pages.
     */
    private List<HashMap<String, String>> records = new ArrayList<>();

    /**
     * The last page requested; onLoadMore moves it forward before the request and onNoMoreData
     * moves it back.
     */
    private int pageNumber = 1;


    private String serial = "";


    /**
     * Taken from the previous response's pager and sent back in the next request's query; 0 before
     * any response.
     */
    private int totalCount = 0;


    @Override
    public int getLayoutId() {
        return R.layout.act_product_stream;
    }

    @Override
    public void initViews() {
        pageName="投资记录";
        toolBar.setTitle(pageName);
        this.setFinishOnBackClick(true);

        // The serial picks whose records are fetched; it is formatted into the request URL.
        serial = getIntent().getExtras().getString("serial");

        initAdapter();

        mListView.setMode(PtrFrameLayout.Mode.BOTH);
        mListView.setAdapter(adapter);
        mListView.setPtrLoadMoreListener(new RefreshLoadListener());
        loadRecords(pageNumber);

    }


    private class RefreshLoadListener implements LoadMoreListener {
        @Override
        public void onRefresh() {
            pageNumber = 1;
            loadRecords(pageNumber);
        }

        @Override
        public void onLoadMore() {
            pageNumber++;
            loadRecords(pageNumber);
        }
    }

    private void loadRecords(final int pageNumber) {
        // With serial formatted into the path, page 2 and a stored total of 45 produce
        // ?pageNumber=2&pageSize=20&totalCount=45.
        String url = String.format(ApiUrls.PRODUCT_INVEST_RECORDS, serial) + "?pageNumber=" + pageNumber+"&pageSize=20&totalCount="+totalCount;
        HttpClient.request(this, url, new ResponseCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onSuccess(Object data) {
                progressDialog.dismiss();
                mListView.refreshComplete();
                JSONObject object = JsonUtils.parseObject((String)data);
                if (JsonUtils.getString(object, "status").equals("0")) {
                    //取得Pager
                    JSONObject pagerObj= JsonUtils.parseObject(JsonUtils.getString(object,"pager"));
                    JSONArray array = JsonUtils.getJsonArray(pagerObj, "list");
                    // Stored before the list is checked, so even an empty page updates the total
                    // sent next time.
                    totalCount = JsonUtils.getInt(pagerObj,"totalCount");

                    if(array != null && array.length() > 0){
                        setListVisible(true);

                        // Checks the field, not the parameter, so a refresh replaces the old rows
                        // instead of adding to them.
                        if (ProductStreamActivity.this.pageNumber == 1 && records != null && !records.isEmpty()) {
                            records.clear();
                        }

                        records.addAll(JsonUtils.toMapList(array));
                    } else {
                        // No rows on this page: the page count steps back and the empty
                        // placeholder shows if nothing has loaded yet.
                        onNoMoreData();
                    }

                    adapter.setItems(records);

                } else {
                    // A non-zero status shows the server's errorMsg and leaves the list and page
                    // counter as they were.
                    AppUtils.showToastText(ProductStreamActivity.this, JsonUtils.getString(object, "errorMsg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.dismiss();
                mListView.refreshComplete();
                ErrorHandler.handle(ProductStreamActivity.this, error);
            }
        });
    }

    private void onNoMoreData(){
        // Stepping back lets the next load-more request the same page again.
        pageNumber --;
        refreshList(records);
    }

    private boolean refreshList(List<HashMap<String, String>> records){

        adapter.setItems(records);

        // Returns true and shows the list when any record exists; otherwise shows the placeholder
        // and returns false.
        if(!records.isEmpty()){
            setListVisible(true);
        } else {
            setListVisible(false);
            return false;
        }

        return true;
    }

    /**
     * The list and its header are shown or hidden together, always opposite the placeholder
     * layout.
     */
    private void setListVisible(boolean isVisible){
        if(isVisible){
            mListView.setVisibility(View.VISIBLE);
            mHeadLayout.setVisibility(View.VISIBLE);
            mLayout.setVisibility(View.GONE);
        }else{
            mListView.setVisibility(View.GONE);
            mHeadLayout.setVisibility(View.GONE);
            mLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initAdapter()
    {

        ViewFactoryAdapter.ViewFactory factory = new ViewFactoryAdapter.ViewFactory<HashMap<String, String>>()
        {

            @Override
            public View createView(LayoutInflater inflater, int position, HashMap<String, String> map)
            {
                View view = LayoutInflater.from(ProductStreamActivity.this).inflate(R.layout.product_stream_listitem, null);
                return view;
            }

            @Override
            public void bindView(View view, final int position, HashMap<String, String> map)
            {
                TextView amount = (TextView) view.findViewById(R.id.prod_stream_item_id_amount);
                TextView phone = (TextView) view.findViewById(R.id.prod_stream_item_id_phone);
                TextView time = (TextView) view.findViewById(R.id.prod_stream_item_id_time);
                ImageView red = (ImageView) view.findViewById(R.id.prod_stream_item_id_red);
                ImageView red01 = (ImageView) view.findViewById(R.id.prod_stream_item_id_red01);

                // Reset to the default badge on every bind, so a view reused from a special row
                // does not keep its special icon.
                red.setVisibility(View.GONE);
                red01.setVisibility(View.VISIBLE);

                // A single value of "1" or "2" swaps the default badge for one of two special
                // drawables; any other value keeps the default.
                if ("1".equals(map.get("single"))) {
                    red.setVisibility(View.VISIBLE);
                    red.setBackgroundResource(R.drawable.produ_stream_last_red);
                    red01.setVisibility(View.GONE);
                }else if ("2".equals(map.get("single"))) {
                    red.setVisibility(View.VISIBLE);
                    red.setBackgroundResource(R.drawable.produ_stream_last_lucky);
                    red01.setVisibility(View.GONE);
                }

                amount.setText(MoneyFormatter.format(map.get("amount"),true));
                // The date and the time go on two lines in the same view.
                time.setText(DateUtil.formatTimestamp(map.get("createDate"), "yyyy-MM-dd\nHH:mm:ss"));
                phone.setText(map.get("protectedMobile"));
            }
        };
        adapter = new ViewFactoryAdapter<HashMap<String, String>>(getLayoutInflater(), factory);
        mListView.setAdapter(adapter);
        adapter.setItems(records);
    }


}
