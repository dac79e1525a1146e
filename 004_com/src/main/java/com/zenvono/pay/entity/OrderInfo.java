package com.zenvono.pay.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** The game's order: its own id, amount, goods name and description, and the SDK order id once created. */
public class OrderInfo implements Parcelable {
    private String orderId;
    private String payAmount;
    private String goodsName;
    private String goodsDesc;
    private String generateOrderId;

    public OrderInfo() {
    }

    public OrderInfo(String orderId, String payAmount, String goodsName, String goodsDesc) {
        this.orderId = orderId;
        this.payAmount = payAmount;
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
    }

    /** The order of the NT$ cashier's JSON: order_id, fee and order_name. */
    public static OrderInfo fromJson(org.json.JSONObject o) {
        return new OrderInfo(o.optString("order_id"), o.optString("fee"), o.optString("order_name"), "");
    }

    protected OrderInfo(Parcel in) {
        orderId = in.readString();
        payAmount = in.readString();
        goodsName = in.readString();
        goodsDesc = in.readString();
        generateOrderId = in.readString();
    }

    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            return new OrderInfo(in);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(payAmount);
        dest.writeString(goodsName);
        dest.writeString(goodsDesc);
        dest.writeString(generateOrderId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getGenerateOrderId() {
        return generateOrderId;
    }

    public void setGenerateOrderId(String generateOrderId) {
        this.generateOrderId = generateOrderId;
    }
}
