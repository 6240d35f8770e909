/*
 * Gives access to the error-log table in the shared database: insert rows, read pages of 20 newest
 * first, or clear the table.
 */
package com.cydatix.debugtool.log.db;

import android.content.Context;

import com.cydatix.debugtool.log.entity.ErrorLog;

import java.util.List;

public class ErrorLogDao {

    private final LogDatabase database;

    public ErrorLogDao(Context context) {
        // Uses the shared helper, so all DAOs and pages open one database.
        this.database = LogDatabase.shared(context);
    }

    public void insert(ErrorLog log) {
        database.insert(ErrorLog.class, log);
    }

    public List<ErrorLog> queryPage(int page) {
        return database.queryPage(ErrorLog.class, page);
    }

    public void clear() {
        database.clear(ErrorLog.class);
    }
}
