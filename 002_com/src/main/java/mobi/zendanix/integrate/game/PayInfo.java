package mobi.zendanix.integrate.game;

/**
 * 支付信息
 */
public class PayInfo {

    // 游戏服务器id
    private int gameServerId;

    // 游戏订单号
    private String cpOrderId;

    // 支付金额
    private int totalFee;

    // 兑换比例
    private int ratio;

    // 金额是否可改
    private boolean isChange;

    // 游戏币名称
    private String coinName;

    // 渠道应用id
    private String appId;

    // 角色信息
    private RoleInfo roleInfo;

    public int getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(int gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setIsChange(boolean isChange) {
        this.isChange = isChange;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    @Override
    public String toString() {
        return "PayInfo{gameServerId=" + gameServerId + ", cpOrderId=" + cpOrderId + ", totalFee=" + totalFee
                + ", ratio=" + ratio + ", isChange=" + isChange + ", coinName=" + coinName + ", appId=" + appId + "}";
    }
}
