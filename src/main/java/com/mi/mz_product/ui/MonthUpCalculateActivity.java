/*
 * Lets the user enter an amount and asks the server for the expected interest on the product named
 * by the serial extra. The highest expected total appears in a highlighted label and the
 * per-period rows in a list. bindView reads the serial and money extras, puts money in the field
 * unless it is "0", and sends one request at once. Each press of the calculate button copies the
 * field into money and sends the request again. The profitItems list is shared by the adapter and
 * handle, which refills it.
 */
package com.mi.mz_product.ui;

import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mi.mz_product.ApiConstants;
import com.mi.mz_product.R;
import com.mi.mz_product.adapter.ProfitAdapter;
import com.mi.mz_product.dialog.MoneyTextWatcher;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.model.CalcProfitEntity;

import java.util.ArrayList;
import java.util.List;

public class MonthUpCalculateActivity extends MzBarActivity {

    public EditText amountInput;
    public ListView calcListView;
    public TextView profitText;

    /**
     * Backing list handed to ProfitAdapter. handle clears and refills this same list instead of
     * replacing it, so the adapter keeps the list it was built with.
     */
    private List<CalcProfitEntity.ListBean> profitItems;
    private ProfitAdapter adapter;

    /**
     * serial identifies the product in every request. money is the amount sent: it comes from the
     * intent first, later from the input field, and is "0" when the field is empty.
     */
    private String serial;
    private String money;

    @Override
    public int getLayoutId() {
        return R.layout.act_month_up_calculate;
    }

    @Override
    public void bindView(View view) {
        pageName = "计算利息";
        amountInput = (EditText) findViewById(R.id.et_month_up_calc);
        calcListView = (ListView) findViewById(R.id.month_up_calc_listview);
        profitText = (TextView) findViewById(R.id.month_up_calc_profit);
        TextView calcRate = (TextView) findViewById(R.id.tv_item_calu_rate);
        calcRate.setText("当前"+ConfigUtils.getRateLabel());
        setTitle(pageName);

        serial = getIntent().getStringExtra("serial");
        money = getIntent().getStringExtra("money");

        MoneyTextWatcher moneyTextWatcher = new MoneyTextWatcher(amountInput);
        amountInput.addTextChangedListener(moneyTextWatcher);

        // Placeholder total of 0.00 until the first response arrives. handle rebuilds the same
        // HTML shape with the real figure.
        profitText.setText(Html.fromHtml("持有最高预期利息<font color='#FF6F0E'>0.00</font>元"));
        profitItems = new ArrayList<>();
        adapter = new ProfitAdapter(context, profitItems, R.layout.listitem_cal_profit);
        calcListView.setAdapter(adapter);

        // Only a money other than "0" is put into the field. The first request still sends money
        // exactly as received.
        if (!"0".equals(money)) {
            amountInput.setText(money);
        }
        findViewById(R.id.month_up_calc_profit_ll).setOnClickListener(this);
        findViewById(R.id.btn_calculator).setOnClickListener(this);
        // The first request uses the intent's money, not the field text, so figures show before
        // any click.
        calcProfit();
    }

    @Override
    public void onClick(View v) {
        if (AppInfoUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.btn_calculator) {
            // An empty field is sent as "0" rather than as an empty string; otherwise the text is
            // sent as typed.
            if (TextUtils.isEmpty(amountInput.getText())) {
                money = "0";
            } else {
                money = amountInput.getText().toString();
            }
            calcProfit();
        }
    }

    /**
     * Sends serial and money to CALC_PROFIT without a loading indicator and passes the result to
     * handle.
     */
    private void calcProfit() {
        new RequestBuilder<CalcProfitEntity>(context)
                .showLoading(false)
                .request(ApiConstants.CALC_PROFIT, serial, money)
                .onSuccess(this::handle);
    }

    /**
     * A null result leaves the old figures in place. Otherwise the total label and the rows are
     * replaced. A response with no list leaves the list empty but still visible.
     */
    private void handle(@Nullable CalcProfitEntity entity) {
        if (entity == null) {
            return;
        }
        if (profitItems != null && profitItems.size() > 0) {
            profitItems.clear();
        }
        String bestProfit = "持有最高预期利息<font color='#FF6F0E'>" + entity.getTotalExpectIncome() + "</font>元";
        profitText.setText(Html.fromHtml(bestProfit));
        if (entity.getList() != null) {
            profitItems.addAll(entity.getList());
        }
        calcListView.setVisibility(View.VISIBLE);
        adapter.setData(profitItems);
    }
}
