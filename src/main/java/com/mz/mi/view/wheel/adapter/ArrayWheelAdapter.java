/*
 * Holds a list of strings for a wheel picker and hands out its size and the text at each position.
 */
package com.mz.mi.view.wheel.adapter;

import android.content.Context;

import java.util.List;

/**
 * 以字符串列表为数据的滚轮适配器
 */
public class ArrayWheelAdapter {
    private final Context context;
    private final List<String> items;

    public ArrayWheelAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public Context getContext() {
        return context;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * An index outside 0..count-1, or any index on a null list, gives null rather than throwing.
     */
    public String getItemText(int index) {
        return index >= 0 && index < getItemsCount() ? items.get(index) : null;
    }
}
