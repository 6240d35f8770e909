/*
 * Shows the expected return for an amount the user enters. initViews reads serial and money from
 * the intent, prefills the input unless money is "0", and calls calcProfit straight away. The
 * calculate button copies the input into money, with empty input becoming "0", and calls
 * calcProfit again. calcProfit fetches the result for that serial and amount, writes the total
 * into the header text and refills the adapter's list.
 */
package com.mz.mi.ui.activity.deal;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.response.CalcProfitParser;
import com.mz.mi.data.entity.CalcProfitEntity;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.ui.event.DecimalInputWatcher;
import com.mz.mi.ui.listener.DebouncedClickListener;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.adapter.CalcProfitAdapter;
import com.mz.mi.callback.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * 计算收益页面
 *
 */
public class MonthUpCalculateActivity extends BaseBarActivity {
	
	@BindView(R.id.et_month_up_calc)
	public EditText etMoney;
	@BindView(R.id.month_up_calc_listview)
	public ListView mListView;
	@BindView(R.id.month_up_calc_profit)
	public TextView tvProfit;
	
	private String serial;
	private String money;
	private CalcProfitAdapter profitAdapter;
	private List<CalcProfitEntity.ListBean> profitList;

	@Override
	public int getLayoutId() {
		return R.layout.act_month_up_calculate;
	}

	@Override
	public void initViews() {
		setFinishOnBackClick(true);
		pageName = "计算收益";
		toolBar.setTitle(pageName);
		serial = getIntent().getStringExtra("serial");
		money = getIntent().getStringExtra("money");
		DecimalInputWatcher decimalTextWatcher = new DecimalInputWatcher(etMoney);
		etMoney.addTextChangedListener(decimalTextWatcher);

		// A placeholder total of 0.00 is shown until the first response arrives.
		tvProfit.setText(Html.fromHtml("持有最高预期收益<font color='#FF6F0E'>0.00</font>元"));

		profitList = new ArrayList<>();
		profitAdapter = new CalcProfitAdapter(context, profitList);
		mListView.setAdapter(profitAdapter);
		if(!"0".equals(money)){
			etMoney.setText(money);
		}

		ButtonClickListener bl = new ButtonClickListener();
		findViewById(R.id.month_up_calc_profit_ll).setOnClickListener(bl);
		findViewById(R.id.btn_calculator).setOnClickListener(bl);
		calcProfit();
	}
	
	private class ButtonClickListener extends DebouncedClickListener {
		@Override
		public void onSingleClick(View view) {
			// Only the calculate button has a case here, so clicks from the other view using this
			// listener do nothing.
			switch (view.getId()) {
			case R.id.btn_calculator:
				if(TextUtils.isEmpty(etMoney.getText())){
					money = "0";
				}else {
					money = etMoney.getText().toString();
				}
				calcProfit();
				break;
			}
		}
	}

	/**
	 * 按输入金额请求并显示预期收益
	 */
	private void calcProfit() {
		// serial fills the URL's format slot and money is appended unchanged as the amount query
		// value, so money has to already be a plain number string.
		String url = String.format(ApiUrls.CALC_PROFIT_URL, serial) + "?amount=" + money;
		CalcProfitParser parser = new CalcProfitParser(context, false);
		parser.getWithCommonParams(url).setDataCallback(new DataCallback<CalcProfitEntity>() {
			@Override
			public void onData(CalcProfitEntity data) {
				// The list is emptied and refilled in place because the adapter was built over
				// this same list object.
				if (null != profitList && profitList.size() > 0) {
					profitList.clear();
				}
				String dateStr = "持有最高预期收益<font color='#FF6F0E'>"+data.getTotalExpectIncome()+"</font>元";
				tvProfit.setText(Html.fromHtml(dateStr));
				profitList.addAll(data.getList());
				mListView.setVisibility(View.VISIBLE);
				profitAdapter.setProfits(profitList);
			}
		});
	}
}
