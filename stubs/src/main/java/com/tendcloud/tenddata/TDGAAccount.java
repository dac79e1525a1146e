// Stand-in for the TalkingData Game Analytics player account (see TalkingDataGA).
package com.tendcloud.tenddata;

public class TDGAAccount {
    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        TalkingDataGA.report("setAccount " + accountId);
        return new TDGAAccount(accountId);
    }

    public void setGameServer(String gameServer) {
        TalkingDataGA.report("setGameServer " + accountId + " " + gameServer);
    }

    public void setLevel(int level) {
        TalkingDataGA.report("setLevel " + accountId + " " + level);
    }

    public void setAccountName(String accountName) {
        TalkingDataGA.report("setAccountName " + accountId + " " + accountName);
    }
}
