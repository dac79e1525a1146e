package com.rendario.galaclientsdk.log;

import java.util.ArrayList;

/**
 * One row of the logData table (see SqliteHelper).
 */
public class LogSqLiteBean {
    private String md5;
    private String logData;
    private int num;
    private String startTime;
    private String endTime;
    private int logUploadStatus;
    private ArrayList tags;
    private int level;
    private String userId;
    private String systemVersion;
    private String serverName;
    private int networkStatus;
    private String gameVersion;

    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
    public String getLogData() { return logData; }
    public void setLogData(String logData) { this.logData = logData; }
    public int getNum() { return num; }
    public void setNum(int num) { this.num = num; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public int getLogUploadStatus() { return logUploadStatus; }
    public void setLogUploadStatus(int logUploadStatus) { this.logUploadStatus = logUploadStatus; }
    /** The tags as Gson reads them back from the table: numbers (Double). */
    public ArrayList getTags() { return tags; }
    public void setTags(ArrayList tags) { this.tags = tags; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getSystemVersion() { return systemVersion; }
    public void setSystemVersion(String systemVersion) { this.systemVersion = systemVersion; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public int getNetworkStatus() { return networkStatus; }
    public void setNetworkStatus(int networkStatus) { this.networkStatus = networkStatus; }
    public String getGameVersion() { return gameVersion; }
    public void setGameVersion(String gameVersion) { this.gameVersion = gameVersion; }
}
