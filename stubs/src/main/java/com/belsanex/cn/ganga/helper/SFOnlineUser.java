// Stand-in for the Yijie channel SDK's SFOnlineUser: the channel account that signed in.
package com.belsanex.cn.ganga.helper;

public class SFOnlineUser {
    private final String channelUserId;
    private final String token;

    public SFOnlineUser(String channelUserId, String token) {
        this.channelUserId = channelUserId;
        this.token = token;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getToken() {
        return token;
    }
}
