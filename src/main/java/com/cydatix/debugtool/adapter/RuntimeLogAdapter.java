/*
 * Shows runtime logs as a level/tag header with the time, and the message as content.
 */
package com.cydatix.debugtool.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydatix.debugtool.log.entity.RuntimeLog;
import com.cydatix.stl.util.DateFormats;
import com.cydatix.stl.util.DateUtils;

/** 运行日志行 */
public class RuntimeLogAdapter extends DebugListAdapter<RuntimeLog> {

    public RuntimeLogAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(RuntimeLog item, TextView title, TextView content, View arrow) {
        // A null time leaves the header ending in a space, e.g. "E/net ".
        String time = item.time == null ? "" : DateUtils.format(DateFormats.FULL_DATE_TIME, item.time.getTime());
        title.setText(String.format("%s/%s %s", item.level, item.tag, time));
        content.setText(item.message);
    }
}
