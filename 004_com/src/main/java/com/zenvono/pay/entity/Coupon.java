/*
 * Holds one coupon tied to recharging and builds a list of them from a server JSON array, dividing
 * the amount fields by 100 while parsing.
 */
package com.zenvono.pay.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 代金卷，与充值相关
 */
public class Coupon {

    int type; // 券类型
    String id;
    int fee;
    String name;
    int full;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    // 面值
    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }
    // 规则名称
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    // 满多少钱才能用
    public int getFull() {
        return full;
    }

    public void setFull(int full) {
        this.full = full;
    }

    /**
     * Returns null for a null array or if any element fails, so one bad entry drops the whole list
     * instead of being skipped; an empty array gives an empty list. "id", "fee", "name" and "full"
     * are required, and "type" is optional and defaults to 0.
     */
    public static List<Coupon> parseList(JSONArray array) {

        if (array != null) {
            try {
                List<Coupon> couponList = new ArrayList<>();
                int len = array.length();
                for (int i=0; i < len; i++) {
                    JSONObject jsonObj = array.getJSONObject(i);
                    Coupon coupon = new Coupon();
                    coupon.setId(jsonObj.getString("id"));
                    // Integer division truncates: a fee of 1250 becomes 12 and 99 becomes 0; full
                    // is scaled the same way.
                    coupon.setFee(jsonObj.getInt("fee") / 100);
                    coupon.setName(jsonObj.getString("name"));
                    coupon.setFull(jsonObj.getInt("full") / 100);
                    if (jsonObj.has("type")) {
                        coupon.setType(jsonObj.getInt("type"));
                    }
                    couponList.add(coupon);
                }
                return couponList;
            } catch (Exception e) {
                 e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // full is printed under the label "norm".
        return "Coupon{" +
                "id='" + id + '\'' +
                ", fee=" + fee +
                ", name='" + name + '\'' +
                ", norm=" + full +
                ", type=" + type +
                '}';
    }
}
