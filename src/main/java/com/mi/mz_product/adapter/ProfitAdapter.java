/*
 * Lists the expected rate and income for each month of a month-up product, alternating the row
 * background.
 */
package com.mi.mz_product.adapter;

import android.content.Context;

import com.mi.mz_product.R;
import com.mz.mi.common_base.model.CalcProfitEntity;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.view.adapter.CommonAdapter;
import com.mz.mi.common_base.view.adapter.ViewHolder;

import java.util.List;

/**
 * 月升产品每月的预期利率和利息，隔行换底色
 */
public class ProfitAdapter extends CommonAdapter<CalcProfitEntity.ListBean> {

    public ProfitAdapter(Context context, List<CalcProfitEntity.ListBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, CalcProfitEntity.ListBean entry, int position) {
        // Set on every bind because rows are recycled: position 0 is white, 1 gets the tinted
        // colour, 2 is white again.
        holder.getView(R.id.root_item_calu).setBackgroundResource(position % 2 == 0 ? R.color.white : R.color.tv_item_calu_bg);
        holder.setText(R.id.tv_item_calu_mouth, context.getString(R.string.month_index, (int) FormatUtils.toDouble(entry.getMonth())))
                .setText(R.id.tv_item_calu_rate, entry.getExpectRate())
                .setText(R.id.tv_item_calu_profit, entry.getIncome());
    }
}
