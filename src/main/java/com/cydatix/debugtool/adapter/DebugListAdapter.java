/*
 * Base ListView adapter for debug screens that holds an in-memory item list and inflates one
 * shared row layout. getView reuses recycled rows, finds the title, content and arrow views, and
 * passes them with the item to the subclass's bind.
 */
package com.cydatix.debugtool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydatix.debugtool.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 调试列表的行：标题、内容、右侧箭头（item_debug_row），子类在 bind 中填写
 */
public abstract class DebugListAdapter<T> extends BaseAdapter {

    protected final Context context;
    /**
     * Changing this list does not notify the view; callers must call notifyDataSetChanged
     * afterwards.
     */
    private final List<T> items = new ArrayList<>();

    protected DebugListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(Collection<? extends T> list) {
        items.clear();
        // Clearing first makes setItems a replace; a null list leaves the adapter empty.
        addItems(list);
    }

    public void addItems(Collection<? extends T> list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    public void clear() {
        items.clear();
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
        // Ids are positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_debug_row, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView content = (TextView) convertView.findViewById(R.id.content);
        View arrow = convertView.findViewById(R.id.arrow);
        // Reset before bind so a recycled row does not keep the previous item's arrow; subclasses
        // that ignore arrow leave it hidden.
        arrow.setVisibility(View.GONE);
        bind(getItem(position), title, content, arrow);
        return convertView;
    }

    protected abstract void bind(T item, TextView title, TextView content, View arrow);
}
