/*
 * Flattens the month grid from a CalendarEntity into a fixed array of 42 cells and shows one day
 * number per cell. Numbers that belong to the neighboring months are hidden. The entity is read
 * only once, in the constructor, so later changes to it are not shown.
 */
package com.mz.mi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.data.entity.CalendarEntity;

/**
 * 日历列表适配器
 */
public class CalendarAdapter extends BaseAdapter {
    private Context context;
    private int[] days;

    public CalendarAdapter(Context context, CalendarEntity entity) {
        this.context = context;

        // The entity's rows are copied in order. Unfilled cells stay 0, and more than 42 values
        // would throw ArrayIndexOutOfBoundsException.
        days = new int[42];

        int posi = 0;
        for (int i = 0; i < entity.getDays().length; i++) {
            for (int j = 0; j < entity.getDays()[i].length; j++) {
                days[posi] = entity.getDays()[i][j];
                posi++;
            }
        }
    }

    @Override
    public int getCount() {
        // The count is always 42, whatever the entity held.
        return days.length;
    }

    @Override
    public Object getItem(int position) {
        return days[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CalendarViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, null);
            holder = new CalendarViewHolder();
            holder.timeView = (TextView) convertView.findViewById(R.id.calendar_item_time);
            holder.descView = (TextView) convertView.findViewById(R.id.calendar_item_desc);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.calendar_item_ll);
            convertView.setTag(holder);
        } else {
            holder = (CalendarViewHolder) convertView.getTag();
        }

        // 隐藏首行中的上月日期和末尾几行中的下月日期
        if (position < 7 && days[position] > 20) {
            // In the first row (positions 0 to 6) a day above 20 must belong to the previous
            // month, for example 30 at position 2.
            holder.timeView.setVisibility(View.GONE);
        } else if (position > 20 && days[position] < 15) {
            // From position 21 on, a day below 15 belongs to the next month, for example 3 at
            // position 36.
            holder.timeView.setVisibility(View.GONE);
        } else {
            holder.timeView.setVisibility(View.VISIBLE);
        }
        holder.timeView.setText(days[position] + "");
        // The description view is hidden for every cell here.
        holder.descView.setVisibility(View.GONE);
        return convertView;
    }

    class CalendarViewHolder {

        TextView timeView;
        TextView descView;
        LinearLayout layout;
    }
}
