/*
 * Holds one gift package's details and status flags as public fields that callers assign directly,
 * with no parsing or validation here; it is Serializable. toString lists the text fields and the
 * four boolean flags but leaves out vip and cover.
 */
package com.zenvono.pay.entity;

/**
 * 礼包实体类
 */
public class Gift implements java.io.Serializable {

    public boolean isGet; /*是否已领取礼包*/
    public boolean isBindPhone; /*是否绑定手机*/
    public boolean isGetByAF; /*是否安锋官方领取*/
    public boolean isRealName;

    public String id; /*礼包展示id*/
    public String name; /*礼包名称*/
    public String gift; /*礼包物品内容*/
    public String content; /*礼包说明内容*/
    public String publish_time; /*礼包发布时间*/
    public String fail_time; /*礼包失效时间*/
    /**
     * total and num are kept as strings, so a caller must parse them before doing any arithmetic.
     */
    public String total; /*礼包总量*/
    public String num; /*礼包数量*/
    public String code; /*礼包兑换码*/
    public int vip;
    public String cover;

    @Override
    public String toString() {
        return "Gift{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", gift='" + gift + '\'' +
                ", content='" + content + '\'' +
                ", publish_time='" + publish_time + '\'' +
                ", fail_time='" + fail_time + '\'' +
                ", total='" + total + '\'' +
                ", num='" + num + '\'' +
                ", code='" + code + '\'' +
                ", isGet=" + isGet +
                ", isBindPhone=" + isBindPhone +
                ", isGetByAF=" + isGetByAF +
                ", isRealName=" + isRealName +
                '}';
    }
}
