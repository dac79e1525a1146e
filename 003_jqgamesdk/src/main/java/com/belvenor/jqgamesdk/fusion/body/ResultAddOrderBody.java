package com.belvenor.jqgamesdk.fusion.body;

/**
 * Body of an add-order answer: the server's order id, amount, goods and the notify URL that the
 * channel pay reports to.
 */
public class ResultAddOrderBody {

    private String amount;
    private String orderId;
    private String goodsName;
    private String goodsDesc;
    private String notifyUrl;

    public String getAmount() { return amount; }

    public String getOrderId() { return orderId; }

    public String getGoodsName() { return goodsName; }

    public String getGoodsDesc() { return goodsDesc; }

    public String getNotifyUrl() { return notifyUrl; }
}
