package com.belvenor.jqgamesdk.bean.cp;

/**
 * Role data that the game commits: uid, server id, level and name, all as the game gives them.
 */
public class RoleInfo {

    private String uid;
    private String gameServerId;
    private String roleLev;
    private String roleName;

    public String getUid() { return uid; }

    public String getGameServerId() { return gameServerId; }

    public String getRoleLev() { return roleLev; }

    public String getRoleName() { return roleName; }

    public void setUid(String uid) { this.uid = uid; }

    public void setGameServerId(String gameServerId) { this.gameServerId = gameServerId; }

    public void setRoleLev(String roleLev) { this.roleLev = roleLev; }

    public void setRoleName(String roleName) { this.roleName = roleName; }
}
