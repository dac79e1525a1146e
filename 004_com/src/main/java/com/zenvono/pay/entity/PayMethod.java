package com.zenvono.pay.entity;

/**
 * A pay method of an order: its type (alipay, wechat...), API and pay type (2: a web page).
 */
public class PayMethod {
    private String type;
    private String api;
    private String payType;

    public PayMethod() {
    }

    public PayMethod(String type, String api, int payType) {
        this.type = type;
        this.api = api;
        this.payType = String.valueOf(payType);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /** The method's name: alipay, wechat, unionpay or qrcode. */
    public String getName() {
        return type;
    }

    @Override
    public String toString() {
        return "PayMethod{" +
                "type='" + type + '\'' +
                ", api='" + api + '\'' +
                ", payType='" + payType + '\'' +
                '}';
    }

    public String getType() {
        return type;
    }

    public String getApi() {
        return api;
    }

    public String getPayType() {
        return payType;
    }

    /** The pay methods of an order: each entry's api, pay_type and type. */
    public static java.util.List<PayMethod> parseList(org.json.JSONArray array) throws org.json.JSONException {
        java.util.List<PayMethod> list = new java.util.ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            org.json.JSONObject o = array.getJSONObject(i);
            PayMethod method = new PayMethod();
            method.setApi(o.optString("api"));
            method.setPayType(o.optString("pay_type"));
            method.setType(o.optString("type"));
            list.add(method);
        }
        return list;
    }
}
