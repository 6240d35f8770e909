/*
 * Holds the string items for WheelView. A null list becomes empty, and a given list is kept by
 * reference.
 */
package com.mz.mi.common_base.view.wheel.adapters;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮的文字条目
 */
public class ArrayWheelAdapter {

    private final Context context;
    private final List<String> items;

    public ArrayWheelAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items == null ? new ArrayList<String>() : items;
    }

    public Context getContext() {
        return context;
    }

    public int getItemsCount() {
        return items.size();
    }

    public String getItemText(int index) {
        // An out-of-range index returns an empty string instead of throwing.
        return index >= 0 && index < items.size() ? items.get(index) : "";
    }
}
