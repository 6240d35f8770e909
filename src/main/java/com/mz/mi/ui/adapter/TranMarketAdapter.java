/*
 * Shows transfer-market listings in a ListView, reusing row views through a TranMarketViewHolder
 * kept in each row's tag. getView resets the optional badges, then shows the own-transfer icon and
 * the bonus amount when they apply. It sizes the title to fit beside those badges and fills the
 * rate, term and transfer amount. Tapping a row header logs a statistics event with the listing's
 * serial and opens the purchase detail screen for its id.
 */
package com.mz.mi.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.data.entity.TranMarketEntity;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.DecimalUtils;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.ui.activity.product.TransferBuyDetailActivity;

import java.util.List;

public class TranMarketAdapter extends BaseAdapter {

	private List<TranMarketEntity> entities;
	private LayoutInflater inflater;
	private Context context;

	public TranMarketAdapter(Context context, List<TranMarketEntity> entities) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.entities = entities;
	}

	@Override
	public int getCount() {
		return entities == null ? 0 : entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities == null ? null : entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TranMarketViewHolder holder;
		if (convertView == null) {
			holder = new TranMarketViewHolder();
			convertView = inflater.inflate(R.layout.transfer_fragment_listitem, parent, false);
			holder.headerLayout = (LinearLayout)convertView.findViewById(R.id.ll_header_mizb);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_product_title);
			holder.rateView = (TextView) convertView.findViewById(R.id.item_product_rate);
			holder.dateView = (TextView) convertView.findViewById(R.id.item_product_date);
			holder.transferIcon = (ImageView) convertView.findViewById(R.id.product_transfer_id_my_image);
			holder.amountView = (TextView) convertView.findViewById(R.id.item_product_amount);
			holder.addMoneyLayout = (RelativeLayout) convertView.findViewById(R.id.tv_add_money_ll);
			holder.addMoneyView = (TextView) convertView.findViewById(R.id.tv_add_money);
			convertView.setTag(holder);
		} else {
			holder = (TranMarketViewHolder) convertView.getTag();
		}

		final TranMarketEntity entity = entities.get(position);
		// Both badges start hidden, so a recycled row does not keep the previous listing's badges.
		holder.transferIcon.setVisibility(View.GONE);
		holder.addMoneyLayout.setVisibility(View.GONE);

		if(ScreenUtils.isSmallScreen(context)){
			holder.titleView.setTextSize(12);
		}else{
			holder.titleView.setTextSize(14);
		}

		if (entity.myTransfer) {
			holder.transferIcon.setVisibility(View.VISIBLE);
		}
		// A bonus shows only when the discount string is non-empty and does not format to 0.00 at
		// two decimals.
		if (!TextUtils.isEmpty(entity.discount) && !TextUtils.equals("0.00", DecimalUtils.format(entity.discount, 2))) {
			holder.addMoneyLayout.setVisibility(View.VISIBLE);
			holder.addMoneyView.setText("加送" + MoneyFormatter.formatMoney(entity.discount) + "元");
		}
		// title width leaves room for the visible badges
		int width = 	(holder.transferIcon.getVisibility() == View.VISIBLE) ?
				((holder.addMoneyLayout.getVisibility() == View.VISIBLE) ?
						ScreenUtils.getScreenWidth(context)-ScreenUtils.dp2px(context, 100.0F)-holder.addMoneyLayout.getWidth() :
						ScreenUtils.getScreenWidth(context)-ScreenUtils.dp2px(context, 100.0F)) :
				((holder.addMoneyLayout.getVisibility() == View.VISIBLE) ?
						ScreenUtils.getScreenWidth(context)-ScreenUtils.dp2px(context, 36.0F)-holder.addMoneyLayout.getWidth() :
						ScreenUtils.getScreenWidth(context)-ScreenUtils.dp2px(context, 36.0F));
		// The title width is the screen width minus dp2px of 100 when the own-transfer icon shows,
		// or minus dp2px of 36 otherwise. It is reduced further by the bonus badge's width when
		// that badge shows. For example, if dp2px(100) returns 300, a 1080-pixel screen with only
		// the icon leaves 780. getWidth reads the badge's last measured width, which is 0 before
		// it has been laid out.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
		// A single line ending in an ellipsis keeps long names from running into the badges.
		holder.titleView.setLines(1);
		holder.titleView.setLayoutParams(params);

		holder.titleView.setText(entity.name);
		String rateStr = MoneyFormatter.formatRate(entity.rate);
		// The rate gets a trailing percent sign, and buildTwoSizeText receives the whole text, the
		// number part and the sizes 26 and 12.
		Spannable rateSpannable = AppUtils.buildTwoSizeText(context, rateStr + "%",rateStr, 26, 12);
		holder.rateView.setText(rateSpannable);
		holder.dateView.setText(context.getResources().getString(R.string.transfer_market_date, entity.term));
		holder.amountView.setText(MoneyFormatter.format(entity.transferAmount, true));



		holder.headerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				StatisticsUtils.onEvent(context, "pageloss_click_licaimarket_zrproduct_key55",entity.serial);
				Intent intent = new Intent(context, TransferBuyDetailActivity.class);
				intent.putExtra("id", entity.id);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	public void setEntities(List<TranMarketEntity> entities) {
		this.entities = entities;
		notifyDataSetChanged();
	}

	public class TranMarketViewHolder {
		TextView titleView;
		TextView amountView;
		TextView rateView;
		TextView dateView;
		ImageView transferIcon;
		LinearLayout headerLayout;
		RelativeLayout addMoneyLayout;
		TextView addMoneyView;
	}

}
