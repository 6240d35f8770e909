/*
 * Gives access to the network-log table in the shared database; pages hold 20 rows, newest first.
 */
package com.cydatix.debugtool.log.db;

import android.content.Context;

import com.cydatix.debugtool.log.entity.NetworkLog;

import java.util.List;

public class NetworkLogDao {

    private final LogDatabase database;

    public NetworkLogDao(Context context) {
        this.database = LogDatabase.shared(context);
    }

    public void insert(NetworkLog log) {
        database.insert(NetworkLog.class, log);
    }

    public List<NetworkLog> queryPage(int page) {
        // Pages start at 0; a query failure returns an empty list.
        return database.queryPage(NetworkLog.class, page);
    }

    public void clear() {
        database.clear(NetworkLog.class);
    }
}
