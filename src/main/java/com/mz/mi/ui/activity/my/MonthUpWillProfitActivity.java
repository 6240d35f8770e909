/*
 * Shows a month-by-month trial calculation of expected rate and income. initViews sets up the list
 * and adapter first, then reads amount, serial and financingId from the intent extras and passes
 * them to loadProfit. loadProfit builds the request URL, appends the returned rows to profitList,
 * which is the same list the adapter holds, and notifies the adapter. The adapter must exist
 * before the callback runs.
 */
package com.mz.mi.ui.activity.my;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.CalcProfitEntity;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.response.CalcProfitParser;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.adapter.BaseListAdapter;
import com.mz.mi.ui.holder.ViewHolder;
import com.mz.mi.view.ptr.PtrListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 包月提升预期收益页
 */
public class MonthUpWillProfitActivity extends BaseBarActivity {

    private PtrListView profitListView;
    private BaseListAdapter adapter;
    /**
     * The adapter is built on this same list, so rows added here appear after
     * notifyDataSetChanged, with no second setItems call.
     */
    private List<CalcProfitEntity.ListBean> profitList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.act_month_up_will_profit;
    }

    @Override
    public void initViews() {

        pageName = "预期收益";
        toolBar.setTitle(pageName);
        setFinishOnBackClick(true);

        profitListView = (PtrListView) findViewById(R.id.ptr_list_view_month_up_will_profit);
        // Pull gestures are off, so the list is filled only once, by the load started in
        // initViews.
        profitListView.setMode(PtrFrameLayout.Mode.NONE);

        initAdapter();

        // The intent must carry extras. A missing key gives null, and the URL concatenation then
        // turns it into the text "null".
        Bundle extras = getIntent().getExtras();
        String amount = extras.getString("amount");
        String serial = extras.getString("serial");
        String financingId = extras.getString("financingId");
        // 加载包月提升试算收益
        loadProfit(serial, amount, financingId);
    }

    /**
     * 包月提升——试算预期收益
     */
    private void loadProfit(String serial, String amount, String financingId) {
        // serial fills the placeholder in MONTH_UP_PROFIT_URL, and the other two values are
        // appended as a query. For example, amount "1000" and financingId "12" add
        // "?amount=1000&financingId=12".
        String url = String.format(ApiUrls.MONTH_UP_PROFIT_URL, serial) + "?amount=" + amount + "&financingId=" + financingId;
        new CalcProfitParser(context, false)
                .getWithCommonParams(url)
                .setDataCallback(new DataCallback<CalcProfitEntity>() {
                    @Override
                    public void onData(CalcProfitEntity infoEntity) {
                        List<CalcProfitEntity.ListBean> list = infoEntity.getList(); //返回的收益明细结果列表
                        if (list != null) {
                            // Rows are appended without clearing, which is correct only because
                            // the load runs once per initViews.
                            profitList.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void initAdapter() {
        adapter = new BaseListAdapter<CalcProfitEntity.ListBean>(this, profitList, R.layout.item_month_up_rate) {

            @Override
            public void bindItem(ViewHolder viewHolder, CalcProfitEntity.ListBean listBean, int position) {
                LinearLayout itemLayout = (LinearLayout) viewHolder.getView(R.id.ll_month_up_rate_item);
                // Even positions (0, 2, 4 and so on) get the tinted row color and odd positions
                // get white, which stripes the table.
                if (position % 2 == 0) {
                    itemLayout.setBackgroundColor(context.getResources().getColor(R.color.tv_item_calu_bg));
                } else {
                    itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
                // A month value of 3 is shown as "第3个月".
                String month = "第" + listBean.getMonth() + "个月";
                String rateStr = listBean.getExpectRate();
                viewHolder.setText(R.id.tv_month_up_rate_month, month);
                viewHolder.setText(R.id.tv_month_up_rate_rate, rateStr);
                viewHolder.setText(R.id.tv_month_up_rate_profit, listBean.getIncome());
            }
        };
        profitListView.setAdapter(adapter);
    }

}
