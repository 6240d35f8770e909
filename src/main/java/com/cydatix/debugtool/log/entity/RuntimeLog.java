/*
 * ORMLite row for one runtime log entry.
 */
package com.cydatix.debugtool.log.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * 运行日志，表 "log-runtime"
 */
@DatabaseTable(tableName = "log-runtime")
public class RuntimeLog implements Serializable {
    /**
     * The database assigns the id on insert; LogDatabase.queryPage sorts on this id column, so
     * higher ids are newer.
     */
    @DatabaseField(generatedId = true)
    public Long id = 0L;
    @DatabaseField(columnName = "level")
    public String level;
    @DatabaseField(columnName = "tag")
    public String tag;
    @DatabaseField(columnName = "message")
    public String message;
    /**
     * LogSink sets this when the entry is written.
     */
    @DatabaseField(columnName = "time")
    public Date time;
}
