/*
 * Generic base for ListView adapters that use a single row layout. getView obtains a new or
 * recycled row through ViewHolder.get and passes the holder, item and position to the subclass's
 * bindItem. Item ids are simply the positions.
 */
package com.mz.mi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mz.mi.ui.holder.ViewHolder;

import java.util.List;

/**
 * 列表页父类适配器
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> items;

    protected Context context;
    protected LayoutInflater inflater;

    private int layoutResId;

    public BaseListAdapter(Context context, List<T> items, int layoutResId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ViewHolder.get receives the layout id and position; the row view returned to the list
        // comes from holder.getConvertView.
        final ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutResId, position);
        bindItem(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void bindItem(ViewHolder holder, T item, int position);

    /**
     * Copies the contents into the existing list instead of swapping the reference, so items must
     * be non-null and mutable.
     */
    public void replaceItems(List<T> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }
}
