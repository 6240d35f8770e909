/*
 * Turns HTTP logger callbacks into NetworkLog rows. The request callback stores a send time per
 * URL; the response callback builds the row, measures the duration and passes it to the debug
 * LogManager. Both callbacks first convert the entry to a JSONObject, and they ignore entries that
 * have no URL or that the LogRecord filters out.
 */
package com.cydatix.debugtool.log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydatix.debugtool.log.core.LogManager;
import com.cydatix.debugtool.log.entity.NetworkLog;
import com.cydatix.stl.http.HttpLogger;
import com.cydatix.stl.http.ResponseBody;
import com.cydatix.stl.log.LogRecord;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 网络日志入口：请求开始时记下发出时间，响应到达时连同响应内容记一条 NetworkLog。
 * entry 按 bean 属性读取：url、code、method、params、headers。
 * 同时作为运行日志的输出端加入 stl 的 LogManager。
 */
public class LogClient implements HttpLogger {

    private final LogManager logManager;
    /**
     * Keyed only by URL, so overlapping requests to the same URL share one slot and the later send
     * time wins.
     */
    private final Map<String, Long> sentTimes = new ConcurrentHashMap<>();
    private LogRecord record;

    public LogClient(LogManager logManager) {
        this.logManager = logManager;
        com.cydatix.stl.log.LogManager.addAdapter(logManager);
    }

    /** 过滤规则：record.skip(url) 为 true 的请求不记录 */
    public void setLogger(LogRecord record) {
        this.record = record;
    }

    @Override
    public void log(Object entry) {
        String url = toJson(entry).getString("url");
        if (url != null && !skip(url)) {
            sentTimes.put(url, System.currentTimeMillis());
        }
    }

    @Override
    public void log(Object entry, ResponseBody body) {
        JSONObject json = toJson(entry);
        String url = json.getString("url");
        if (url == null || skip(url)) {
            return;
        }
        NetworkLog log = new NetworkLog();
        log.url = url;
        log.code = json.getString("code");
        log.requestType = json.getString("method");
        JSONObject params = json.getJSONObject("params");
        // Params are kept as JSON text; headers supply only the user agent, content type and
        // cookie.
        log.params = params == null ? null : params.toJSONString();
        JSONObject headers = json.getJSONObject("headers");
        if (headers != null) {
            log.userAgent = headers.getString("User-Agent");
            log.reContentType = headers.getString("Content-Type");
            log.cookie = headers.getString("Cookie");
        }
        // A null body leaves result null.
        log.result = body == null ? null : body.getBody();
        long now = System.currentTimeMillis();
        // Removing the entry keeps the map from growing; with no stored send time, sent equals
        // received and the duration shows as 0ms.
        Long sent = sentTimes.remove(url);
        log.sentMillis = sent == null ? now : sent;
        log.receivedMillis = now;
        log.addTime = new Date(now);
        logManager.logNetwork(log);
    }

    private boolean skip(String url) {
        // With no LogRecord set, every request is logged.
        return record != null && record.skip(url);
    }

    private static JSONObject toJson(Object entry) {
        Object json = JSON.toJSON(entry);
        // Entries that do not convert to a JSON object become empty, so the URL reads as null and
        // the entry is skipped.
        return json instanceof JSONObject ? (JSONObject) json : new JSONObject();
    }
}
