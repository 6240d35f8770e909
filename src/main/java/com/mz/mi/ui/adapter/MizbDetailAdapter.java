/*
 * An adapter over withdrawal progress entries. It relies on BaseListAdapter to create rows and
 * fills each one in bindItem from the entry's flag, description and time.
 */
package com.mz.mi.ui.adapter;

import android.content.Context;

import com.mz.mi.R;
import com.mz.mi.data.entity.MizbDetailEntity;
import com.mz.mi.ui.holder.ViewHolder;

import java.util.List;

/**
 * 提现进度列表：每步的状态说明和时间，已完成的步骤用橙色
 */
public class MizbDetailAdapter extends BaseListAdapter<MizbDetailEntity> {

    public MizbDetailAdapter(Context context, List<MizbDetailEntity> items) {
        super(context, items, R.layout.listitem_mizb_detail);
    }

    /** 页面往同一个列表里加数据后调用，所以只换引用，不清空 */
    public void setData(List<MizbDetailEntity> list) {
        // Keeps the given reference rather than a copy, so the page and the adapter share one
        // list.
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(ViewHolder holder, MizbDetailEntity item, int position) {
        // The colour is picked only from the boolean flag, and false always gets the light gray.
        int color = item.mStuts ? R.color.tv_orange : R.color.gray_light;
        holder.setText(R.id.mizb_detail_item_desc, item.mDesc).setTextColor(R.id.mizb_detail_item_desc, color);
        holder.setText(R.id.mizb_detail_item_time, item.mTime);
    }
}
