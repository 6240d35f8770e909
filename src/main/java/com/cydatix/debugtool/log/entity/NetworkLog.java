/*
 * ORMLite row for the table "log-network", holding one captured HTTP exchange. It stores the url,
 * a status code, request and content types, params, the result, a set of header-like text columns,
 * and send and receive times. Fields are public and filled directly. toString lists every column
 * in declaration order.
 */
package com.cydatix.debugtool.log.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "log-network")
public class NetworkLog implements Serializable {
    @DatabaseField(generatedId = true)
    public  Long id=0L;

    @DatabaseField(columnName = "url")
    public String url=null;

    @DatabaseField(columnName = "code")
    public String code="200";

    @DatabaseField(columnName = "requestType")
    public String requestType;

    @DatabaseField(columnName = "reContentType")
    public String reContentType;

    @DatabaseField(columnName = "userAgent")
    public String userAgent;

    @DatabaseField(columnName = "params")
    public String params;

    @DatabaseField(columnName = "result")
    public String result;

    @DatabaseField(columnName = "contentType")
    public String contentType;

    @DatabaseField(columnName = "cookie")
    public String cookie;

    @DatabaseField(columnName = "server")
    public String server;

    /**
     * date is kept as a raw string, separate from addTime, which is a real Date column.
     */
    @DatabaseField(columnName = "date")
    public String date;

    @DatabaseField(columnName = "p3p")
    public String p3p;

    @DatabaseField(columnName = "expires")
    public String expires;

    @DatabaseField(columnName = "options")
    public String options;

    @DatabaseField(columnName = "transfer")
    public String transfer;

    @DatabaseField(columnName = "connection")
    public String connection;

    @DatabaseField(columnName = "protocol")
    public String protocol;

    /**
     * Both times default to 0, so receivedMillis minus sentMillis is a valid duration only once
     * both are set; for example 1500 and 1620 give 120 ms.
     */
    @DatabaseField(columnName = "sentMillis")
    public Long sentMillis=0L;
    @DatabaseField(columnName = "receivedMillis")
    public Long receivedMillis=0L;

    @DatabaseField(columnName = "addTime")
    public Date addTime;

    @Override
    public String toString() {
        // Each string field is wrapped in single quotes, so a null value prints as 'null' while
        // the numeric and date fields print bare.
        return "NetWorkLog{" +
                "id=" + id +
                ", url='" + url + '\'' +
                ", code='" + code + '\'' +
                ", requestType='" + requestType + '\'' +
                ", reContentType='" + reContentType + '\'' +
                ", userAgent='" + userAgent + '\'' +
                ", params='" + params + '\'' +
                ", result='" + result + '\'' +
                ", contentType='" + contentType + '\'' +
                ", cookie='" + cookie + '\'' +
                ", server='" + server + '\'' +
                ", date='" + date + '\'' +
                ", p3p='" + p3p + '\'' +
                ", expires='" + expires + '\'' +
                ", options='" + options + '\'' +
                ", transfer='" + transfer + '\'' +
                ", connection='" + connection + '\'' +
                ", protocol='" + protocol + '\'' +
                ", sentMillis=" + sentMillis +
                ", receivedMillis=" + receivedMillis +
                ", addTime=" + addTime +
                '}';
    }
}
