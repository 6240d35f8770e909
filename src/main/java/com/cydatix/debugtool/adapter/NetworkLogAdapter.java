/*
 * Shows network logs as rows with status code, duration and send time above the URL, with the
 * arrow always visible.
 */
package com.cydatix.debugtool.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydatix.debugtool.log.entity.NetworkLog;
import com.cydatix.stl.util.DateFormats;
import com.cydatix.stl.util.DateUtils;

/** 网络日志行：状态码、耗时、链接 */
public class NetworkLogAdapter extends DebugListAdapter<NetworkLog> {

    public NetworkLogAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(NetworkLog item, TextView title, TextView content, View arrow) {
        // Null timestamps count as 0; e.g. sent 1000 and received 1250 show 250ms, while a missing
        // send time makes the duration the raw receive time.
        long sent = item.sentMillis == null ? 0 : item.sentMillis;
        long received = item.receivedMillis == null ? 0 : item.receivedMillis;
        title.setText(String.format("[%s] %sms %s", item.code, received - sent, DateUtils.format(DateFormats.FULL_DATE_TIME, sent)));
        content.setText(item.url);
        arrow.setVisibility(View.VISIBLE);
    }
}
