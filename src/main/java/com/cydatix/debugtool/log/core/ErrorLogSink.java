/*
 * Sink that turns runtime and network entries into ErrorLog rows through the DAO, stamping each
 * one with the current server tag and time.
 */
package com.cydatix.debugtool.log.core;

import android.util.Log;

import com.cydatix.base.http.HttpConfigs;
import com.cydatix.debugtool.log.db.ErrorLogDao;
import com.cydatix.debugtool.log.entity.ErrorLog;
import com.cydatix.debugtool.log.entity.NetworkLog;

import java.util.Date;

/**
 * 错误级别的运行日志和非 200 的网络请求写入 log-error 表
 */
public class ErrorLogSink implements LogManager.Sink {

    private final ErrorLogDao dao;

    public ErrorLogSink(ErrorLogDao dao) {
        this.dao = dao;
    }

    @Override
    public void onLog(int priority, String tag, String message) {
        // Log.ERROR is 6, so only ERROR and ASSERT entries pass.
        if (priority >= Log.ERROR) {
            save(tag, "log", message);
        }
    }

    @Override
    public void onNetwork(NetworkLog log) {
        // Codes are compared as text, so a null or non-numeric code is also saved as an error.
        if (!"200".equals(log.code)) {
            // The message puts the URL and the response body on separate lines.
            save("http", "http " + log.code, log.url + "\n" + log.result);
        }
    }

    private void save(String tag, String type, String message) {
        ErrorLog log = new ErrorLog();
        log.tag = tag;
        log.type = type;
        log.environment = HttpConfigs.instance().getServerTag();
        log.message = message;
        log.time = new Date();
        dao.insert(log);
    }
}
