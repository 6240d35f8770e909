/*
 * Shows the user's Mizb balance. Every onResume fetches the assets endpoint again and fills in
 * yesterday's income, total assets, current and accumulated income, and any frozen amount. The
 * response's "withdraw" flag is kept in a field, so the redeem button can choose between opening
 * RedeemActivity and showing a toast. The other buttons open the income list, asset history,
 * extract-info web page and purchase screens. onRestart checks the shared AppConfig flags for a
 * finished redeem or purchase; if one is set, it records a result code in AppConfig.pendingResult
 * and closes the screen.
 */
package com.mz.mi.ui.activity.mizb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.config.AppConfig;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.util.AppUtils;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.activity.deal.RedeemActivity;
import com.mz.mi.ui.activity.my.GainsListActivity;
import com.mz.mi.ui.activity.product.ProductContentActivity;
import com.mz.mi.view.textview.CountTextView;

import org.json.JSONObject;

public class MizbActivity extends BaseBarActivity implements View.OnClickListener {

	private TextView yesterdayProfitText;
	private CountTextView yesterdayProfit;
	private CountTextView totalAssets;
	private CountTextView currentProfit;
	private TextView lastIncomeText;
	private TextView freezeText;
	/**
	 * Holds the value from the last successful assets response. It is false until a response
	 * arrives, so a redeem tap before loading finishes shows the toast.
	 */
	private boolean withdrawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String title = "";
		toolBar.setTitle(title);
		setFinishOnBackClick(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loading here rather than once in onCreate refreshes the figures each time the user comes
		// back from the redeem, buy or detail screens.
		loadAssets();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The redeem flag is checked first, so when both flags are set pendingResult gets 1 rather
		// than 3.
		if (AppConfig.redeemFinished) {
			AppConfig.pendingResult = 1;
			finish();
		} else if (AppConfig.buyFinished) {
			AppConfig.pendingResult = 3;
			finish();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.act_my_mizb;
	}

	@Override
	public void initViews() {
		yesterdayProfitText = (TextView) findViewById(R.id.mizb_act_id_tv_yesterday_profit);
		yesterdayProfit = (CountTextView) findViewById(R.id.mizb_act_id_yesterday_profit);
		totalAssets = (CountTextView) findViewById(R.id.mizb_act_id_total_assets);
		currentProfit = (CountTextView) findViewById(R.id.mizb_act_id_current_profit);
		lastIncomeText = (TextView) findViewById(R.id.mizb_act_id_last_income);
		freezeText = (TextView) findViewById(R.id.mizb_tv_id_extracting);
		findViewById(R.id.mizb_act_id_ll_extract).setOnClickListener(this);
		findViewById(R.id.mizb_act_id_rl_asset_detail).setOnClickListener(this);
		findViewById(R.id.mizb_btn_id_extract).setOnClickListener(this);
		findViewById(R.id.mizb_btn_id_buy).setOnClickListener(this);
		findViewById(R.id.mizb_yesterday_gains).setOnClickListener(this);
	}

	private void loadAssets() {
		HttpClient.request(context, ApiUrls.MIZB_ASSETS_URL, new ResponseCallback() {

			@Override
			public void onStart() {
				loadingDialog.show();
			}

			@Override
			public void onSuccess(Object obj) {
				loadingDialog.dismiss();
				JSONObject obj1 = JsonUtils.parseObject((String) obj);
				String status = JsonUtils.getString(obj1, "status");
				// Only status "0" updates the views. Any other status dismisses the dialog and
				// leaves the earlier figures in place, with no message.
				if (status.equals("0")) {
					JSONObject assets = JsonUtils.parseObject(JsonUtils.getString(obj1, "assets"));
					withdrawable = JsonUtils.getBoolean(assets, "withdraw");
					boolean wait = JsonUtils.getBoolean(assets, "wait");
					// While yesterday's income is still being calculated, the amount is blanked,
					// the status icon is hidden and the yesterday-gains row is made unclickable,
					// so GainsListActivity cannot be opened from it.
					if (wait) {
						findViewById(R.id.deal_detail_id_iamge_stuts).setVisibility(View.INVISIBLE);
						yesterdayProfitText.setText("昨日收益计算中");
						yesterdayProfit.setText("");
						findViewById(R.id.mizb_yesterday_gains).setClickable(false);
					} else {
						yesterdayProfitText.setText("");
						// The false flag passed to setAmount here is the same for every
						// CountTextView on this screen.
						yesterdayProfit.setAmount(JsonUtils.getDouble(assets, "yesterdayIncome"), false);
					}
					lastIncomeText.setText(MoneyFormatter.formatMoney(JsonUtils.getString(assets, "accumulateIncome")));
					double amount = JsonUtils.getDouble(assets, "amount");
					double income = JsonUtils.getDouble(assets, "income");
					totalAssets.setAmount(amount, false);
					currentProfit.setAmount(income, false);
					double freeze = JsonUtils.getDouble(assets, "freeze");
					// An exact zero hides the frozen-amount line. Any other value is formatted
					// from its string form; for example, 120.5 becomes "120.5" before formatting.
					if (freeze == 0) {
						freezeText.setVisibility(View.GONE);
					} else {
						freezeText.setVisibility(View.VISIBLE);
						freezeText.setText(MoneyFormatter.formatMoney(freeze + "") + "");
					}
				}
			}

			@Override
			public void onError(VolleyError error) {
				loadingDialog.dismiss();
				ErrorHandler.handle(context, error);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mizb_yesterday_gains:
			StatisticsUtils.onEvent(context, "yesterday_income_mizhuangbao_key");
			Intent in5 = new Intent(MizbActivity.this, GainsListActivity.class);
			in5.putExtra("flag", 2);
			startActivity(in5);
			break;
		case R.id.mizb_act_id_rl_asset_detail:
			StatisticsUtils.onEvent(context, "fund_record_mizhuangbao_key");
			Intent in1 = new Intent(this, MizbAssetsHistoryActivity.class);
			startActivity(in1);
			break;
		case R.id.mizb_act_id_ll_extract:
			Intent in2 = new Intent(MizbActivity.this, WebViewActivity.class);
			in2.putExtra("is_use_title", true);
			in2.putExtra("web_url", ApiUrls.MIZB_EXTRACT_INFO_URL);
			startActivity(in2);
			break;
		case R.id.mizb_btn_id_extract:
			StatisticsUtils.onEvent(context, "redeem_mizhuangbao_key");
			// The decision uses withdrawable from the last completed load. RedeemActivity is
			// started with type 2, the same value this screen uses for its own detail requests
			// elsewhere.
			if (withdrawable) {
				Intent in3 = new Intent(this, RedeemActivity.class);
				in3.putExtra("type", 2);
				startActivity(in3);
			} else {
				AppUtils.showToastText(context, "暂无可赎回金额");
			}

			break;
		case R.id.mizb_btn_id_buy:
			StatisticsUtils.onEvent(context, "buy_mizhuangbao_key");
			// An empty serial extra is passed to the product screen.
			Intent in4 = new Intent(MizbActivity.this, ProductContentActivity.class);
			in4.putExtra("serial", "");
			startActivity(in4);
			break;
		default:
			break;
		}
	}
}
