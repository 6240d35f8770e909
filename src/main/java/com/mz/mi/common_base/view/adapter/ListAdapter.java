/*
 * Feeds a list of items to an AdapterView and leaves row creation and filling to an ItemRenderer.
 * getView asks the renderer for a new row only when no recycled view is offered, then always binds
 * the item at that position. Because of this, bindItem must reset everything a recycled row may
 * still show from its last item.
 */
package com.mz.mi.common_base.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 由 ItemRenderer 建行和填行的列表适配器
 */
public class ListAdapter<T> extends BaseAdapter {

    private final LayoutInflater inflater;
    private final ItemRenderer<T> renderer;
    private List<T> data = new ArrayList<>();

    public ListAdapter(LayoutInflater inflater, ItemRenderer<T> renderer) {
        this.inflater = inflater;
        this.renderer = renderer;
    }

    /** 换成 list 并刷新 */
    public void setData(List<T> list) {
        // A null list becomes an empty one, so getCount and getItem never see null. A non-null
        // list is kept by reference, not copied, so later edits to it show up only after the next
        // notifyDataSetChanged.
        this.data = list == null ? new ArrayList<>() : list;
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
        // The id is just the position, so an item's id changes whenever items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        // On a cache miss the renderer builds the row from the item. The bind below runs for fresh
        // rows and recycled rows alike.
        if (convertView == null) {
            convertView = renderer.createView(inflater, position, item);
        }
        renderer.bindItem(convertView, position, item);
        return convertView;
    }

    public interface ItemRenderer<T> {
        View createView(LayoutInflater inflater, int position, T item);

        void bindItem(View view, int position, T item);
    }
}
