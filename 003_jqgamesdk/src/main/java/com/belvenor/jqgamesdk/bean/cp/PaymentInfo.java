package com.belvenor.jqgamesdk.bean.cp;

/**
 * A payment that the game asks for. All fields are Strings as the game sets them; the order
 * request sends them as they are.
 */
public class PaymentInfo {

    private String orderAmount;
    private String subject;
    private String roleName;
    private String cpBillNo;
    private String uid;
    private String serverId;
    private String extraInfo;
    private String remark;
    private String roleLevel;
    private String roleId;
    private String partyName;
    private String serverName;

    public String getOrderAmount() { return orderAmount; }

    public String getSubject() { return subject; }

    public String getRoleName() { return roleName; }

    public String getCpBillNo() { return cpBillNo; }

    public String getUid() { return uid; }

    public String getServerId() { return serverId; }

    public String getExtraInfo() { return extraInfo; }

    public String getRemark() { return remark; }

    public String getRoleLevel() { return roleLevel; }

    public String getRoleId() { return roleId; }

    public String getPartyName() { return partyName; }

    public String getServerName() { return serverName; }

    public void setOrderAmount(String orderAmount) { this.orderAmount = orderAmount; }

    public void setSubject(String subject) { this.subject = subject; }

    public void setRoleName(String roleName) { this.roleName = roleName; }

    public void setCpBillNo(String cpBillNo) { this.cpBillNo = cpBillNo; }

    public void setUid(String uid) { this.uid = uid; }

    public void setServerId(String serverId) { this.serverId = serverId; }

    public void setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; }

    public void setRemark(String remark) { this.remark = remark; }

    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }

    public void setRoleId(String roleId) { this.roleId = roleId; }

    public void setPartyName(String partyName) { this.partyName = partyName; }

    public void setServerName(String serverName) { this.serverName = serverName; }
}
