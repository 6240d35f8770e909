/*
 * ORMLite helper that owns the debug log file, creates the three tables, and offers insert, paged
 * query and clear for each entity class. Every SQLException is logged and swallowed, so failed
 * inserts and clears go unnoticed by callers and failed queries return an empty list.
 */
package com.cydatix.debugtool.log.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cydatix.debugtool.log.entity.ErrorLog;
import com.cydatix.debugtool.log.entity.NetworkLog;
import com.cydatix.debugtool.log.entity.RuntimeLog;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/**
 * 调试日志数据库：错误、网络、运行日志三张表，按 id 倒序分页读取
 */
public class LogDatabase extends OrmLiteSqliteOpenHelper {

    public static final int PAGE_SIZE = 20;

    /** 直接用 android Log：经 TagLogger 记录会再写回本库 */
    private static final String TAG = "LogDatabase";

    private static final Class<?>[] TABLES = {ErrorLog.class, NetworkLog.class, RuntimeLog.class};

    private static LogDatabase shared;

    public LogDatabase(Context context) {
        // The application context keeps the shared instance from holding an activity; version 1
        // decides when onCreate and onUpgrade run.
        super(context.getApplicationContext(), "debug_log.db", null, 1);
    }

    /** 页面与 dao 共用的实例 */
    public static synchronized LogDatabase shared(Context context) {
        if (shared == null) {
            // Created on the first call under the class lock; context arguments on later calls are
            // ignored.
            shared = new LogDatabase(context);
        }
        return shared;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                // IfNotExists lets this run again from onUpgrade without failing on tables that
                // still exist.
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            Log.e(TAG, "log db", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // An upgrade drops all three tables and loses the stored logs; ignoreErrors true
                // skips tables that do not exist.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            Log.e(TAG, "log db", e);
        }
        onCreate(database, connectionSource);
    }

    public <T> void insert(Class<T> type, T row) {
        try {
            getDao(type).create(row);
        } catch (SQLException e) {
            Log.e(TAG, "log db", e);
        }
    }

    /** 第 page 页（从 0 起），最新的在前 */
    public <T> List<T> queryPage(Class<T> type, int page) {
        try {
            // Page 2 gives offset 40 and limit 20, which are rows 41 to 60 counting down from the
            // highest id; the long cast keeps page times 20 from overflowing int.
            return getDao(type).queryBuilder().orderBy("id", false)
                    .offset((long) page * PAGE_SIZE).limit((long) PAGE_SIZE).query();
        } catch (SQLException e) {
            Log.e(TAG, "log db", e);
            return Collections.emptyList();
        }
    }

    public void clear(Class<?> type) {
        try {
            TableUtils.clearTable(getConnectionSource(), type);
        } catch (SQLException e) {
            Log.e(TAG, "log db", e);
        }
    }
}
