/*
 * Shows the items of a product list in a RecyclerView. onCreateViewHolder inflates a single row
 * layout, and Holder binds its widgets; onBindViewHolder then sends each non-null item to the
 * banner path when its type is 4 and to the product path otherwise. The product path fills in the
 * term, the rate, either a sold-percent progress or a presale start time, a tag image and the
 * colours for type 3. It also attaches a click listener that picks the screen to open from the
 * item. Holders are reused between positions, so each path sets the visibility of the views it
 * relies on before applying item data.
 */
package com.mz.mi.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.ProductItem;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.DeviceUtils;
import com.mz.mi.util.ImageLoader2;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.util.StringUtils;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.product.ProductContentActivity;
import com.mz.mi.ui.activity.product.ProductMonthupActivity;
import com.mz.mi.view.progress.TextProgressTimer;

import java.util.List;

/**
 *  产品全市场Adapter
 */

public class ProductMarketAdapter2 extends RecyclerView.Adapter{
	private Context context;
	/**
	 * The caller's list is kept by reference and read by position, so getItemCount always reflects
	 * its current size.
	 */
	private List<ProductItem> items;


	public ProductMarketAdapter2(Context context, List<ProductItem> items){
		this.context = context;
		this.items = items;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the row itself; parent is still passed
		// so the layout params resolve.
		View itemLayoutView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_product_list, parent, false);
		return new Holder(itemLayoutView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ProductItem item = items.get(position);
		// A null entry returns without binding, so a reused holder keeps showing whatever it last
		// displayed.
		if (item == null){
			return;
		}
		bindItem((Holder) holder, item);
	}

	@Override
	public long getItemId(int position){
		// The id equals the position, so it follows the row's place in the list, not the item's
		// identity.
		return position;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	class Holder extends RecyclerView.ViewHolder{
		@BindView(R.id.item_product_rool) LinearLayout llRoot;
		@BindView(R.id.iv_right) TextView tvTime;
		@BindView(R.id.rl_onsale) LinearLayout llOnsale;
		@BindView(R.id.tv_bai) TextView tvBai;
		@BindView(R.id.roundProgressBar) ProgressBar barRound;
		@BindView(R.id.icon_tag) ImageView ivTag;
		@BindView(R.id.item_product_title) TextView tvTitle;
		@BindView(R.id.item_product_rate) TextView tvRate;
		@BindView(R.id.item_product_active) TextView tvActive;
		@BindView(R.id.tv_date_desc) TextView tvTimeDesc;
		@BindView(R.id.ll_presell) LinearLayout llPreSell;
		@BindView(R.id.item_micai_bottom_line) View viewLine;
		@BindView(R.id.product_desc) ImageView descIv;

		Holder(View itemLayoutView) {
			super(itemLayoutView);
			// Fills the annotated fields through ProductMarketAdapter2$Holder_ViewBinding.
			ButterKnife.bind(this, itemLayoutView);
		}
	}

	private void bindItem(Holder holder, ProductItem item){
		// Type 4 is drawn as a banner; every other type, including 3, goes through the product
		// path.
		if (item.getType() == 4){
			bindBannerItem(holder, item);
		} else {
			bindProductItem(holder, item);
		}
	}

	private void bindBannerItem(Holder holder, final ProductItem item){
		// Hides the product content and the divider so only the banner image is left.
		holder.llRoot.setVisibility(View.GONE);
		holder.viewLine.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(item.getHeaderIvUrl())){
			holder.descIv.setVisibility(View.VISIBLE);
			int width = ScreenUtils.getScreenWidth(context);
			// Keeps a 750:180 aspect ratio at full screen width; for example, a 1080 px screen
			// gives 1080*180/750 = 259 after integer division.
			int height = width * 180 / 750;
			LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(width, height);
			holder.descIv.setLayoutParams(paramsImg);
			ImageLoader2.load(item.getHeaderIvUrl(), holder.descIv, 0);
			holder.descIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// With an empty header link the tap does nothing; otherwise it opens the web
					// view with the title flag set.
					if (!TextUtils.isEmpty(item.getHeaderUrl())){
						Intent intent = new Intent(context, WebViewActivity.class);
						intent.putExtra("is_use_title", true);
						intent.putExtra("web_url", item.getHeaderUrl());
						context.startActivity(intent);
					}
				}
			});
		} else {
			holder.descIv.setVisibility(View.GONE);
		}
	}

	private void bindProductItem(Holder holder, ProductItem item){
		holder.llRoot.setVisibility(View.VISIBLE);
		holder.viewLine.setVisibility(View.VISIBLE);
		// Undoes what a banner bind may have hidden, since this holder may have shown a banner
		// last time.
		holder.descIv.setVisibility(View.GONE);
		holder.llRoot.setOnClickListener(new ProductItemClickListener(item, item.getType()));

		holder.tvTimeDesc.setVisibility(View.VISIBLE);
		holder.llOnsale.setVisibility(View.VISIBLE);

		// Screens narrower than 500 px get smaller text sizes, which setTextSize interprets as sp.
		if (ScreenUtils.getScreenWidth(context) < 500) {
			holder.tvRate.setTextSize(24);
			holder.tvTimeDesc.setTextSize(16);
			holder.tvActive.setTextSize(12);
		}

		holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.gray_light));
		holder.tvRate.setTextColor(ContextCompat.getColor(context, R.color.tv_orange));
		// Clears any title background left from an earlier bind.
		holder.tvTitle.setBackgroundResource(0);
		holder.tvTitle.setTextColor(ContextCompat.getColor(context,R.color.gray_light));

		// Presale items show only the start time; all other statuses show the sold percentage.
		if("PRESELL".equals(item.getStatus())){
			holder.llPreSell.setVisibility(View.VISIBLE);
			holder.llOnsale.setVisibility(View.GONE);
			holder.tvTime.setText(item.getPreSellTime() + " 开售");
		}else{
			// 已售百分比
			holder.llOnsale.setVisibility(View.VISIBLE);
			holder.llPreSell.setVisibility(View.GONE);
			// Both amounts are parsed from strings, and the percent is truncated to an int: sold
			// "2500" of total "10000" gives 25; a non-numeric amount throws NumberFormatException.
			int percent = (int) (Float.parseFloat(item.getSoldAmount()) * 100 / Float.parseFloat(item.getTotalAmount()));
			// A new timer is created and started on every bind, with the percent, the label
			// widget, the progress bar and the "已售" label text.
			new TextProgressTimer(percent, 400L, 10L, holder.tvBai, holder.barRound, "已售").start();
		}

		String tagImgUrl = item.getTagImgUrl();
		// Hidden first so a reused holder does not keep the previous item's tag when this item has
		// none.
		holder.ivTag.setVisibility(View.GONE);
		if (StringUtils.isNotEmpty(tagImgUrl)){
			holder.ivTag.setVisibility(View.VISIBLE);
			ImageLoader2.load(tagImgUrl, holder.ivTag, 0);
		}
		bindTermAndRate(holder, item);

		// Type 3 gets its own background, rate colours and yellow progress drawable; every other
		// type gets the app background, orange text and the blue drawable.
		if(item.getType() == 3) {
			holder.viewLine.setBackgroundResource(R.drawable.my_east_product_bg);
			holder.tvRate.setTextColor(ContextCompat.getColor(context,R.color.product_east_1));
			holder.tvActive.setTextColor(ContextCompat.getColor(context,R.color.product_east_1));
			holder.barRound.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_horizontal_background_yellow));
		} else {
			holder.viewLine.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_app));
			holder.tvRate.setTextColor(ContextCompat.getColor(context,R.color.tv_orange));
			holder.tvActive.setTextColor(ContextCompat.getColor(context, R.color.tv_orange));
			holder.barRound.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_horizontal_background_blue));
		}
		holder.tvTitle.setText(item.getName());
	}

	/**
	 * Captures the item and type at bind time, so a click always acts on the item that was bound
	 * to the row when it was set.
	 */
	private class ProductItemClickListener implements View.OnClickListener{
		private int type;
		private ProductItem item;

		ProductItemClickListener(ProductItem item, int type){
			this.item = item;
			this.type = type;
		}

		@Override
		public void onClick(View view) {
			// Logs the click with the item's serial before navigating.
			StatisticsUtils.onEvent(context, "pageloss_click_licaimarket_ptproduct_key52", item.getSerial());
			Intent intent;
			// MONTH_UP is checked first, so a type-3 item with that structure opens
			// ProductMonthupActivity instead of the web page.
			if ("MONTH_UP".equals(item.getStructuralType())){
				intent = new Intent(context, ProductMonthupActivity.class);
			}else if (type == 3){
				// A null device id becomes an empty string so the literal "null" does not end up
				// in the URL.
				String deviceID = DeviceUtils.getDeviceId(context) == null ? "" : DeviceUtils.getDeviceId(context);
				// The query carries the user key and device id, and the fragment routes the page
				// to this product's serial.
				String webUrl = ApiUrls.H5_BASE_URL + "?category=1&os=Android" +
						"&version=2.4" +
						"&sVersion=2.5.0" +
						"&userKey=" + AppUtils.getUserKey(context)+
						"&deviceID=" + deviceID +
						"#/products/" + item.getSerial();
				intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("is_use_title", true);
				intent.putExtra("web_url", webUrl);
			}else{
				intent = new Intent(context, ProductContentActivity.class);
			}
			// The serial extra is added whichever screen was chosen, the web view included.
			intent.putExtra("serial", item.getSerial());
			context.startActivity(intent);
		}
	}

	/**
	 * 服务期，收益率，显示
	 * @param item
	 */
	private void bindTermAndRate(Holder holder, ProductItem item){

		int maxTerm = 0;
		if (TextUtils.isEmpty(item.getExtraTerm())){
			maxTerm = 0;
		}else{
			// A non-numeric extra term throws NumberFormatException.
			maxTerm = Integer.parseInt(item.getExtraTerm());
		}

		// The term label is chosen in order: equal-instalment items show a count of periods,
		// mismatch "1" shows the days before redemption, and anything else shows a range or a
		// single term in days.
		if("AVERAGE_CAPITAL_PLUS_INTEREST".equals(item.getStructuralType())){
			holder.tvTimeDesc.setText("服务期 "+ item.getPeriod() + " 期");
		}else if("1".equals(item.getMismatch())){
			holder.tvTimeDesc.setText("持有 "+ item.getTerm() + " 天后可赎回");
		}else{
			if (maxTerm > 0){
				int minTerm = 0;
				if (TextUtils.isEmpty(item.getTerm())){
					minTerm = 0;
				}else{
					minTerm = Integer.parseInt(item.getTerm());
				}
				// The lower bound is extraTerm plus term and the upper bound is maxTerm as given:
				// extraTerm "30", term "90", maxTerm "180" gives "服务期 120-180 天".
				holder.tvTimeDesc.setText("服务期 "+ (maxTerm + minTerm) + "-" + item.getMaxTerm() + " 天");
			}else {
				holder.tvTimeDesc.setText("服务期 "+ item.getTerm() + " 天");
			}
		}

		String showMsg = item.getShowPlusMsg();
		// The plain percent suffix is the default; it is replaced only when a plus message is
		// present.
		holder.tvActive.setText(context.getResources().getString(R.string.percent));
		// Only the exact string "true" selects interestRate plus the bonus text; any other value
		// shows finalRate.
		if("true".equals(showMsg)){
			holder.tvRate.setText(MoneyFormatter.formatRate(item.getInterestRate()));
			String msg = item.getPlusMsg();
			if (!TextUtils.isEmpty(msg)){
				// Drops the first two characters and the last one; for example, a six-character
				// message keeps the characters at index 2 to 4.
				msg = msg.substring(2, msg.length()-1);
				holder.tvActive.setText(context.getResources().getString(R.string.plus_percent, msg));
				holder.tvActive.setVisibility(View.VISIBLE);
			}
		}else{
			holder.tvRate.setText(MoneyFormatter.formatRate(item.getFinalRate()));
		}

	}
}
