/*
 * Stores every network entry as a row through the DAO and ignores runtime logs.
 */
package com.cydatix.debugtool.log.core;

import com.cydatix.debugtool.log.db.NetworkLogDao;
import com.cydatix.debugtool.log.entity.NetworkLog;

/**
 * 网络请求写入 log-network 表
 */
public class NetworkLogSink implements LogManager.Sink {

    private final NetworkLogDao dao;

    public NetworkLogSink(NetworkLogDao dao) {
        this.dao = dao;
    }

    @Override
    public void onLog(int priority, String tag, String message) {
    }

    @Override
    public void onNetwork(NetworkLog log) {
        // Inserted as received; database errors are caught and logged inside LogDatabase.insert.
        dao.insert(log);
    }
}
