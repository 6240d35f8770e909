/*
 * Interest calculator for equal-installment repayment. It sends the product serial and an amount
 * to the server and shows the returned total interest, monthly repayment and a per-period
 * schedule. bindView wires the views, creates the items list before initAdapter hands it to the
 * adapter, and triggers a first calculation from the "money" extra. Later calculations come from
 * the calculate button. Each success clears items, refills them from the response and notifies the
 * adapter, so the list object itself must not be replaced.
 */
package com.mi.mz_product.ui;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydatix.stl.util.ContextHolder;
import com.mi.mz_product.ApiConstants;
import com.mi.mz_product.R;
import com.mi.mz_product.dialog.MoneyTextWatcher;
import com.mi.mz_product.model.CalSameProfitEntity;
import com.mz.mi.config.AppConstants;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.view.adapter.CommonAdapter;
import com.mz.mi.common_base.view.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 等额计息计算器
 */
public class SameProfitCalculateActivity extends MzBarActivity {

    EditText amountInput;
    /**
     * Read-only for the user: it is disabled in bindView and filled by each response with the
     * number of schedule rows.
     */
    EditText dayInput;
    ListView listView;
    TextView profitText, backText;
    /**
     * The same instance the adapter was built with; loadCalculation changes it in place.
     */
    private List<CalSameProfitEntity.ListBean> items;
    private CommonAdapter<CalSameProfitEntity.ListBean> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.act_same_profit_calculator;
    }

    @Override
    public void bindView(View view) {
        pageName = "计算利息";
        setTitle(pageName);
        amountInput = (EditText) findViewById(R.id.same_calculator_et_money);
        dayInput = (EditText) findViewById(R.id.same_calculator_et_day);
        listView = (ListView) findViewById(R.id.same_calculator_calc_listview);
        profitText = (TextView) findViewById(R.id.same_calculator_tv_profit);
        backText = (TextView) findViewById(R.id.same_calculator_tv_back);
        dayInput.setEnabled(false);
        // Placeholder totals shown until the first response arrives. The number is wrapped in a
        // font tag to colour it.
        profitText.setText(Html.fromHtml("预期利息<font color='#FF6F0E'>0.00</font>元"));
        backText.setText(Html.fromHtml("每月回款<font color='#FF6F0E'>0.00</font>元"));
        items = new ArrayList<>();
        initAdapter();
        String painAmount = getIntent().getStringExtra("money");
        String serial = getIntent().getStringExtra("serial");
        // An amount of "0" is sent without filling the input, so the field stays empty. Any other
        // value is shown in the field and sent unchanged.
        if (!"0".equals(painAmount)) {
            amountInput.setText(painAmount);
            loadCalculation(serial, painAmount);
        } else {
            loadCalculation(serial, "0");
        }
        findViewById(R.id.same_calculator_btn_calc).setOnClickListener(this);
        findViewById(R.id.how_to_enhance_profit).setOnClickListener(this);
        // Added after the initial setText, so the watcher does not see the starting value.
        MoneyTextWatcher watcher = new MoneyTextWatcher(amountInput);
        amountInput.addTextChangedListener(watcher);
    }

    /**
     * 加载计算数据
     */
    private void loadCalculation(String serial, String money) {
        new RequestBuilder<CalSameProfitEntity>(context)
                .showLoading(false).request(ApiConstants.SAME_PROFIT_CALCULATE, serial, money)
                .onSuccess(info -> {
                    // A null response leaves the previous figures and schedule untouched.
                    if (info == null) return;
                    if (null != items && items.size() > 0) {
                        items.clear();
                    }
                    String htmlProfit = "预期利息<font color='#FF6F0E'>" + info.getTotalInterest() + "</font>元";
                    profitText.setText(Html.fromHtml(htmlProfit));
                    String backMoney = "每月回款<font color='#FF6F0E'>" + info.getPerMonthPrincipalInterest() + "</font>元";
                    backText.setText(Html.fromHtml(backMoney));
                    List<CalSameProfitEntity.ListBean> list = info.getList();
                    // The period count is the schedule length; for example, 12 rows give "12".
                    dayInput.setText(list.size() + "");
                    items.addAll(list);
                    listView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                });
    }

    private void initAdapter() {
        adapter = new CommonAdapter<CalSameProfitEntity.ListBean>(this, items, R.layout.listitem_cal_same_profit) {
            @Override
            public void convert(ViewHolder holder, CalSameProfitEntity.ListBean item, int postion) {
                LinearLayout lls = (LinearLayout) holder.getView(R.id.root_item_same_cal);
                // Zebra striping: positions 0, 2, 4 get gray4 and positions 1, 3, 5 get white.
                if (postion % 2 == 0) {
                    lls.setBackgroundColor(ContextHolder.getColor(R.color.gray4));
                } else {
                    lls.setBackgroundColor(ContextHolder.getColor(R.color.white));
                }
                holder.setTextColorRes(R.id.tv_item_same_cal_term, R.color.black3);
                holder.setText(R.id.tv_item_same_cal_term, item.getPeriod());
                holder.setTextColorRes(R.id.tv_item_same_cal_amount, R.color.black3);
                holder.setText(R.id.tv_item_same_cal_amount, item.getBeginPrincipal());
                holder.setTextColorRes(R.id.tv_item_month_amount, R.color.black3);
                holder.setText(R.id.tv_item_month_amount, item.getPerMonthPrincipal());
                holder.setTextColorRes(R.id.tv_item_same_cal_profit, R.color.black3);
                holder.setText(R.id.tv_item_same_cal_profit, item.getPerMonthInterest());
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Clicks that come too quickly after a previous one are dropped.
        if (AppInfoUtils.isFastClick()) {
            return;
        }
        // The serial is read from the intent on each click and sent with every calculation.
        String serial = getIntent().getStringExtra("serial");
        int id = v.getId();
        if (R.id.same_calculator_btn_calc == id) {
            //计算利息
            String painAmount = amountInput.getText().toString();
            // An empty field is sent as "0", the same value used when no amount was passed in.
            if (TextUtils.isEmpty(painAmount)) {
                painAmount = "0";
            }
            loadCalculation(serial, painAmount);
        } else if (R.id.how_to_enhance_profit == id) {
            // Opens, through the navigator, the web page whose address comes from
            // ENHANCE_PROFIT_URL and the serial.
            Navigator.getInstance().openWeb(context, WebHelper.getBundle(AppConstants.ENHANCE_PROFIT_URL.format(serial)));
        }
    }
}
