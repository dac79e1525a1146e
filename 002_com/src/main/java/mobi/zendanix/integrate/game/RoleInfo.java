/*
 * Mutable record of a game role: identity, level, VIP, server name and id, guild, total coins, two
 * timestamps and a call-scene tag, all stored as given. BaseGameMethod.saveRoleInfo reads it: it
 * parses level as an int, picks a ZenvoNo call from roleType, and sends roleId, roleName, areaId
 * and area to the SDK.
 */
package mobi.zendanix.integrate.game;

/**
 * 角色信息
 *
 */
public class RoleInfo {

    // VIP等级
    private String vip;

    // 角色等级
    private String level;

    // 角色名称
    private String roleName;

    // 角色id
    private String roleId;

    // 服务器名称
    private String area;

    // 服务器Id
    private String areaId;

    // 角色调用场景
    private String roleType;

    // 角色创建时间
    private long roleCreateTime;

    //角色等级变化时间
    private long levelChangeTime;

    //总的星币数
    private long totalCoin;

    //帮派
    private String sociaty;

    //拓展字段
    private String extInfo;

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * Kept as a String, but BaseGameMethod must parse it with Integer.parseInt; a value such as
     * "Lv5" makes saveRoleInfo stop without reporting the role, while "5" becomes 5.
     */
    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * Server name. BaseGameMethod passes it after areaId to ZenvoNoSDK.setRoleData.
     */
    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Server id; BaseGameMethod passes it to ZenvoNoSDK.setRoleData just before area.
     */
    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    /**
     * BaseGameMethod acts on "enterServer" (sends role data) and "levelUp" (reports the new
     * level); an empty value is only logged and any other value is ignored.
     */
    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public long getLevelChangeTime() {
        return levelChangeTime;
    }

    public void setLevelChangeTime(long levelChangeTime) {
        this.levelChangeTime = levelChangeTime;
    }

    public String getSociaty() {
        return sociaty;
    }

    public void setSociaty(String sociaty) {
        this.sociaty = sociaty;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * GameCoinInfo has its own totalCoin; the two are separate fields and nothing here keeps them
     * in step.
     */
    public long getTotalCoin() {
        return totalCoin;
    }

    public void setTotalCoin(long totalCoin) {
        this.totalCoin = totalCoin;
    }

    @Override
    public String toString() {
        // Strings appear in single quotes and the longs bare, so an unset timestamp or coin total
        // prints as 0.
        return "RoleInfo{" +
                "vip='" + vip + '\'' +
                ", level='" + level + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", area='" + area + '\'' +
                ", areaId='" + areaId + '\'' +
                ", roleType='" + roleType + '\'' +
                ", roleCreateTime=" + roleCreateTime +
                ", levelChangeTime=" + levelChangeTime +
                ", totalCoin=" + totalCoin +
                ", sociaty='" + sociaty + '\'' +
                ", extInfo='" + extInfo + '\'' +
                '}';
    }
}
