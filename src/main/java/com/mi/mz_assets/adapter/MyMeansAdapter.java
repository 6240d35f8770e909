/*
 * RecyclerView adapter that draws one holding per row from MyMeansListEntity. The principal label
 * and value depend on whether the item is a transferred product, an equal-instalment product or an
 * ordinary one. The status line gets a date prefix and a dark colour once the holding is finished
 * and otherwise stays orange. Row clicks go to an optional listener with the position read at
 * click time.
 */
package com.mi.mz_assets.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mi.mz_assets.R;
import com.mi.mz_assets.model.MyMeansListEntity;
import com.mz.mi.common_base.utils.DateUtils;
import com.mz.mi.common_base.utils.FormatUtils;

import java.util.List;

/**
 * 我的持有列表；状态文字由页面按天数/日期算好，这里只按状态上色
 */
public class MyMeansAdapter extends RecyclerView.Adapter<MyMeansAdapter.Holder> {

    private final Context context;
    /**
     * Not final so setData can swap the list; it may be null, which getItemCount treats as empty.
     */
    private List<MyMeansListEntity> data;
    private OnItemClickListener itemClickListener;

    public MyMeansAdapter(Context context, List<MyMeansListEntity> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<MyMeansListEntity> list) {
        this.data = list;
        // A full refresh, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only
        // for layout params.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.assets_listitem_my_means, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MyMeansListEntity entity = data.get(position);
        // Only the exact string "1" shows the icon; null or any other value hides it.
        holder.todayIcon.setVisibility("1".equals(entity.getToday()) ? View.VISIBLE : View.GONE);
        // Visibility is set in both branches because a recycled holder keeps the previous row's
        // state.
        if (entity.getRewardAmount() != 0) {
            holder.redPocketTag.setVisibility(View.VISIBLE);
            holder.redPocketTag.setText(entity.getRewardAmount() + "元红包");
        } else {
            holder.redPocketTag.setVisibility(View.GONE);
        }
        holder.name.setText(entity.getName());

        // Null status becomes empty so the equals and contains checks below cannot throw.
        String status = entity.getStatus() == null ? "" : entity.getStatus();
        // Reset on every bind, because only the unpaid equal-instalment branch changes this label
        // and a recycled holder would otherwise keep that text.
        holder.profitLabel.setText("已获收益(元)");
        // A non-empty transProductId wins over product type and shows principal rather than
        // amount.
        if (!TextUtils.isEmpty(entity.getTransProductId())) {
            holder.principalLabel.setText("转让金额(元)");
            holder.principal.setText(FormatUtils.formatMoney(entity.getPrincipal() + ""));
        } else if ("AVERAGE_CAPITAL_PLUS_INTEREST".equals(entity.getProductType())) {
            if (status.contains("已全部还款")) {
                holder.principalLabel.setText("初始本金(元)");
            } else {
                holder.principalLabel.setText("剩余本金(元)");
                holder.profitLabel.setText("当前已获收益(元)");
            }
            holder.principal.setText(FormatUtils.formatMoney(entity.getAmount() + ""));
        } else {
            holder.principalLabel.setText("本金(元)");
            holder.principal.setText(FormatUtils.formatMoney(entity.getAmount() + ""));
        }
        holder.profit.setText(FormatUtils.formatMoney(entity.getIncome() + ""));

        // Orange is the default for holdings still running.
        int color = R.color.tv_orange;
        // typeFlag "3", or a repaid or redeemed status, puts the end date as yyyy-MM-dd and two
        // spaces before the status text.
        if ("3".equals(entity.getTypeFlag()) || "已还款".equals(status) || "已赎回".equals(status)) {
            status = DateUtils.format(entity.getEndTime(), "yyyy-MM-dd") + "  " + status;
            color = R.color.black_text;
        } else if ("已转让".equals(status)) {
            status = DateUtils.format(entity.getTransedDate(), "yyyy-MM-dd") + "  " + status;
            color = R.color.black_text;
        } else if (status.contains("已全部还款")) {
            color = R.color.black_text;
        }
        holder.moneyTime.setText(status);
        holder.moneyTime.setTextColor(ContextCompat.getColor(context, color));

        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The position is read at click time so it follows later inserts or moves; it can
                // be RecyclerView.NO_POSITION, -1, while the row is being removed.
                itemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return data == null ? 0 : data.size();
    }

    /**
     * Looks up the row's views once per inflated layout so each bind avoids repeated findViewById
     * calls.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, redPocketTag, principal, principalLabel, profit, profitLabel, moneyTime;
        final View todayIcon;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.my_means_item_id_name);
            redPocketTag = view.findViewById(R.id.tv_my_means_item_red_pocket_tag);
            principal = view.findViewById(R.id.my_means_item_id_principal);
            principalLabel = view.findViewById(R.id.my_means_item_id_principal_tv);
            profit = view.findViewById(R.id.my_means_item_id_profit);
            profitLabel = view.findViewById(R.id.got_profit_tv);
            moneyTime = view.findViewById(R.id.my_means_item_id_money_time);
            todayIcon = view.findViewById(R.id.my_means_item_id_is_today);
        }
    }

    /**
     * Receives the clicked row view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
