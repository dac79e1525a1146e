package com.zenvono.pay.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A pay method of an order: its type (alipay, wechat...), API and pay type (2: a web page).
 */
public class PayMethod {
    private String type;
    private String api;
    private String payType;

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

    /** The pay methods of an order: each entry's api, pay_type and type. */
    public static List<PayMethod> parseList(JSONArray array) throws JSONException {
        List<PayMethod> methods = new ArrayList<PayMethod>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            PayMethod method = new PayMethod();
            method.setApi(json.getString("api"));
            method.setPayType(json.getString("pay_type"));
            method.setType(json.getString("type"));
            methods.add(method);
        }
        return methods;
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

    public String getPayType() {
        return payType;
    }
}
