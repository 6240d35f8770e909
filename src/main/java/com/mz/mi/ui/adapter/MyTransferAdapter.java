/*
 * Feeds a ListView with the user's transfer records, reusing row views through a
 * MyTransferViewHolder kept in each row's tag. getView fills the name, income, amount and status
 * from the entity, then chooses the action button from the transfer status. TRANSABLE opens the
 * transfer detail screen, TRANSING asks for confirmation and calls back into the owning
 * MyTransferActivity to cancel, and TRANSED hides the button. Tapping the row footer opens the
 * transferor detail for transferred records and the transfer detail for all others. setTransfers
 * swaps the list and refreshes all rows.
 */
package com.mz.mi.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.callback.ResultCallback;
import com.mz.mi.data.entity.MyTransferEntity;
import com.mz.mi.util.DateUtil;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.ui.activity.my.TransferorDetailActivity;
import com.mz.mi.ui.activity.my.transfer.MyTransferActivity;
import com.mz.mi.ui.activity.my.transfer.MyTransferDetailActivity;
import com.mz.mi.ui.dialog.ConfirmDialog;

import java.util.List;

public class MyTransferAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held as its concrete activity type so the confirm dialog can call cancelTransfer; the same
	 * object also serves as the Context for inflating views, reading colours and starting screens.
	 */
	private MyTransferActivity activity;
	private LayoutInflater inflater;
	private List<MyTransferEntity> transfers;

	public MyTransferAdapter(MyTransferActivity activity, List<MyTransferEntity> transfers) {
		this.context = activity;
		this.activity = activity;
		this.inflater = LayoutInflater.from(this.context);
		this.transfers = transfers;
	}

	@Override
	public int getCount() {
		return transfers == null ? 0 : transfers.size();
	}

	@Override
	public Object getItem(int position) {
		return transfers == null ? null : transfers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyTransferViewHolder holder;
		// A new row inflates the layout and stores its looked-up views in the tag; a recycled row
		// just reads them back.
		if (convertView == null) {
			holder = new MyTransferViewHolder();
			convertView = inflater.inflate(R.layout.my_transfer_listitem, parent,
					false);
			holder.footerLayout = (LinearLayout) convertView.findViewById(R.id.my_transfer_listitem_id_foot);
			holder.nameView = (TextView) convertView.findViewById(R.id.my_transfer_listitem_id_name);
			holder.assetsView = (TextView) convertView.findViewById(R.id.my_transfer_listitem_id_assets);
			holder.assetsLabel = (TextView) convertView.findViewById(R.id.my_transfer_listitem_id_assets_tv);
			holder.profitView = (TextView) convertView.findViewById(R.id.my_transfer_listitem_id_profit);
			holder.statusView = (TextView) convertView.findViewById(R.id.my_transfer_listitem_id_stuts);
			holder.actionButton = (Button) convertView.findViewById(R.id.my_transfer_listitem_btn_id);
			convertView.setTag(holder);
		} else {
			holder = (MyTransferViewHolder) convertView.getTag();
		}

		final MyTransferEntity entity = transfers.get(position);
		holder.nameView.setText(entity.getName());
		holder.profitView.setText(MoneyFormatter.format(entity.getIncome(), true));

		final String transferStatus = entity.getTransferStatus();
		// The button is made visible first because a recycled row may have hidden it for a TRANSED
		// record; an unrecognised status keeps whatever text and colours the row showed last.
		holder.actionButton.setVisibility(View.VISIBLE);
		if ("TRANSABLE".equals(transferStatus)) {
			holder.actionButton.setText("转让");
			holder.actionButton.setTextColor(ContextCompat.getColor(context, R.color.tv_orange));
			holder.actionButton.setBackgroundResource(R.drawable.text_round_shape_orange);
		} else if ("TRANSING".equals(transferStatus)) {
			holder.actionButton.setText("取消转让");
			holder.actionButton.setTextColor(ContextCompat.getColor(context, R.color.gray_light));
			holder.actionButton.setBackgroundResource(R.drawable.text_round_shape_gray);
		} else if ("TRANSED".equals(transferStatus)) {
			holder.actionButton.setVisibility(View.GONE);
		}
		String status = entity.getStatus();
		holder.statusView.setText(status);
		// Repaid records get black text prefixed by the settlement date. Records in repayment get
		// orange text, with the arrival note after a full-width comma when present. Transferred
		// records get black text prefixed by the transfer date, and any other status is shown as
		// is in orange.
		if ("已还款".equals(status)) {
			holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.black_text));
			status = DateUtil.formatTimestamp(entity.getSettlementDate(), "yyyy-MM-dd") + "  " + status;
			holder.statusView.setText(status);
		} else if ("还款中".equals(status)) {
			holder.statusView.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(entity.getArrival())) {
				holder.statusView.setText(status);
			} else {
				status = status + "，" + entity.getArrival();
				holder.statusView.setText(status);
			}
			holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.tv_orange));
		} else if ("已转让".equals(status)) {
			status = DateUtil.formatTimestamp(entity.getTransedDate(), "yyyy-MM-dd") + "  " + entity.getStatus();
			holder.statusView.setText(status);
			holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.black_text));
		} else {
			holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.tv_orange));
		}

		if (!TextUtils.isEmpty(entity.getTransProductId())) {
			holder.assetsLabel.setText("转让金额(元)");
			holder.assetsView.setText(MoneyFormatter.format(entity.getPrincipal(), true));
		} else {
			holder.assetsLabel.setText("本金(元)");
			holder.assetsView.setText(MoneyFormatter.format(entity.getAmount(), true));
		}

		// Both listeners are rebuilt on each bind and capture this row's entity and status, so a
		// recycled view never acts on the record it showed before.
		holder.actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if ("TRANSABLE".equals(transferStatus)) {
					Intent intent = new Intent(context, MyTransferDetailActivity.class);
					intent.putExtra("id", entity.getId());
					context.startActivity(intent);
				} else if ("TRANSING".equals(transferStatus)) {
					// The dialog result arrives as an Integer; only the confirm value sends the
					// cancellation request, and any other button does nothing.
					new ConfirmDialog(context, R.style.Common_Dialog, "", "确认取消转让？", "取消", "确定",
							new ResultCallback() {
								@Override
								public void onResult(Object obj) {
									// 2 is the confirm button
									if (2 == (((Integer) obj).intValue())) {
										activity.cancelTransfer(entity.getId());
									}
								}
							}).show();
				}
			}
		});

		holder.footerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The transferor detail screen receives the record id under my_means_id together
				// with the transfer product id, while the other screen takes only the record id
				// under id.
				if ("TRANSED".equals(transferStatus)) {
					Intent intent = new Intent(context, TransferorDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("my_means_id", entity.getId());
					bundle.putString("transProductId", entity.getTransProductId());
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, MyTransferDetailActivity.class);
					intent.putExtra("id", entity.getId());
					context.startActivity(intent);
				}

			}
		});

		return convertView;
	}

	public void setTransfers(List<MyTransferEntity> transfers) {
		this.transfers = transfers;
		notifyDataSetChanged();
	}

	public class MyTransferViewHolder {
		TextView nameView;
		TextView assetsView;
		TextView assetsLabel;
		TextView profitView;
		TextView statusView;
		Button actionButton;
		LinearLayout footerLayout;
	}
}
