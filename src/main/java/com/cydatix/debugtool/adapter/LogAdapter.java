/*
 * Formats stored error logs as list rows: a header with type, tag, environment and time, and the
 * message below it.
 */
package com.cydatix.debugtool.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydatix.debugtool.log.entity.ErrorLog;
import com.cydatix.stl.util.DateFormats;
import com.cydatix.stl.util.DateUtils;

/** 错误日志行 */
public class LogAdapter extends DebugListAdapter<ErrorLog> {

    public LogAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(ErrorLog item, TextView title, TextView content, View arrow) {
        // A null time prints as empty, which leaves a trailing space in the header; a null type or
        // tag prints as "null".
        String time = item.time == null ? "" : DateUtils.format(DateFormats.FULL_DATE_TIME, item.time.getTime());
        title.setText(String.format("[%s] %s %s %s", item.type, item.tag, item.environment, time));
        content.setText(item.message);
    }
}
