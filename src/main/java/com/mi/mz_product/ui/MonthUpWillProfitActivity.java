/*
 * Shows a month-by-month table of expected rate and interest for an amount, fetched once from
 * WILL_PROFIT when the page opens. bindView turns off pull-to-refresh and builds the adapter over
 * profitItems. It then reads the serial, amount and financingId extras and passes them to
 * loadWillProfit. The response rows are appended to the same list the adapter holds, and the
 * adapter is told to redraw.
 */
package com.mi.mz_product.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cydatix.stl.util.ContextHolder;
import com.mi.mz_product.ApiConstants;
import com.mi.mz_product.R;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.model.CalcProfitEntity;
import com.mz.mi.common_base.view.adapter.CommonAdapter;
import com.mz.mi.common_base.view.adapter.ViewHolder;
import com.mz.mi.common_base.view.ptr.PtrListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 逐月预期利息列表
 */
@Route(path = "/product/will/profit")
public class MonthUpWillProfitActivity extends MzBarActivity {

    private PtrListView listView;
    private CommonAdapter adapter;
    /**
     * Shared by the adapter and the request callback. It is created here so initAdapter can wrap
     * it before any data exists.
     */
    private List<CalcProfitEntity.ListBean> profitItems = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.product_act_month_up_will_profit;
    }

    @Override
    public void bindView(View view) {
        pageName = "预期利息";
        setTitle(pageName);
        listView = (PtrListView) findViewById(R.id.ptr_list_view_month_up_will_profit);
        // Mode NONE turns off pulling, since the list is loaded only once in bindView.
        listView.setMode(PtrFrameLayout.Mode.NONE);
        TextView ratetv = (TextView) findViewById(R.id.tv_product_rate);
        ratetv.setText("当前"+ ConfigUtils.getRateLabel());
        // The adapter must exist before loadWillProfit runs, because the success callback calls
        // notifyDataSetChanged on it.
        initAdapter();
        String amount = getIntent().getStringExtra("amount");
        // Read from the financingId extra and sent as the third request argument, after serial and
        // amount.
        String financialId = getIntent().getStringExtra("financingId");
        String serial = getIntent().getStringExtra("serial");
        loadWillProfit(serial, amount, financialId);
    }

    /**
     * 请求逐月预期利息
     */
    private void loadWillProfit(String serial, String amount, String financialId) {
        new RequestBuilder<CalcProfitEntity>(context)
                .showLoading(false)
                .request(ApiConstants.WILL_PROFIT, serial, amount, financialId)
                .onSuccess(entity -> {
                    // A null response or a null list leaves the table empty. Rows are appended
                    // without clearing, which fits the single load per page.
                    if (entity == null) {
                        return;
                    }
                    if (entity.getList() != null) {
                        profitItems.addAll(entity.getList());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void initAdapter() {
        adapter = new CommonAdapter<CalcProfitEntity.ListBean>(this, profitItems, R.layout.item_month_up_rate) {
            @Override
            public void convert(ViewHolder helper, CalcProfitEntity.ListBean item, int position) {
                LinearLayout background = (LinearLayout) helper.getView(R.id.ll_month_up_rate_item);

                // Alternating row shading: even positions (0, 2, 4…) get gray4 and odd ones white,
                // so the first row is gray.
                if (position % 2 == 0) {
                    background.setBackgroundColor(ContextHolder.getColor(R.color.gray4));
                } else {
                    background.setBackgroundColor(ContextHolder.getColor(R.color.white));
                }
                // The item's month number is wrapped in a label, e.g. month 3 becomes 第3个月. Rate
                // and income strings are shown as received.
                String month = "第" + item.getMonth() + "个月";
                String rate = item.getExpectRate();
                helper.setText(R.id.tv_month_up_rate_month, month);
                helper.setText(R.id.tv_month_up_rate_rate, rate);
                helper.setText(R.id.tv_month_up_rate_profit, item.getIncome());
            }
        };
        listView.setAdapter(adapter);
    }
}
