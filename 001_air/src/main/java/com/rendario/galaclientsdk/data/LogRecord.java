package com.rendario.galaclientsdk.data;

import java.util.List;

/**
 * One log as it is sent to the log server (as JSON).
 */
public class LogRecord {
    private String userId;
    private String sysVersion;
    private String server;
    private String serverId;
    private int netState;
    private String gameVersion;
    private String channelId;
    private String deviceId;
    private String clientIp;
    private int level;
    private List<Integer> tags;
    private List<String> logStack;
    private int num;
    private String startTime;
    private String endTime;

    public String getUserId() { return userId; }
    public String getSysVersion() { return sysVersion; }
    public String getServer() { return server; }
    public int getNetState() { return netState; }
    public List<String> getLogStack() { return logStack; }
    public String getGameVersion() { return gameVersion; }

    LogRecord(String userId, String sysVersion, String server, String serverId, int netState, String gameVersion,
              String channelId, String deviceId, String clientIp) {
        this.userId = userId;
        this.sysVersion = sysVersion;
        this.server = server;
        this.serverId = serverId;
        this.netState = netState;
        this.gameVersion = gameVersion;
        this.channelId = channelId;
        this.deviceId = deviceId;
        this.clientIp = clientIp;
    }

    void setLog(int level, List<Integer> tags, List<String> logStack, int num, String startTime, String endTime) {
        this.level = level;
        this.tags = tags;
        this.logStack = logStack;
        this.num = num;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
