/*
 * Shows the expected profit for an amount put into the product identified by serial, with both
 * values taken from the intent. CalculateProfitPresenter runs the calculation and delivers a
 * CaluProfitEntity to onModelReceived. That method updates the total line and the per-row list
 * shown by CalculateProfitAdapter. The first calculation runs on open with the passed money, and
 * each tap on the calculate button reruns it with the edited amount.
 */
package com.mz.mi.ui.activity.product;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.data.entity.BaseModel;
import com.mz.mi.data.entity.CaluProfitEntity;
import com.mz.mi.presenter.CalculateProfitPresenter;
import com.mz.mi.ui.activity.base.NewBaseBarActivity;
import com.mz.mi.ui.adapter.CalculateProfitAdapter;
import com.mz.mi.ui.listener.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

public class MonthUpCalculateActivity extends NewBaseBarActivity {
    private String serial;
    /**
     * Holds the last amount sent for calculation; each calculate tap overwrites it.
     */
    private String money;

    private EditText amountEdit;

    private CalculateProfitAdapter adapter;
    private ListView listView;
    /**
     * The same list instance is shared with the adapter and is cleared and refilled in place.
     */
    private List<CaluProfitEntity.CalculateEntity.ListBean> profitList;

    private TextView profitText;
    private CalculateProfitPresenter profitCalculator;

    @Override
    public int getLayoutId() {
        return R.layout.act_month_up_calculate;
    }

    @Override
    public void initViews() {
        setBackEnabled(true);
        titleName = "计算收益";
        titleView.setText(titleName);

        serial = getIntent().getStringExtra("serial");
        money = getIntent().getStringExtra("money");
        amountEdit = (EditText) findView(R.id.et_month_up_calc);
        profitText = (TextView) findView(R.id.month_up_calc_profit);
        listView = (ListView) findView(R.id.month_up_calc_listview);
        amountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputNum = amountEdit.getText().toString().trim();
                // Clears the field when its only character is "0", so typing cannot start the
                // amount with a zero; pasted "05" is kept because its length is 2.
                if (s.toString().length() == 1 && inputNum.equals("0")) {
                    s.clear();
                }
            }
        });

        // The total shows 0.00 until the first result arrives.
        profitText.setText(Html.fromHtml("持有最高预计收益<font color='#FF6F0E'>" + "0.00" + "</font>元"));
        profitList = new ArrayList<CaluProfitEntity.CalculateEntity.ListBean>();
        adapter = new CalculateProfitAdapter(context, profitList);
        listView.setAdapter(adapter);
        profitCalculator = new CalculateProfitPresenter(context, modelListener);
        // A money of "0" leaves the field empty instead of showing 0, but the calculation still
        // runs with it.
        if (!"0".equals(money)) {
            amountEdit.setText(money);
        }
        profitCalculator.calculate(serial, money);
    }

    @Override
    public void initListeners() {
        CalculateClickListener listener = new CalculateClickListener();
        findView(R.id.month_up_calc_profit_ll).setOnClickListener(listener);
        findView(R.id.btn_calculator).setOnClickListener(listener);
    }

	@Override
	public void onModelReceived(BaseModel model, int... asynIndex) {
        //持有最高预计收益
        if (profitList != null && profitList.size() > 0) {
            // Old rows are dropped so each result replaces the list instead of adding to it.
            profitList.clear();
        }
        // The model is cast to CaluProfitEntity without a check, so the presenter must deliver
        // that type.
        CaluProfitEntity.CalculateEntity caluEntity = ((CaluProfitEntity) model).getCalculateEntity();
        String total = "持有最高预计收益<font color='#FF6F0E'>" + caluEntity.getTotalExpectIncome() + "</font>元";
        profitText.setText(Html.fromHtml(total));
        profitList.addAll(caluEntity.getList());
        // The list becomes visible once a result has arrived.
        listView.setVisibility(View.VISIBLE);
        adapter.setData(profitList);
	}
    /**
     * Clicks arrive through DebouncedClickListener's onSingleClick, and only the calculate button
     * has a case here.
     */
    private class CalculateClickListener extends DebouncedClickListener {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_calculator:

                    // An empty field is sent as "0"; otherwise the untrimmed text becomes money
                    // and is sent with the same serial.
                    if (TextUtils.isEmpty(amountEdit.getText())) {
                        money = "0";
                    } else {
                        money = amountEdit.getText().toString();
                    }
                    profitCalculator.calculate(serial, money);
                    break;
            }
        }
    }
}
