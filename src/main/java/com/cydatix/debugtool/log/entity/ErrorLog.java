/*
 * ORMLite row for the table "log-error", holding one recorded error with its tag, type,
 * environment, message and time; toString prints every field.
 */
package com.cydatix.debugtool.log.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "log-error")
public class ErrorLog implements Serializable {
    @DatabaseField(generatedId = true)
    public Long id=0L;
    @DatabaseField(columnName = "tag")
    public String tag;
    @DatabaseField(columnName = "type")
    public String type;
    @DatabaseField(columnName = "environment")
    public String environment;
    @DatabaseField(columnName = "message")
    public String message;
    @DatabaseField(columnName = "time")
    public Date time;

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, so a null tag prints as 'null'.
        return "ErrorLog{" +
                "id=" + id +
                ", tag='" + tag + '\'' +
                ", type='" + type + '\'' +
                ", environment='" + environment + '\'' +
                ", message='" + message + '\'' +
                ", time=" + time +
                '}';
    }
}
