/*
 * Shows the account balance and any amount still being withdrawn, reloading it on every resume and
 * on pull-to-refresh. Each response sets the withdraw flag, its refusal reason and the deposit
 * entity that the recharge and withdraw buttons read. While depositEntity reports hits, both
 * buttons open the deposit flow instead of their own screens.
 */
package com.mz.mi.ui.activity.deal;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.AccountBalanceEntity;
import com.mz.mi.data.entity.DepositEntity;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.net2.ErrorCallback;
import com.mz.mi.response.AccountBalanceParser;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.ShareUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.view.ToolBarLayout;
import com.mz.mi.view.ptr.PtrClassicLayout;
import com.mz.mi.view.ptr.PtrRefreshListener;

public class AccountBalanceActivity extends BaseBarActivity implements View.OnClickListener {

	@BindView(R.id.balance_id_tv)
	TextView balance_id_tv;
	@BindView(R.id.look_record_tv)
	TextView tvLookRecord;
	@BindView(R.id.balance_withdrawal_tv_ing)
	TextView balance_withdrawal_tv_ing;

	@BindView(R.id.account_balance_root)
	PtrClassicLayout layout;
	/**
	 * These keep their defaults until the first balance response, so a withdraw tap before then
	 * takes the refusal branch.
	 */
	private boolean canWithdraw = false;
	private String noWithdrawReason;
	private DepositEntity depositEntity = new DepositEntity();


	@Override
	public int getLayoutId() {
		return R.layout.act_account_balance;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloaded on every resume, so the balance is fetched again each time this screen comes
		// back to the front.
		loadBalance();
		StatisticsUtils.onPageStart(context,"账户余额");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatisticsUtils.onPageEnd(context,"账户余额");

	}


	@Override
	public void initViews() {
		pageName="账户余额";
		toolBar.setTitle("账户余额").setRightText("说明").setRightTextVisibility(View.VISIBLE)
				.setRightTextClickListener(new ToolBarLayout.OnRightTextClickListener() {
					@Override
					public void onClick(View view) {
						StatisticsUtils.onEvent(context,"pageloss_click_accountbalance_explain_key107");
						Intent intent = new Intent(context, WebViewActivity.class);
						intent.putExtra("is_use_title", true);
						intent.putExtra("web_url", AppUtils.buildUrl(context, ApiUrls.BALANCE_EXPLAIN_URL));
						startActivity(intent);
					}
				});
		setFinishOnBackClick(true);

		findViewById(R.id.balance_withdrawal_btn).setOnClickListener(this);
		findViewById(R.id.balance_id_btn_charge).setOnClickListener(this);

		// Pull-to-refresh reuses the same request; both of its callbacks end the refresh
		// animation.
		layout.setPtrListener(new PtrRefreshListener(){

			@Override
			public void onRefresh() {
				loadBalance();
			}
		});

		tvLookRecord.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.balance_id_btn_charge:
				StatisticsUtils.onEvent(context,"pageloss_click_accountbalance_recharge_key108");
				// A deposit entity with hits sends both recharge and withdraw to the deposit flow.
				if(depositEntity.isHits()){
					AppUtils.openDeposit(context,depositEntity);
				}else{
					ShareUtils.startRecharge(context);
				}
				break;
			case R.id.balance_withdrawal_btn:
				StatisticsUtils.onEvent(context,"pageloss_click_accountbalance_withdraw_key109");

				if(depositEntity.isHits()){
					AppUtils.openDeposit(context,depositEntity);
				}else{
					// Withdrawal is refused with the reason text from the last response when that
					// response disallowed it.
					if (!canWithdraw) {
						AppUtils.showToastText(context, noWithdrawReason);
					} else {
						startActivity(new Intent(context, WithdrawalActivity.class));
					}
				}

				break;
			case R.id.look_record_tv:
				StatisticsUtils.onEvent(context,"pageloss_click_accountbalance_accountflow_key110");

				startActivity(new Intent(context, AccountRecordActivity.class));
				break;
		}
	}

	private void loadBalance(){

		new AccountBalanceParser(context)
				.post(ApiUrls.ACCOUNT_BALANCE_URL)
				.setDataCallback(new DataCallback<AccountBalanceEntity>() {
					@Override
					public void onData(AccountBalanceEntity account) {
						layout.refreshComplete();
						canWithdraw = account.isWithdraw();
						noWithdrawReason=account.getNoWithdrawReason();
						balance_id_tv.setText(account.getBalance());
						double transitAmount = account.getTransitAmount();

						// An exact zero hides the in-transit line; any other value, e.g. 1500.0,
						// becomes the string "1500.0", goes through MoneyFormatter and gets 元提现中
						// appended.
						if (0== transitAmount) {
							balance_withdrawal_tv_ing.setVisibility(View.GONE);
						} else {
							balance_withdrawal_tv_ing.setVisibility(View.VISIBLE);
							String value = "" + transitAmount;
							String ing = MoneyFormatter.format(value,true);
							ing=ing + "元提现中";
							balance_withdrawal_tv_ing.setText(ing);
						}
						// Replaced on each response, so the buttons follow the latest deposit
						// state.
						depositEntity=account.getEntity();
					}
				}).setErrorCallback(new ErrorCallback() {
			@Override
			public void onError(VolleyError error) {
				// On failure only the refresh indicator stops; the previous balance and flags
				// stay.
				layout.refreshComplete();
			}
		});
	}
}
