package mobi.zendanix.integrate.order;

import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;

/**
 * 游戏订单: one payment of the game, from its start to the channel's answer.
 */
public class GameOrder {

    // 订单号
    private final String orderId;

    // 支付信息
    private final PayInfo payInfo;

    // 登录账号
    private String loginAccount;

    // 角色信息
    private RoleInfo roleInfo;

    // 支付渠道
    private String payChannel;

    public GameOrder(String orderId, PayInfo payInfo) {
        this.orderId = orderId;
        this.payInfo = payInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    @Override
    public String toString() {
        return "GameOrder{orderId=" + orderId + ", loginAccount=" + loginAccount + ", payChannel=" + payChannel
                + ", payInfo=" + payInfo + ", roleInfo=" + roleInfo + "}";
    }
}
