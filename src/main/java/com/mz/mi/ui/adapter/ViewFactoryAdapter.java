/*
 * ListView adapter that hands row creation and binding to a ViewFactory. createView is called only
 * when no recycled row is available, while bindView runs on every getView with the row, the
 * position and the item. Items arrive through setItems; until then the count is 0.
 */
package com.mz.mi.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 按工厂方式生成适配器的方式实现
 */
public class ViewFactoryAdapter<E> extends BaseAdapter {

    private List<E> items;

    private LayoutInflater inflater;
    private ViewFactory<E> factory;

    public ViewFactoryAdapter(LayoutInflater inflater, ViewFactory<E> factory) {
        this.inflater = inflater;
        this.factory = factory;
    }

    public void setItems(List<E> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public E getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FactoryViewHolder holder;
        if (convertView == null) {
            holder = new FactoryViewHolder();

            // createView sees the current position and item, but the view is later reused for
            // other positions, so item-specific content belongs in bindView.
            convertView = factory.createView(inflater, position, getItem(position));
            convertView.setTag(holder);
            holder.view = convertView;
        } else {
            holder = (FactoryViewHolder) convertView.getTag();
        }

        // holder.view is the row view itself, so both fresh and recycled rows are bound the same
        // way.
        factory.bindView(holder.view, position, getItem(position));

        return convertView;
    }

    /**
     * Keeps a reference to the row view, stored on that view's own tag.
     */
    private static class FactoryViewHolder {
        public View view;
    }

    /**
     * createView builds a row; bindView fills a row, which may be one recycled from another
     * position.
     */
    public interface ViewFactory<E> {
        View createView(LayoutInflater layoutInflater, int position, E item);

        void bindView(View view, int position, E item);
    }
}
