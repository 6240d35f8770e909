/*
 * Lists expected-return calculator rows, one per month, showing a month label, the expected rate
 * and the income from each entry. Rows alternate between a white and a tinted background by
 * position, and setProfits swaps the list and redraws it.
 */
package com.mz.mi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.data.entity.CalcProfitEntity;

import java.util.List;

/**
 * 预期收益计算器适配器
 */
public class CalcProfitAdapter extends BaseAdapter {
    private Context context;
    private List<CalcProfitEntity.ListBean> profits;

    public CalcProfitAdapter(Context context,
                             List<CalcProfitEntity.ListBean> profitEntries) {
        this.context = context;
        this.profits = profitEntries;
    }

    @Override
    public int getCount() {
        return profits == null ? 0 : profits.size();
    }

    @Override
    public Object getItem(int position) {
        return profits == null ? null : profits.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProfitViewHolder holder;
        // The row is inflated once, and its views are cached on the tag for recycled binds.
        if (convertView == null) {
            holder = new ProfitViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_cal_profit, parent, false);
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.root_item_calu);
            holder.monthView = (TextView) convertView.findViewById(R.id.tv_item_calu_mouth);
            holder.rateView = (TextView) convertView.findViewById(R.id.tv_item_calu_rate);
            holder.profitView = (TextView) convertView.findViewById(R.id.tv_item_calu_profit);

            convertView.setTag(holder);
        } else {
            holder = (ProfitViewHolder) convertView.getTag();
        }
        if (profits != null) {
            CalcProfitEntity.ListBean entry = profits.get(position);
            // Even positions get white and odd positions the tint. This is set on every bind
            // because a recycled row may come from a position of the other parity.
            if (position % 2 == 0) {
                holder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                holder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.tv_item_calu_bg));
            }
            holder.rateView.setTextColor(context.getResources().getColor(R.color.gray_light));
            holder.rateView.setText(entry.getExpectRate());
            holder.profitView.setTextColor(context.getResources().getColor(R.color.gray_light));
            holder.profitView.setText(entry.getIncome());
            holder.monthView.setTextColor(context.getResources().getColor(R.color.gray_light));
            // The month_index string resource is formatted with the entry's month number.
            holder.monthView.setText(context.getString(R.string.month_index, entry.getMonth()));
        }
        return convertView;
    }

    /**
     * Stores the given list reference and redraws; null shows an empty list.
     */
    public void setProfits(List<CalcProfitEntity.ListBean> profits) {
        this.profits = profits;
        notifyDataSetChanged();
    }

    /**
     * Views of one calculator row, cached on the row's tag.
     */
    public class ProfitViewHolder {
        LinearLayout rootLayout;
        TextView monthView;
        TextView rateView;
        TextView profitView;
    }
}
