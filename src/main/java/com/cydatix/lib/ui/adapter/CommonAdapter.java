/*
 * A BaseAdapter for lists whose rows all use one layout. It keeps its own copy of the items,
 * inflates a row only when no recycled view is given, and caches findViewById lookups per row in a
 * ViewHolder stored as the row's tag. Subclasses fill each row in convert.
 */
package com.cydatix.lib.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 单一布局的列表适配器，子类在 convert 中填充一行
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected final Context context;
    private final int layoutId;
    /**
     * Owned by the adapter. The setters copy items into it rather than keeping the caller's list.
     */
    private final List<T> data = new ArrayList<>();

    public CommonAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * Replaces the contents, and null just empties the list. It does not call
     * notifyDataSetChanged, so the caller must do that to refresh the view.
     */
    public void setList(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    public void setArray(T[] array) {
        setList(array == null ? null : Arrays.asList(array));
    }

    /**
     * Returns the live internal list, so changes to it show up in getCount and getView.
     */
    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row can be recycled. The new row gets a holder in its tag,
        // which the else branch depends on when the row comes back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder, position);
        return convertView;
    }

    public abstract void convert(ViewHolder holder, int position);

    /**
     * Caches child views by id for one row, so each id is searched with findViewById only once.
     */
    public static class ViewHolder {
        private final View convertView;
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        public View getView(int viewId) {
            View view = views.get(viewId);
            // An id that is not found is stored as null, so it is searched again on every call.
            if (view == null) {
                view = convertView.findViewById(viewId);
                views.put(viewId, view);
            }
            return view;
        }

        public View getConvertView() {
            return convertView;
        }
    }
}
