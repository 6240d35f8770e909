/*
 * Plain bean for a test build, holding its number, time, change log and download URL, each set
 * through its setter.
 */
package com.cydatix.debugtool.model;

/**
 * 测试包构建信息（构建号为十进制整数字符串）
 */
public class BuildInfo {
    /**
     * All fields are strings and stay null until they are set.
     */
    private String buildNum;
    private String buildTime;
    private String changeLog;
    private String downloadUrl;

    public String getBuildNum() {
        return buildNum;
    }

    public void setBuildNum(String buildNum) {
        this.buildNum = buildNum;
    }

    public String getBuildTime() {
        return buildTime;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String toString() {
        // Prints only the number and the time; the change log and download URL are left out.
        return "BuildInfo{buildNum='" + buildNum + "', buildTime='" + buildTime + "'}";
    }
}
