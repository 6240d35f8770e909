/*
 * Shows the result screen after a redemption. initView fills the description, bank label and
 * formatted amount from the launching intent's "desc", "tail" and "amount" extras, and initData
 * wires the finish button to close the screen.
 */
package com.mz.mi.ui.activity.deal;

import android.view.View;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.data.entity.BaseModel;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.ui.activity.base.NewBaseBarActivity;
import com.mz.mi.ui.listener.DebouncedClickListener;

public class RedeemResultActivity extends NewBaseBarActivity {

	@Override
	public int getLayoutId() {
		return R.layout.act_redeem_result;
	}

	@Override
	public void initView() {
		String title = "";
		setFinishEnabled(true);
		TextView descText = (TextView) findViewById(R.id.tv_desc);
		TextView bankType = (TextView) findViewById(R.id.tv_bank_name);
		TextView money = (TextView) findViewById(R.id.tv_money);
		toolBarLayout.setTitle(title);
		String desc = getIntent().getStringExtra("desc");
		String type = getIntent().getStringExtra("tail");
		String amount = getIntent().getStringExtra("amount");
		descText.setText(desc);
		bankType.setText("" + type);
		// The amount arrives as a string extra and is passed to MoneyFormatter unchanged, with the
		// same true flag used for the other amount displays.
		money.setText(MoneyFormatter.format(amount, true));
	}

	@Override
	public void initData() {
		FinishClickListener l = new FinishClickListener();
		findViewById(R.id.redeem_finish).setOnClickListener(l);
	}

	/**
	 * The handler runs in onSingleClick, which DebouncedClickListener calls. Only the
	 * redeem_finish id closes the activity, and any other view id is ignored.
	 */
	private class FinishClickListener extends DebouncedClickListener {

		@Override
		public void onSingleClick(View v) {
			switch (v.getId()) {
			case R.id.redeem_finish:
				finish();
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onSuccess(BaseModel obj, int... method) {

	}

}
