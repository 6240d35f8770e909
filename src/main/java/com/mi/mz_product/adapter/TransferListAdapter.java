/*
 * Binds transfer-market entries into rows that show the name, a mark for the user's own transfers,
 * an optional bonus amount, rate, term and transfer amount. Tapping a row records an event with
 * the entry's serial and opens TransferBuyDetailActivity with the entry's id.
 */
package com.mi.mz_product.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mi.mz_product.R;
import com.mi.mz_product.model.TranMarketEntity;
import com.mi.mz_product.ui.TransferBuyDetailActivity;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.view.adapter.CommonAdapter;
import com.mz.mi.common_base.view.adapter.ViewHolder;

import java.util.List;

/**
 * 转让市场列表：点击一行去买这个转让
 */
public class TransferListAdapter extends CommonAdapter<TranMarketEntity> {

    public TransferListAdapter(Context context, List<TranMarketEntity> data) {
        super(context, data, R.layout.transfer_fragment_listitem);
    }

    @Override
    public void convert(ViewHolder holder, TranMarketEntity entity, int position) {
        TextView titleView = (TextView) holder.getView(R.id.item_product_title);
        // The title is kept to one line and ends in an ellipsis, so a long name never makes the
        // row taller.
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setText(entity.name);
        holder.getView(R.id.product_transfer_id_my_image).setVisibility(entity.myTransfer ? View.VISIBLE : View.GONE);
        // 折扣四舍五入到分后不为 0 才显示加送
        boolean hasDiscount = !TextUtils.isEmpty(entity.discount) && FormatUtils.toDouble(entity.discount) >= 0.005;
        // Visibility is set in both cases because rows are recycled; the text is only rewritten
        // when the line is shown.
        holder.getView(R.id.tv_add_money_ll).setVisibility(hasDiscount ? View.VISIBLE : View.GONE);
        if (hasDiscount) {
            holder.setText(R.id.tv_add_money, "加送" + FormatUtils.formatMoney(entity.discount) + "元");
        }
        holder.setText(R.id.item_product_rate, FormatUtils.formatRate(entity.rate) + "%")
                .setText(R.id.item_product_date, context.getString(R.string.transfer_market_date, entity.term))
                .setText(R.id.item_product_amount, FormatUtils.formatMoney(entity.transferAmount));
        // The listener is replaced on every bind, and the lambda captures this row's entity, so a
        // recycled row opens the entry it currently shows.
        holder.getView(R.id.ll_header_mizb).setOnClickListener(v -> {
            EventTracker.onEventValue(context, "pageloss_click_licaimarket_zrproduct_key55", entity.serial);
            Intent intent = new Intent(context, TransferBuyDetailActivity.class);
            intent.putExtra("id", entity.id);
            context.startActivity(intent);
        });
    }
}
