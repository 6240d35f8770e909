/*
 * Binds a list of investment records to RecyclerView rows: onCreateViewHolder inflates a row and
 * caches its child views in a MyMeansViewHolder, and onBindViewHolder fills those views from the
 * record at that position. The principal label and value depend on whether the record is a
 * transfer, an equal-instalment product or a plain one. The status line's text and colour depend
 * on the status string and the type flag. Callers replace the data with setEntities, which rebinds
 * every row, and may register an OnItemClickListener that receives only the clicked position.
 */
package com.mz.mi.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.data.entity.MyMeansListEntity;
import com.mz.mi.util.DateUtil;
import com.mz.mi.util.MoneyFormatter;

import java.text.DecimalFormat;
import java.util.List;

public class MyMeansAdapter extends RecyclerView.Adapter {

	private List<MyMeansListEntity> entities;
	private OnItemClickListener itemClickListener;
	private Context context;
	/**
	 * Groups thousands and always prints two decimals, so an income of 1234.5 shows as 1,234.50.
	 */
	private DecimalFormat amountFormat = new DecimalFormat("#,##0.00");

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return this.createMyMeansViewHolder(parent, viewType);
	}

	/**
	 * Keeps the given list itself rather than a copy, so later changes to it appear only after a
	 * notify call such as the one in setEntities; a null list yields zero rows.
	 */
	public MyMeansAdapter(Context context, List<MyMeansListEntity> entities) {
		this.context = context;
		this.entities = entities;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		this.itemClickListener = l;
	}

	@NonNull
	public MyMeansViewHolder createMyMeansViewHolder(@NonNull ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(this.context).inflate(R.layout.listitem_my_means, parent, false);
		MyMeansViewHolder viewHolder = new MyMeansViewHolder(v);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof MyMeansViewHolder) {
			MyMeansViewHolder myHolder = (MyMeansViewHolder) holder;
			MyMeansListEntity entity = entities.get(position);
			// Rows are recycled, so each optional view is reset to its default before the record
			// decides whether to show it; otherwise a previous row's badge would stay visible.
			myHolder.todayIcon.setVisibility(View.GONE);
			if ("1".equals(entity.getToday())) {
				myHolder.todayIcon.setVisibility(View.VISIBLE);
			}

			int rewardAmount = entity.getRewardAmount();
			if (rewardAmount != 0) {
				myHolder.redPocketTagView.setVisibility(View.VISIBLE);
				myHolder.redPocketTagView.setText(rewardAmount + "元红包");
			} else {
				myHolder.redPocketTagView.setVisibility(View.GONE);
			}

			myHolder.nameView.setText(entity.getName());
			myHolder.profitLabel.setText("已获收益(元)");
			// A non-empty transfer product id takes precedence over the product type: such rows
			// show the principal as the transfer amount, while every other row shows the amount
			// field.
			if (!TextUtils.isEmpty(entity.getTransProductId())) {
				myHolder.principalLabel.setText("转让金额(元)");
				myHolder.principalView.setText(MoneyFormatter.format(entity.getPrincipal() + "", true));
			} else if ("AVERAGE_CAPITAL_PLUS_INTEREST".equals(entity.getProductType())) {
				// getStatus must not be null here because contains is called on it directly; the
				// same holds for the final status branch below.
				if (entity.getStatus().contains("已全部还款")) {
					myHolder.principalLabel.setText("初始本金(元)");
				} else {
					myHolder.principalLabel.setText("剩余本金(元)");
					myHolder.profitLabel.setText("当前已获收益(元)");
				}
				myHolder.principalView.setText(MoneyFormatter.format(entity.getAmount() + "", true));
			} else {
				myHolder.principalLabel.setText("本金(元)");
				myHolder.principalView.setText(MoneyFormatter.format(entity.getAmount() + "", true));
			}
			myHolder.profitView.setText(amountFormat.format(entity.getIncome()));

			myHolder.moneyTimeView.setText(entity.getStatus());
			// The branches are tried in order, so a type flag of "3" wins over any status. Closed
			// records get black text prefixed with the end date in yyyy-MM-dd, and ongoing
			// repayment gets orange text with the arrival note appended when one is present.
			if ("3".equals(entity.getTypeFlag()) || "已还款".equals(entity.getStatus()) || "已赎回".equals(entity.getStatus())) {
				myHolder.moneyTimeView.setTextColor(ContextCompat.getColor(context, R.color.black_text));
				myHolder.moneyTimeView.setText(DateUtil.formatTimestamp(entity.getEndTime(), "yyyy-MM-dd") + "  " + entity.getStatus());
			} else if ("还款中".equals(entity.getStatus())) {
				myHolder.moneyTimeView.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(entity.getArrival())) {
					myHolder.moneyTimeView.setText(entity.getStatus());
				} else {
					myHolder.moneyTimeView.setText(entity.getStatus() + ", " + entity.getArrival());
				}
				myHolder.moneyTimeView.setTextColor(ContextCompat.getColor(context, R.color.tv_orange));
			} else if ("已转让".equals(entity.getStatus())) {
				myHolder.moneyTimeView.setTextColor(ContextCompat.getColor(context, R.color.black_text));
				// The transfer date is turned into a string before formatting, whatever its type
				// in the record.
				myHolder.moneyTimeView.setText(DateUtil.formatTimestamp(entity.getTransedDate() + "", "yyyy-MM-dd") + "  " + entity.getStatus());
			} else {
				if (entity.getStatus().contains("已全部还款")) {
					myHolder.moneyTimeView.setTextColor(ContextCompat.getColor(context, R.color.black_text));
				} else {
					myHolder.moneyTimeView.setTextColor(ContextCompat.getColor(context, R.color.tv_orange));
				}
			}

			// The listener is read at bind time, so one registered after rows were bound applies
			// only to rows bound later. The callback's view argument is always null, and the
			// position is the one captured at bind.
			if (itemClickListener != null) {
				myHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemClickListener.onItemClick(null, position);
					}
				});
			}
		}
	}

	@Override
	public int getItemCount() {
		return entities == null ? 0 : entities.size();
	}

	public void setEntities(List<MyMeansListEntity> entities) {
		this.entities = entities;
		notifyDataSetChanged();
	}

	/**
	 * Looks up each child view once per inflated row, so binding needs no further findViewById
	 * calls.
	 */
	class MyMeansViewHolder extends RecyclerView.ViewHolder {

		LinearLayout rootLayout;
		TextView nameView;
		TextView redPocketTagView;
		TextView principalView;
		ImageView todayIcon;
		TextView principalLabel;
		TextView profitView;
		TextView moneyTimeView;
		TextView profitLabel;

		MyMeansViewHolder(View view) {
			super(view);
			rootLayout = (LinearLayout) view.findViewById(R.id.listitem_mymean_id_root);
			nameView = (TextView) view.findViewById(R.id.my_means_item_id_name);
			redPocketTagView = (TextView) view.findViewById(R.id.tv_my_means_item_red_pocket_tag);
			principalView = (TextView) view.findViewById(R.id.my_means_item_id_principal);
			todayIcon = (ImageView) view.findViewById(R.id.my_means_item_id_is_today);
			principalLabel = (TextView) view.findViewById(R.id.my_means_item_id_principal_tv);
			profitView = (TextView) view.findViewById(R.id.my_means_item_id_profit);
			moneyTimeView = (TextView) view.findViewById(R.id.my_means_item_id_money_time);
			profitLabel = (TextView) view.findViewById(R.id.got_profit_tv);
		}

	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

}
