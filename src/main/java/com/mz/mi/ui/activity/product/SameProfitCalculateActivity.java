/*
 * Screen that shows the expected return of a product for a chosen amount. It reads the product
 * serial and the loan period from the launching Intent and shows the period read-only. As soon as
 * the views exist it requests a calculation for 10000, and the calculate button repeats the
 * request with the typed amount. onDataLoaded takes the result, writes total interest and monthly
 * repayment into two HTML labels with the figure in orange, and refills in place the list that the
 * adapter from initAdapter reads, then notifies that adapter.
 */
package com.mz.mi.ui.activity.product;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.presenter.SameProfitPresenter;
import com.mz.mi.data.entity.BaseModel;
import com.mz.mi.data.entity.CalSameProfitEntity;
import com.mz.mi.ui.activity.base.NewBaseBarActivity;
import com.mz.mi.ui.adapter.BaseListAdapter;
import com.mz.mi.ui.listener.DebouncedClickListener;
import com.mz.mi.ui.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SameProfitCalculateActivity extends NewBaseBarActivity {

    private EditText etMoney;
    private List<CalSameProfitEntity.CalculateEntity.ListBean> data;
    private ListView listView;
    private TextView profitText;
    private TextView monthlyText;
    private SameProfitPresenter presenter;
    private BaseListAdapter<CalSameProfitEntity.CalculateEntity.ListBean> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.act_same_profit_calculator;
    }

    @Override
    public void initView() {
        setBackVisible(true);
        titleText = "计算收益";
        titleView.setText(titleText);
        etMoney = (EditText) findView(R.id.same_calculator_et_money);
        EditText etDay = (EditText) findView(R.id.same_calculator_et_day);
        profitText = (TextView) findView(R.id.same_calculator_tv_profit);
        monthlyText = (TextView) findView(R.id.same_calculator_tv_back);
        listView = (ListView) findView(R.id.same_calculator_calc_listview);

        etDay.setText(getIntent().getStringExtra("period"));
        // The period comes only from the Intent and cannot be edited; calculate is given only the
        // serial and the amount, never this value.
        etDay.setEnabled(false);

        // Both labels read 0.00 until onDataLoaded replaces them with the first result.
        profitText.setText(Html.fromHtml("预期收益<font color='#FF6F0E'>0.00</font>元"));
        monthlyText.setText(Html.fromHtml("每月回款<font color='#FF6F0E'>0.00</font>元"));

        // The list has to exist before initAdapter, because the adapter is built over this same
        // instance and every later result refills it rather than replacing it.
        data = new ArrayList<>();
        initAdapter();

        presenter = new SameProfitPresenter(activity, dataCallback);

        // 默认按10000元计算
        String serial = getIntent().getStringExtra("serial");
        // The first request uses 10000 without reading the amount field, so the initial figures
        // are for that amount whatever the field shows.
        presenter.calculate(serial, "10000");
    }

    @Override
    public void initListener() {
        ButtonClickListener listener = new ButtonClickListener();
        findView(R.id.same_calculator_btn_calc).setOnClickListener(listener);

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // 首位输入0时清空
                String money = etMoney.getText().toString().trim();
                // Empties a field whose only character is 0, so an amount cannot start with zero;
                // typing 0 into an empty field clears it again, while "10" stays because its
                // length is 2.
                if(s.toString().length() == 1 && money.equals("0")){
                    s.clear();
                }
            }
        });
    }

    private class ButtonClickListener extends DebouncedClickListener {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.same_calculator_btn_calc:
                    String serial = getIntent().getStringExtra("serial");
                    String money = etMoney.getText().toString();
                    // An empty field sends nothing, so the previous result stays on screen; the
                    // text is passed as typed, without trimming.
                    if (!TextUtils.isEmpty(money)) {
                        presenter.calculate(serial, money);
                    }
                    break;
            }
        }
    }

    @Override
    public void onDataLoaded(BaseModel dataObject, int... code) {
        // Removing the old rows before adding means each result replaces the table instead of
        // being appended to it.
        if (data != null && data.size() > 0) {
            data.clear();
        }
        // The cast expects a CalSameProfitEntity; any other BaseModel arriving here throws
        // ClassCastException.
        CalSameProfitEntity entity = (CalSameProfitEntity) dataObject;
        String total = "预期收益<font color='#FF6F0E'>" + entity.getCalculateEntity().getTotalInterest() + "</font>元";
        profitText.setText(Html.fromHtml(total));
        String month = "每月回款<font color='#FF6F0E'>" + entity.getCalculateEntity().getPerMonthPrincipalInterest() + "</font>元";
        monthlyText.setText(Html.fromHtml(month));
        data.addAll(entity.getCalculateEntity().getList());
        listView.setVisibility(View.VISIBLE);
        // The adapter holds the same list object that was just refilled, so notifying it is enough
        // to redraw the new rows.
        adapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        adapter = new BaseListAdapter<CalSameProfitEntity.CalculateEntity.ListBean>(this, data, R.layout.listitem_cal_same_profit) {
            @Override
            public void bindItem(ViewHolder helper, CalSameProfitEntity.CalculateEntity.ListBean item, int position) {

                LinearLayout lay = (LinearLayout) helper.getView(R.id.root_item_same_cal);
                // Even positions (0, 2, 4…) get tv_item_calu_bg and odd ones white; both branches
                // set a colour, so a row's background depends only on its position.
                if (position % 2 == 0) {
                    lay.setBackgroundColor(listView.getResources().getColor(R.color.tv_item_calu_bg));
                } else {
                    lay.setBackgroundColor(listView.getResources().getColor(R.color.white));
                }

                helper.setTextColor(R.id.tv_item_same_cal_term, R.color.gray_light);
                // Columns in order: period, principal at the start of the period, principal repaid
                // that month, interest that month.
                helper.setText(R.id.tv_item_same_cal_term, item.getPeriod());
                helper.setTextColor(R.id.tv_item_same_cal_amount, R.color.gray_light);
                helper.setText(R.id.tv_item_same_cal_amount, item.getBeginPrincipal());
                helper.setTextColor(R.id.tv_item_month_amount, R.color.gray_light);
                helper.setText(R.id.tv_item_month_amount, item.getPerMonthPrincipal());
                helper.setTextColor(R.id.tv_item_same_cal_profit, R.color.gray_light);
                helper.setText(R.id.tv_item_same_cal_profit, item.getPerMonthInterest());

            }
        };
        listView.setAdapter(adapter);

    }

}
