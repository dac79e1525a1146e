package com.belvenor.jqgamesdk.fusion.body;

/**
 * Body of a fusion login answer: the fusion uid, user name and token.
 */
public class ResultFusionLoginBody {

    private String uid;
    private String userName;
    private String token;

    public String getUid() { return uid; }

    public String getUserName() { return userName; }

    public String getToken() { return token; }
}
