package com.belvenor.jqgamesdk.bean.cp;

/**
 * What the game gets from a login: the fusion uid and token.
 */
public class LoginInfo {

    private String uid;
    private String token;

    public LoginInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() { return uid; }

    public String getToken() { return token; }

    @Override
    public String toString() {
        return "LoginInfo{uid='" + uid + "', token='" + token + "'}";
    }
}
