/*
 * Describes a coupon and builds a list of coupons from a server JSON array. parseCoupons turns
 * each array element into a new bean through the setters and returns the list. On a result code
 * other than 1, or on any JSON error, it returns null rather than an empty list, so callers must
 * check for null.
 */
package com.zenvono.pay.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券实体类
 */
public class CouponsBean implements Serializable {
    private String couponId; /*优惠券id*/
    /**
     * Holds the JSON fee after parseCoupons divides it by 100 with integer division, so it never
     * carries a fraction.
     */
    private int fee; /*优惠券金额*/
    private String couponName; /*优惠券名称*/
    private String description; /*优惠券描述*/
    private boolean unlimitedTime; /*是否不限时间*/
    /**
     * Read with getInt, so the JSON start_time and end_time values must fit in an int.
     */
    private int startTime; /*开始时间*/
    private int endTime; /*结束时间*/
    private String useCondition; /*使用条件*/
    /**
     * Has no getter; within this class it is read only by toString.
     */
    private boolean timeOut; /*是否超时*/
    private String method; /*适用充值方式*/
    private int couponType; /*优惠券类型*/
    private String lockedApp; /*锁定的应用*/

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /**
     * Widens the stored int to double; because fee is an int, the result never has a fractional
     * part.
     */
    public double getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isUnlimitedTime() {
        return unlimitedTime;
    }

    public void setUnlimitedTime(boolean unlimitedTime) {
        this.unlimitedTime = unlimitedTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getUseCondition() {
        return useCondition;
    }

    public void setUseCondition(String useCondition) {
        this.useCondition = useCondition;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public String getLockedApp() {
        return lockedApp;
    }

    public void setLockedApp(String lockedApp) {
        this.lockedApp = lockedApp;
    }

    public void setTimeOut(boolean timeOut) {
        this.timeOut = timeOut;
    }

    @Override
    public String toString() {
        return "CouponsBean{" +
                "id='" + couponId + '\'' +
                ", fee=" + fee +
                ", name='" + couponName + '\'' +
                ", desc='" + description + '\'' +
                ", unlimited_time=" + unlimitedTime +
                ", start_time=" + startTime +
                ", end_time=" + endTime +
                ", use_condition='" + useCondition + '\'' +
                ", time_out=" + timeOut +
                ", method='" + method + '\'' +
                ", type=" + couponType +
                ", lock_app='" + lockedApp + '\'' +
                '}';
    }

    /**
     * 生成优惠券列表
     *
     * @param ret 返回码
     * @param  jsonData json数据
     * @return List<CouponsBean> couponList
     */
    public static List<CouponsBean> parseCoupons(int ret, String jsonData) {
        // Any result code other than 1 skips parsing and falls through to return null.
        if (ret == 1) {
            try {
                // Throws JSONException if jsonData is not a JSON array; the exception is caught
                // below and the method yields null.
                JSONArray apiArray = new JSONArray(jsonData);
                if (apiArray != null) {
                    int len = apiArray.length();
                    // A fresh list is built on each call, so an empty JSON array yields an empty
                    // list, not null.
                    List<CouponsBean> couponList = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        // Each element must be an object carrying every key read below; a missing
                        // key or wrong type throws, and the whole list is discarded, not just that
                        // coupon.
                        JSONObject apiObject = apiArray.getJSONObject(i);
                        CouponsBean coupon = new CouponsBean();
                        coupon.setCouponName(apiObject.getString("name"));
                        coupon.setCouponId(apiObject.getString("id"));
                        coupon.setDescription(apiObject.getString("desc"));
                        coupon.setEndTime(apiObject.getInt("end_time"));
                        coupon.setStartTime(apiObject.getInt("start_time"));
                        // Integer division drops the remainder: a fee of 1999 is stored as 19, and
                        // 50 is stored as 0.
                        coupon.setFee(apiObject.getInt("fee") / 100);
                        coupon.setTimeOut(apiObject.getBoolean("time_out"));
                        coupon.setUnlimitedTime(apiObject.getBoolean("unlimited_time"));
                        // The JSON key user_condition is stored in useCondition.
                        coupon.setUseCondition(apiObject.getString("user_condition"));
                        coupon.setMethod(apiObject.getString("method"));
                        coupon.setCouponType(apiObject.getInt("type"));
                        coupon.setLockedApp(apiObject.getString("lock_app"));
                        couponList.add(coupon);
                    }
                    return couponList;
                }
            } catch (JSONException e) {
                // The stack trace is printed and control falls through to return null; no partial
                // list is returned.
                e.printStackTrace();
            }
        }
        return null;
    }
}
