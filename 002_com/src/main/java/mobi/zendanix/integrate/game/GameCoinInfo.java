/*
 * Mutable record of a role's coin change: the role and server it belongs to, the changed and total
 * coin counts, a time-like long, and descriptive strings such as VIP level and guild. It has no
 * logic beyond accessors and toString, so values are kept exactly as set, with no checks or
 * conversion.
 */
package mobi.zendanix.integrate.game;

/**
 * 星币信息类
 */
public class GameCoinInfo {
    //星币更新类型
    private long coinTime;

    //角色Id
    private String roleId;

    //变化星币数
    private int coinNumber;

    //总的星币数
    private long totalCoin;

    //角色名
    private String roleName;

    //角色等级
    private String roleLevel;

    //服务器id
    private String serverId;

    //扩展字段

    private String extStr;

    //vip等级
    private String vip;

    //服务器名称
    private String serverName;

    //帮派
    private String sociaty;

    /**
     * Held as a long and printed as a bare number; nothing here checks or converts it.
     */
    public long getCoinTime() {
        return coinTime;
    }

    public void setCoinTime(long coinTime) {
        this.coinTime = coinTime;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * The change is an int while totalCoin is a long, so a single change is limited to the int
     * range even though the running total is not.
     */
    public int getCoinNumber() {
        return coinNumber;
    }

    public void setCoinNumber(int coinNumber) {
        this.coinNumber = coinNumber;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getExtStr() {
        return extStr;
    }

    public void setExtStr(String extStr) {
        this.extStr = extStr;
    }

    public long getTotalCoin() {
        return totalCoin;
    }

    public void setTotalCoin(long totalCoin) {
        this.totalCoin = totalCoin;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getSociaty() {
        return sociaty;
    }

    public void setSociaty(String sociaty) {
        this.sociaty = sociaty;
    }

    @Override
    public String toString() {
        // Numeric fields print bare and string fields in single quotes, so a null string shows as
        // 'null' and an unset number as 0.
        return "GameCoinInfo{" +
                "coinTime=" + coinTime +
                ", roleId='" + roleId + '\'' +
                ", coinNumber=" + coinNumber +
                ", totalCoin=" + totalCoin +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverId='" + serverId + '\'' +
                ", extStr='" + extStr + '\'' +
                ", vip='" + vip + '\'' +
                ", serverName='" + serverName + '\'' +
                ", sociaty='" + sociaty + '\'' +
                '}';
    }
}
