/*
 * Renders the fields of one captured network request, taken from the "netLog" extra, as a vertical
 * list of title and content rows. initParams reads the log; afterViewBind then finds the
 * container, creates the inflater and calls showDetails, whose call order is the on-screen order.
 * Each row's text is set as HTML so the colored spans from colorText display. A row can be
 * followed by a divider, and the response row gets extra setup from the JSON formatter.
 */
package com.cydatix.debugtool.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.base.BaseActivity;
import com.cydatix.base.helper.StringHelper;
import com.cydatix.debugtool.R;
import com.cydatix.debugtool.log.entity.NetworkLog;
import com.cydatix.lib.ui.util.UiUtils;
import com.cydatix.stl.util.DateFormats;
import com.cydatix.stl.util.DateUtils;
import com.cydatix.stl.util.TimeUtils;

public class NetworkLogDetailActivity extends BaseActivity {

    private NetworkLog netLog;
    private LayoutInflater inflater;
    private LinearLayout detailContainer;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_net_work_log_detail;
    }

    @Override
    protected void initParams(Bundle extras) {
        super.initParams(extras);
        // showDetails reads netLog.url directly, so this screen expects the "netLog" extra to be
        // present.
        netLog = (NetworkLog) extras.getSerializable("netLog");
    }

    @Override
    public void beforeViewBind(View rootView) {
        super.beforeViewBind(rootView);
        // Looked up again in afterViewBind, which is where it is used.
        detailContainer = (LinearLayout) findViewById(R.id.detail);
    }

    @Override
    public void afterViewBind(View rootView, Bundle instanceState) {
        setTitle("网络日志详情");
        detailContainer = (LinearLayout) findViewById(R.id.detail);
        // The inflater must exist before showDetails runs, because every row is inflated through
        // it.
        inflater = LayoutInflater.from(this);
        showDetails();
    }

    private void showDetails() {
        // 请求地址
        addDetailItem("", UiUtils.colorText("#ff4081", netLog.url), true);
        // Millisecond timestamps from the log; their difference is the duration shown below, so
        // 1000 and 3500 give 2500 ms, which is converted to seconds.
        long sentTime = netLog.sentMillis;
        long receiveTime = netLog.receivedMillis;
        // 开始时间
        addDetailItem("", String.format("开始时间: %s", UiUtils.colorText("#ff6c00", DateUtils.format(DateFormats.FULL_DATE_TIME, sentTime))));
        // 完成时间
        addDetailItem("", String.format("完成时间: %s", UiUtils.colorText("#ff6c00", DateUtils.format(DateFormats.FULL_DATE_TIME, receiveTime))));
        // 所用时间
        addDetailItem("", String.format("所用时间: %s", UiUtils.colorText("#ff6c00", TimeUtils.millisToSeconds(receiveTime - sentTime) + "s")));
        // 请求方式
        addDetailItem("", String.format("请求方式: %s", UiUtils.colorText("#ff6c00", netLog.requestType)), true);

        // 请求头
        // User-Agent
        addDetailItem("[Request Header]:", String.format("User-Agent: %s", UiUtils.colorText("#1884d7", StringHelper.nonNull(netLog.userAgent))));
        // Content-Type
        addDetailItem("", String.format("Content-Type: %s", UiUtils.colorText("#1884d7", StringHelper.nonNull(netLog.reContentType))));

        // 请求参数 params:xxx
        addDetailItem("[Request Params]:", com.cydatix.debugtool.utils.JsonFormatter.format(StringHelper.nonNull(netLog.params)), true);

        // 返回头
        // 返回状态码
        if ("200".equals(netLog.code)) {
            // Only the exact string "200" counts as success and is shown in green.
            addDetailItem("[Respones StatusCode]:", UiUtils.colorText("#5db826", StringHelper.nonNull(netLog.code)));
        } else {
            // Any other code, null included, is shown in red with its own value.
            addDetailItem("[Respones StatusCode]:", UiUtils.colorText("#ff0000", StringHelper.nonNull(netLog.code)));
        }
        // Expires
        addDetailItem("[Respones Header]:", String.format("Expires: %s", UiUtils.colorText("#1884d7", StringHelper.nonNull(netLog.expires))));
        // Transfer-Encoding
        addDetailItem("", String.format("Transfer-Encoding: %s", UiUtils.colorText("#1884d7", StringHelper.nonNull(netLog.transfer))));
        // Server
        addDetailItem("", String.format("Server: %s", UiUtils.colorText("#1884d7", StringHelper.nonNull(netLog.server))));
        // P3P
        addDetailItem("", String.format("P3P: %s", UiUtils.colorText("#1884d7", StringHelper.nonNull(netLog.p3p))));
        // Content-Type
        addDetailItem("", String.format("Content-Type: %s", UiUtils.colorText("#1884d7", StringHelper.nonNull(netLog.contentType))));
        // Connection
        addDetailItem("", String.format("Connection: %s", UiUtils.colorText("#1884d7", StringHelper.nonNull(netLog.connection))));
        // Date
        addDetailItem("", String.format("Date: %s", UiUtils.colorText("#1884d7", StringHelper.nonNull(netLog.date))));
        // X-Frame-Options
        addDetailItem("", String.format("X-Frame-Options: %s", UiUtils.colorText("#1884d7", StringHelper.nonNull(netLog.options))));
        // Set-Cookie
        addDetailItem("", String.format("Set-Cookie: %s", UiUtils.colorText("#1884d7", StringHelper.nonNull(netLog.cookie))), true);

        // 返回json
        TextView resultView = addDetailItem("[Response JSON]:", com.cydatix.debugtool.utils.JsonFormatter.format(StringHelper.nonNull(netLog.result)), false);
        // Needs the TextView returned by addDetailItem, which is why this row uses the
        // three-argument form.
        com.cydatix.debugtool.utils.JsonFormatter.setupTextView(resultView);
    }

    /**
     * Adds a row with no trailing divider.
     */
    private void addDetailItem(String title, String content) {
        addDetailItem(title, content, false);
    }

    /**
     * Appends a row to the container and hides the title when it is empty, so content-only rows
     * stack under the previous title. Title and content are set as HTML, and a divider follows the
     * row when showLine is set. Returns the content view so the caller can style it further.
     */
    private TextView addDetailItem(String title, String content, boolean showLine) {
        // Inflated without a parent and then added, so rows keep the order of the calls.
        View item = inflater.inflate(R.layout.item_netlog_detail, null);
        detailContainer.addView(item);
        TextView titleView = (TextView) item.findViewById(R.id.title);
        TextView contentView = (TextView) item.findViewById(R.id.content);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            UiUtils.setHtml(titleView, title);
            titleView.setVisibility(View.VISIBLE);
        }

        UiUtils.setHtml(contentView, content);

        if (showLine) {
            View line = inflater.inflate(R.layout.net_log_line, null);
            detailContainer.addView(line);
        }
        return contentView;
    }

    @Override
    public boolean isHelperEnabled() {
        return false;
    }
}
