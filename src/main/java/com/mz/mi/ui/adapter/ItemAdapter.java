/*
 * A generic ListView adapter over a list it holds by reference. Row views come from the
 * ItemBinder, which creates a view only when none can be recycled and binds data on every call.
 */
package com.mz.mi.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器：行视图的创建和绑定交给 ItemBinder
 */
public class ItemAdapter<T> extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ItemBinder<T> binder;
    private List<T> data = new ArrayList<T>();

    public ItemAdapter(LayoutInflater inflater, ItemBinder<T> binder) {
        this.inflater = inflater;
        this.binder = binder;
    }

    /** 换成新数据并刷新，null 视为空 */
    public void setData(List<T> data) {
        // Keeps the caller's list itself, so later edits to that list appear after the next
        // notifyDataSetChanged.
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        // A recycled convertView may still show another row's data, so bindView must set every
        // field it uses.
        View view = convertView != null ? convertView : binder.createView(inflater, position, item);
        binder.bindView(view, position, item);
        return view;
    }

    public interface ItemBinder<T> {
        View createView(LayoutInflater inflater, int position, T item);

        void bindView(View view, int position, T item);
    }
}
