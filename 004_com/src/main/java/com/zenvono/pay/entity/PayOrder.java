/*
 * Plain holder of one payment order's number, amount, description, pay type, status and pay page
 * URL.
 */
package com.zenvono.pay.entity;

public class PayOrder
{
    /**
     * 订单号
     */
    public String orderId;
    /**
     * 付款金额
     */
    public String fee;
    /**
     * 商品描述
     */
    public String subject;
    /**
     * 支付类型
     */
    public String payType;

    public int status;

    public String payUrl;

}
