/*
 * Shows a paged list of sub-products filtered by a status tab, either SOLDOUT or HONOUR, and opens
 * a detail screen when a row is tapped. The status from the launching intent picks the starting
 * tab and is formatted into the request URL by loadProducts. Pull-to-refresh, load-more and tab
 * clicks all go through loadProducts. Its callback fills the shared productList and hands it to
 * the adapter. The pageNumber field is moved forward before a request and stepped back when a page
 * comes back empty or fails, so the next load-more asks for the same page again.
 */
package com.mz.mi.ui.activity.product;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.util.ImageLoader2;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.StringUtils;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.adapter.ViewFactoryAdapter;
import com.mz.mi.view.ptr.PtrListView;
import com.mz.mi.view.ptr.LoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 类说明：子产品列表，按状态标签分页加载
 */
public class ProductSonListActivity extends BaseBarActivity implements View.OnClickListener {
    /**
     * The list plus the two tab labels and their underline views are recoloured by updateTabs to
     * show which status is selected.
     */
    @BindView(R.id.lv_product_son_list)
    PtrListView lv_product_son_list;
    @BindView(R.id.tv_soldout_tab)
    TextView tv_soldout_tab;
    @BindView(R.id.tv_honour_tab)
    TextView tv_honour_tab;
    @BindView(R.id.v_soldout_tab)
    TextView v_soldout_tab;
    @BindView(R.id.v_honour_tab)
    TextView v_honour_tab;

    /**
     * Builds each row from one product map, keyed by the JSON field names returned in the pager
     * list.
     */
    private ViewFactoryAdapter<HashMap<String,String>> adapter;
    /**
     * Backing data for the adapter; a tab switch replaces this instance, so the adapter sees the
     * new list only after the next successful load calls setItems.
     */
    private List<HashMap<String,String>> productList = new ArrayList<HashMap<String, String>>();
    /**
     * The current filter, SOLDOUT or HONOUR, used both for tab highlighting and as the value
     * formatted into the request URL.
     */
    private String status = "";
    /**
     * The last page requested; starts at 1, goes up on load-more, goes back to 1 on refresh or tab
     * change.
     */
    private int pageNumber = 1;

    @Override
    public int getLayoutId() {
        return R.layout.act_productlist_son;
    }

    @Override
    public void initViews() {
        // The status comes from the launching intent and decides which tab is highlighted and
        // which list is fetched first.
        status = getIntent().getStringExtra("status");
        pageName = "更多";
        toolBar.setTitle(pageName);
        this.setFinishOnBackClick(true);
        findViewById(R.id.rl_soldout_tab).setOnClickListener(this);
        findViewById(R.id.rl_honour_tab).setOnClickListener(this);
        // BOTH mode enables pull-down refresh and pull-up load-more, which RefreshLoadListener
        // maps to page resets and page increments.
        lv_product_son_list.setMode(in.srain.cube.views.ptr.PtrFrameLayout.Mode.BOTH);
        lv_product_son_list.setPtrLoadMoreListener(new RefreshLoadListener());
        initAdapter();
        // Tab styling must run before the first load, because updateTabs also resets productList
        // and pageNumber for a known status.
        updateTabs();
        loadProducts(pageNumber, 20);
    }

    private void initAdapter() {
        ViewFactoryAdapter.ViewFactory factory = new ViewFactoryAdapter.ViewFactory<HashMap<String, String>>() {

            @Override
            public View createView(LayoutInflater inflater, final int position, HashMap<String, String> item) {
                View view = LayoutInflater.from(ProductSonListActivity.this).inflate(R.layout.item_product_list_son, null);
                return view;
            }

            @Override
            public void bindView(View view, final int position, final HashMap<String, String> item) {
                LinearLayout item_product = (LinearLayout)view.findViewById(R.id.item_product);
                TextView item_product_title = (TextView) view.findViewById(R.id.item_product_title);
                TextView item_product_rate_tv = (TextView) view.findViewById(R.id.item_product_rate);
                TextView tv_date_desc = (TextView) view.findViewById(R.id.tv_date_desc);
                ImageView tag_icon_tv = (ImageView) view.findViewById(R.id.icon_tag);
                TextView item_product_active = (TextView) view.findViewById(R.id.item_product_active);
                TextView tv_max_profit_son = (TextView) view.findViewById(R.id.tv_max_profit_son);
                TextView tv_profit_unit_son = (TextView) view.findViewById(R.id.tv_profit_unit_son);
                item_product_title.setTextColor(ContextCompat.getColor(context, R.color.black_text));
                // On screens narrower than 500 pixels, the rate, date and unit texts are shrunk so
                // a row still fits.
                if (ScreenUtils.getScreenWidth(ProductSonListActivity.this)<500){
                    item_product_rate_tv.setTextSize(24);
                    tv_max_profit_son.setTextSize(24);
                    tv_date_desc.setTextSize(16);
                    item_product_active.setTextSize(12);
                    tv_profit_unit_son.setTextSize(12);
                }

                // Sold-out and honoured products get a light grey title; other statuses keep the
                // black set just above.
                if(item.get("status").equals("HONOUR")){
                    item_product_title.setTextColor(ContextCompat.getColor(context,R.color.gray_light));
                }else if(item.get("status").equals("SOLDOUT")){
                    item_product_title.setTextColor(ContextCompat.getColor(context,R.color.gray_light));
                }
                String tag_icon_url = item.get("tagImgUrl");
                // The tag icon is hidden first and shown only when a tagImgUrl is present, so a
                // row without a tag never shows an icon.
                tag_icon_tv.setVisibility(View.GONE);
                if(StringUtils.isNotEmpty(tag_icon_url)){
                    tag_icon_tv.setVisibility(View.VISIBLE);
                    ImageLoader2.load(tag_icon_url, tag_icon_tv, 0);
                }
                // MONTH_UP products show a rate range, for example minRate to "~" maxRate, plus a
                // lockout period whose numeric and text parts are split apart for display.
                if ("MONTH_UP".equals(item.get("structuralType"))){
                    item_product_rate_tv.setText(MoneyFormatter.formatRangeRate(item.get("minRate")));
                    item_product_active.setText(getResources().getString(R.string.percent));
                    tv_max_profit_son.setText("~" + MoneyFormatter.formatRangeRate(item.get("maxRate")));
                    tv_max_profit_son.setVisibility(View.VISIBLE);
                    tv_profit_unit_son.setVisibility(View.VISIBLE);
                    String[] lockoutPeriods = AppUtils.splitNumberAndChinese(item.get("lockoutPeriod"));
                    tv_date_desc.setText("锁定期 "+lockoutPeriods[0]+getResources().getString(R.string.blank,lockoutPeriods[1]));
                }else{
                    // An empty or missing extraTerm counts as 0, which keeps the extended-term
                    // text below from being chosen.
                    int extraTerm;
                    if(TextUtils.isEmpty(item.get("extraTerm"))){
                        extraTerm = 0;
                    }else{
                        extraTerm = Integer.parseInt(item.get("extraTerm"));
                    }
                    tv_max_profit_son.setVisibility(View.GONE);
                    tv_profit_unit_son.setVisibility(View.GONE);
                    // Date text priority: instalment products show a period count, then the
                    // redeem-after-holding text when mismatch is "1", then a term range when
                    // lendMode is "1" with extra days, else a plain term.
                    if ("AVERAGE_CAPITAL_PLUS_INTEREST".equals(item.get("structuralType"))){
                        tv_date_desc.setText("服务期 " + item.get("period") + " 期");
                    }else if ("1".equals(item.get("mismatch"))) {
                        tv_date_desc.setText("持有 "+item.get("term")+" 天后可赎回");
                    }else if ("1".equals(item.get("lendMode")) && extraTerm > 0) {
                        // The range starts at term plus extraTerm and ends at maxTerm; term 30,
                        // extraTerm 5 and maxTerm 60 give 服务期35-60天.
                        tv_date_desc.setText("服务期" + (Integer.parseInt(item.get("term")) + extraTerm) + "-" + item.get("maxTerm") + "天");
                    }else {
                        tv_date_desc.setText("服务期 "+item.get("term")+" 天");
                    }
                    String showPlusMsg = item.get("showPlusMsg");
                    item_product_active.setText(getResources().getString(R.string.percent));
                    // When showPlusMsg is "true" the base interestRate is shown and the bonus
                    // comes from plusMsg; otherwise the single finalRate is shown.
                    if ("true".equals(showPlusMsg)){
                        item_product_rate_tv.setText(MoneyFormatter.formatRate(item.get("interestRate")));
                        String plusMsg =item.get("plusMsg");
                        if (!TextUtils.isEmpty(plusMsg)){
                            // Drops the first two characters and the last one of plusMsg; a
                            // 6-character message keeps characters 2 to 4 as the bonus rate.
                            String plusRate = plusMsg.substring(2, plusMsg.length()-1);
                            item_product_active.setText(getResources().getString(R.string.plus_percent, plusRate));
                            item_product_active.setVisibility(View.VISIBLE);
                        }
                    }else{
                        item_product_rate_tv.setText(MoneyFormatter.formatRate(item.get("finalRate")));
                    }
                }
                item_product_title.setText(item.get("name"));
                item_product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ProductSonListActivity.this,ProductContentActivity.class);
                        intent.putExtra("serial",item.get("serial"));
                        startActivity(intent);
                    }
                });
                // Tapping a MONTH_UP row opens ProductMonthupActivity and any other row opens
                // ProductContentActivity; both pass the product serial.
                if("MONTH_UP".equals(item.get("structuralType"))){
                    item_product.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ProductSonListActivity.this,ProductMonthupActivity.class);
                            intent.putExtra("serial",item.get("serial"));
                            startActivity(intent);
                        }
                    });
                }else{
                    item_product.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ProductSonListActivity.this,ProductContentActivity.class);
                            intent.putExtra("serial",item.get("serial"));
                            startActivity(intent);
                        }
                    });
                }
            }
        };
        adapter = new ViewFactoryAdapter<HashMap<String,String>>(getLayoutInflater(), factory);
        lv_product_son_list.setAdapter(adapter);
        // The adapter starts with the empty list, and rows appear once loadProducts fills it.
        adapter.setItems(productList);
    }


    /**
     * Refresh restarts at page 1; load-more moves the field forward before requesting, and
     * loadProducts steps it back if that page yields nothing.
     */
    private class RefreshLoadListener implements LoadMoreListener {
        @Override
        public void onRefresh() {
            pageNumber = 1;
            loadProducts(pageNumber, 20);
        }
        @Override
        public void onLoadMore() {
            pageNumber++;
            loadProducts(pageNumber, 20);
        }
    }

    /**
     * The pageNumber parameter is the page this request was made for, while
     * ProductSonListActivity.this.pageNumber is the field, which may change before the response
     * arrives.
     */
    private void loadProducts(final int pageNumber, int pageSize) {
        // With page 2 and size 20 the query is ?pageNumber=2&pageSize=20&category=1, appended to
        // the status-specific path.
        String _url = String.format(ApiUrls.PRODUCT_LIST_BY_STATUS, status) + "?pageNumber=" + pageNumber + "&pageSize=" + pageSize+"&category=1";
        HttpClient.request(this, _url, new ResponseCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onSuccess(Object data) {
                progressDialog.dismiss();
                // Ends the pull-to-refresh or load-more animation whatever the response holds.
                lv_product_son_list.refreshComplete();
                JSONObject object = JsonUtils.parseObject((String) data);
                // A status of "0" means success; its pager object carries the page of rows under
                // list.
                if (JsonUtils.getString(object, "status").equals("0")) {
                    JSONObject pager = JsonUtils.parseObject(JsonUtils.getString(object, "pager"));
                    ArrayList<HashMap<String, String>> list = JsonUtils.parseMapList(JsonUtils.getString(pager, "list"));
                    // When the field is on page 1 (a refresh or a tab switch), old rows are
                    // dropped so the new page replaces them instead of being appended.
                    if (ProductSonListActivity.this.pageNumber == 1) clearProducts();
                    productList.addAll(list);
                    // An empty page moves the field back so the next load-more asks for that same
                    // page again.
                    if (list.size() <= 0) {
                        ProductSonListActivity.this.pageNumber--;
                    }
                    adapter.setItems(productList);
                } else {
                    // On a failure status the field is rolled back only for a later page that is
                    // still the current one; if a load-more for page 3 fails, the field returns to
                    // 2.
                    if (pageNumber > 1 && ProductSonListActivity.this.pageNumber == pageNumber) {
                        ProductSonListActivity.this.pageNumber--;
                    }
                    AppUtils.showToastText(ProductSonListActivity.this, JsonUtils.getString(object, "errorMsg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.dismiss();
                lv_product_son_list.refreshComplete();
                // Applies the same rollback rule as a failure status, then passes the network
                // error to the shared handler.
                if (pageNumber > 1 && ProductSonListActivity.this.pageNumber == pageNumber) {
                    ProductSonListActivity.this.pageNumber--;
                }
                ErrorHandler.handle(ProductSonListActivity.this, error);
            }
        });
    }

    private void clearProducts() {
        // Clears in place so the adapter, which holds this same list instance, loses its rows too.
        if (productList != null && !productList.isEmpty()) {
            productList.clear();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_honour_tab:
                // The analytics event is logged on every tap, even when the tab is already
                // selected.
                StatisticsUtils.onEvent(ProductSonListActivity.this,"yishouqing_key");
                // Reselecting the current tab does nothing; switching gives a fresh list, restyles
                // the tabs, resets paging to 1 and loads the first page.
                if(!status.equals("HONOUR")){
                    productList = new ArrayList<HashMap<String, String>>();
                    status ="HONOUR";
                    updateTabs();
                    loadProducts(pageNumber,20);
                }
                break;
            case R.id.rl_soldout_tab:
                StatisticsUtils.onEvent(ProductSonListActivity.this,"yihuankuan_key");
                if(!status.equals("SOLDOUT")){
                    productList = new ArrayList<HashMap<String, String>>();
                    status ="SOLDOUT";
                    updateTabs();
                    loadProducts(pageNumber,20);
                }
                break;
            default:
                break;
        }
    }
    /**
     * A known status clears the current list, resets paging to 1 and puts the orange highlight on
     * the chosen tab. Any other status value leaves the list, page and colours unchanged.
     */
    private void updateTabs(){
        if(status.equals("SOLDOUT")){
            productList.clear();
            pageNumber = 1;
            tv_soldout_tab.setTextColor(ContextCompat.getColor(context,R.color.tv_orange));
            tv_honour_tab.setTextColor(ContextCompat.getColor(context,R.color.gray_hint));
            v_soldout_tab.setBackgroundColor(ContextCompat.getColor(context,R.color.tv_orange));
            v_honour_tab.setBackgroundColor(ContextCompat.getColor(context,R.color.gray_hint));
        }else if(status.equals("HONOUR")){
            productList.clear();
            pageNumber = 1;
            tv_soldout_tab.setTextColor(ContextCompat.getColor(context,R.color.gray_hint));
            tv_honour_tab.setTextColor(ContextCompat.getColor(context,R.color.tv_orange));
            v_soldout_tab.setBackgroundColor(ContextCompat.getColor(context,R.color.gray_hint));
            v_honour_tab.setBackgroundColor(ContextCompat.getColor(context,R.color.tv_orange));
        }

    }

}
