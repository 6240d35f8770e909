/*
 * A BaseAdapter for a single row layout. It keeps the caller's list without copying it and turns
 * null into an empty list. getView inflates a row once and tags it with a ViewHolder. Recycled
 * rows then reuse that holder, and convert fills the row for every position.
 */
package com.mz.mi.common_base.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的列表适配器：直接用调用方的列表（调用方改了列表再 notifyDataSetChanged），
 * 子类在 convert 中填充一行
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected final Context context;
    private final int layoutId;
    protected List<T> items;

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        // The list is shared, so changes the caller makes show up after notifyDataSetChanged; null
        // becomes an empty list so getCount is never thrown off.
        this.items = data == null ? new ArrayList<>() : data;
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    /** 换成 list 并刷新 */
    public void setData(List<T> list) {
        this.items = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent but without attaching applies the row's layout params; the
            // ListView adds the row itself.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Recycled rows carry the holder in their tag, so findViewById work isn't repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and reused rows alike, so convert must set every field it uses.
        convert(holder, getItem(position), position);
        return convertView;
    }
}
