/*
 * Lists products in a ListView, with each row bound by a ProductViewHolder kept in the row's tag.
 * bind sets the sale state, tag image, term text and rate from the product. A row click logs a
 * statistics event and opens the product screen with the product's serial. The sold-progress
 * animation runs only the first time a product is bound, because bind clears the product's
 * animation flag afterwards.
 */
package com.mz.mi.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.data.entity.RedPocketBuy;
import com.mz.mi.util.ImageLoader2;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.util.StringUtils;
import com.mz.mi.ui.activity.product.ProductContentActivity;
import com.mz.mi.view.progress.TextProgressTimer;

import java.util.ArrayList;
import java.util.List;

public class RedPocketProductAdapter extends BaseAdapter {
    /**
     * The empty initial list is replaced by the constructor argument, which may be null; getCount
     * then reports no rows.
     */
    private List<RedPocketBuy.PagerBean.RedPocketProduct> products = new ArrayList<>();
    private Context context;

    public RedPocketProductAdapter(Context context, List<RedPocketBuy.PagerBean.RedPocketProduct> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty list also yields null instead of an index error; a position past the end of a
        // non-empty list still throws.
        return products == null || products.size() == 0 ? null : products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The item is fetched before the recycling check, so the list must hold this position
        // whatever view comes back.
        LayoutInflater inflater = LayoutInflater.from(context);
        final RedPocketBuy.PagerBean.RedPocketProduct product = products.get(position);
        ProductViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_product_list, parent, false);
            holder = new ProductViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }

        holder.bind(product);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent(context, "shai_chanpin_key");
                Intent productIntent = new Intent(context,
                        ProductContentActivity.class);
                productIntent.putExtra("serial", product.getSerial());
                context.startActivity(productIntent);
            }
        });
        return convertView;
    }

    class ProductViewHolder {
        TextView rightLabel;
        TextView percentView;
        ProgressBar progressBar;
        LinearLayout onSaleLayout;
        ImageView tagIcon;
        TextView titleView;
        TextView rateView;
        TextView activeView;
        TextView termView;

        public ProductViewHolder(View convertView) {
            if (convertView != null) {
                rightLabel = (TextView) convertView.findViewById(R.id.iv_right);
                percentView = (TextView) convertView.findViewById(R.id.tv_bai);
                progressBar = (ProgressBar) convertView.findViewById(R.id.roundProgressBar);
                onSaleLayout = (LinearLayout) convertView.findViewById(R.id.rl_onsale);
                tagIcon = (ImageView) convertView.findViewById(R.id.icon_tag);
                titleView = (TextView) convertView.findViewById(R.id.item_product_title);
                rateView = (TextView) convertView.findViewById(R.id.item_product_rate);
                activeView = (TextView) convertView.findViewById(R.id.item_product_active);
                termView = (TextView) convertView.findViewById(R.id.tv_date_desc);
            }
        }

        public void bind(final RedPocketBuy.PagerBean.RedPocketProduct product) {
            int screenWidth = ScreenUtils.getScreenWidth(context);
            // Screens narrower than 500 pixels get smaller rate, percent and pre-sell label text;
            // wider screens keep the layout's sizes.
            if (screenWidth < 500){
                rateView.setTextSize(24);
                activeView.setTextSize(12);
                rightLabel.setTextSize(10);
            }
            titleView.setTextColor(context.getResources().getColor(R.color.gray_light));
            rateView.setTextColor(context.getResources().getColor(R.color.tv_orange));
            // Clears any background and restores the default colours, so a recycled row starts
            // plain.
            titleView.setBackgroundResource(0);
            titleView.setTextColor(context.getResources().getColor(R.color.gray_light));

            // Pre-sale products show the pre-sell time in the right label and hide the progress
            // area; all other products hide the label and show sold progress.
            if ("PRESELL".equals(product.getStatus())) {
                rightLabel.setVisibility(View.VISIBLE);
                onSaleLayout.setVisibility(View.GONE);
                rightLabel.setText(product.getPreSellTime());
            } else {
                onSaleLayout.setVisibility(View.VISIBLE);
                rightLabel.setVisibility(View.GONE);
                // Sold and total amounts are strings parsed as floats, so a non-numeric value
                // throws. The percentage is truncated: 333 sold of 1000 gives 33.3, which shows as
                // 33. A total of zero gives an infinite or NaN quotient, which the int cast turns
                // into Integer.MAX_VALUE or 0.
                int progress = (int) (Float.parseFloat(product.getSoldAmount()) * 100 / Float.parseFloat(product.getTotalAmount()));
                // Clearing the flag after starting the timer means later rebinds, such as after
                // scrolling, set the bar and text directly instead of animating again.
                if (product.isHasProgressAnim()) {
                    new TextProgressTimer(progress, 500, 10, percentView, progressBar, "已售").start();
                    product.setHasProgressAnim(false);
                } else {
                    progressBar.setProgress(progress);
                    percentView.setText("已售 " + progress + "%");
                }
            }

            String tagImgUrl = product.getTagImgUrl();
            tagIcon.setVisibility(View.GONE);
            if (StringUtils.isNotEmpty(tagImgUrl)) {
                tagIcon.setVisibility(View.VISIBLE);
                ImageLoader2.load(tagImgUrl, tagIcon, 0);
            }

            // An empty extra term counts as zero; a non-numeric one throws NumberFormatException.
            int extraTerm = TextUtils.isEmpty(product.getExtraTerm()) ? 0 : Integer.parseInt(product.getExtraTerm());
            // The first matching case wins. Equal-instalment products show a period count, and a
            // mismatch flag of "1" shows the minimum holding days. A positive extra term shows a
            // day range: term 30, extra term 5 and max term 60 give 35-60. Anything else shows the
            // plain term.
            if (TextUtils.equals("AVERAGE_CAPITAL_PLUS_INTEREST", product.getStructuralType())) {
                termView.setText("服务期 " + product.getPeriod() + " 期");
            } else if ("1".equals(product.getMismatch())) {
                termView.setText("持有 " + product.getTerm() + " 天后可赎回");
            } else if (extraTerm > 0) {
                int startTem = TextUtils.isEmpty(product.getTerm()) ? 0 : Integer.parseInt(product.getTerm());
                termView.setText("服务期 " + (startTem + extraTerm) + "-" + product.getMaxTerm() + " 天");
            } else {
                termView.setText("服务期 " + product.getTerm() + " 天");
            }

            boolean needShowPlus = product.isShowPlusMsg();

            activeView.setText(context.getResources().getString(R.string.percent));
            if (needShowPlus) {
                rateView.setText(MoneyFormatter.formatRate(product.getInterestRate()));
                String plusMsg = product.getPlusMsg();
                if (!TextUtils.isEmpty(plusMsg)) {
                    // Keeps the message without its first two characters and its last one, so it
                    // needs at least three characters; the result fills the plus_percent resource.
                    plusMsg = plusMsg.substring(2, plusMsg.length() - 1);
                    activeView.setText(context.getResources().getString(R.string.plus_percent, plusMsg));
                    activeView.setVisibility(View.VISIBLE);
                }
            } else {
                // Without the plus message, the row shows the final rate instead of the base
                // interest rate.
                rateView.setText(MoneyFormatter.formatRate(product.getFinalRate()));
            }
            titleView.setText(product.getName());
        }
    }
}
