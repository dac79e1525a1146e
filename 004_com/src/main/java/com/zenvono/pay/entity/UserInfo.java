/*
 * Holds the logged-in account's profile, balance and real-name state, and parses the login
 * response into one. Most public fields start as "" or "0", so missing data reads as empty text.
 * The private sub nickname, real name, ID number and switch sub-account id start as null.
 * Assigning a role through setRole also reports it through OrderReporter, so setting a role has a
 * side effect beyond storage.
 */
package com.zenvono.pay.entity;

import com.zenvono.pay.analytics.OrderReporter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo  implements Serializable {
    public String username = "";
    public String token = "";
    public String ucid = "";
    public String openid = "";
    public String mobile = "";
    public String picurl = "";
    /**
     * Kept as text and defaults to "0", so an account with no balance in the data reads as zero.
     */
    public String balance = "0";
    public String password = "";
    public boolean isRealName = false;
    public String avatar = "";
    public String points = "";
    public String image = "";
    public String honor = "";
    public String loginTime = "";
    /**
     * Filled only through setStatus; newUserInfoWithData reads no status key.
     */
    public int status;
    private RoleInfo role;
    public boolean isAdult = false;
    private String sub_nickname; //子账号昵称
    private String switchSubId ; //切换账号登录子账号Id
    private String realName; //真实姓名
    private String idNum; //身份证号
    private int actionType; //实名认证类型
    /**
     * -99 means no regtype was present; newUserInfoWithData overwrites it only when the key
     * exists.
     */
    private int regtype = -99;
    private int vipLevel; // vip等级
    /**
     * taskNum, cardNum and nickname are not read by newUserInfoWithData, so they keep "0", "0" and
     * "" until their setters are called.
     */
    private String taskNum = "0"; // 待领取任务数
    private String cardNum = "0"; // 代金券数量
    private String nickname = ""; // 用户昵称

    public String getTaskNum() {
        return taskNum;
    }

    public void setTaskNum(String taskNum) {
        this.taskNum = taskNum;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }



    //是否重置过密码, 该字段之登录时可能会返回,默认为true
    public boolean is_reset_password = true;

    /**
     * Not set by newUserInfoWithData; it starts as false.
     */
    public boolean isCheck = false;//用户是否选中平台币支付

    public String getSwitchSubId() {
        return switchSubId;
    }

    public void setSwitchSubId(String switchSubId) {
        this.switchSubId = switchSubId;
    }

    /**
     * Leaves every field at its declared default.
     */
    public UserInfo() {

    }

    /**
     * Sets only the four identity fields; all others keep their defaults.
     */
    public UserInfo(String ucid, String username,String token, String mobile) {
        this.ucid = ucid;
        this.username = username;
        this.token = token;
        this.mobile = mobile;
    }

    public String getUsername() {
        return username;
    }



    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getRegtype() {
        return regtype;
    }

    public void setRegtype(int regtype) {
        this.regtype = regtype;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public RoleInfo getRole() {
        return role;
    }

    /**
     * Stores the role and, when it is not null, reports its role_id and zone_id under
     * "upload_role". Every call reports again, even when the same role is set twice; a null role
     * is stored without a report.
     */
    public void setRole(RoleInfo role) {
        this.role = role;
        uploadRole(role);
    }

    private void uploadRole(RoleInfo role) {
        if (role != null) {
            Map<String,String> data = new HashMap<String,String>();
            data.put("role_id",role.roleId);
            data.put("zone_id",role.zoneId);
            OrderReporter.report("upload_role",data);
        }

    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getHonor() {
        return honor;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public boolean isRealName() {
        return isRealName;
    }

    public void setRealName(boolean realName) {
        isRealName = realName;
    }

    public boolean isAdult() {
        return isAdult;
    }

    public void setAdult(boolean adult) {
        isAdult = adult;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getPassword() {
        return password;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUcId() {
        return ucid;
    }

    public void setUcid(String ucid) {
        this.ucid = ucid;
    }

    public String getOpenId() {
        return openid;
    }

    public void setOpenId(String openId) {
        this.openid = openId;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getSub_nickname() {
        return sub_nickname;
    }

    public void setSub_nickname(String sub_nickname) {
        this.sub_nickname = sub_nickname;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "username='" + username + '\'' +
                ", token='" + token + '\'' +
                ", ucid='" + ucid + '\'' +
                ", openid='" + openid + '\'' +
                ", mobile='" + mobile + '\'' +
                ", picurl='" + picurl + '\'' +
                ", balance='" + balance + '\'' +
                ", password='" + password + '\'' +
                ", isRealName=" + isRealName +
                ", avatar='" + avatar + '\'' +
                ", points='" + points + '\'' +
                ", image='" + image + '\'' +
                ", honor='" + honor + '\'' +
                ", loginTime='" + loginTime + '\'' +
                ", status=" + status +
                ", role=" + role +
                ", isAdult=" + isAdult +
                ", sub_nickname='" + sub_nickname + '\'' +
                ", switchSubId='" + switchSubId + '\'' +
                ", realName='" + realName + '\'' +
                ", idNum='" + idNum + '\'' +
                ", regtype=" + regtype +
                ", actionType=" + actionType +
                ", vipLevel=" + vipLevel +
                '}';
    }

    /**
     * Returns null if the text does not parse as JSON or lacks any of token, username, mobile,
     * avatar, ucid or balance. Optional keys leave their defaults; for example, data without
     * "regtype" keeps -99.
     */
    public static UserInfo newUserInfoWithData(String userTxt) {

        UserInfo info = new UserInfo();
        try {
            JSONObject jsonObject = new JSONObject(userTxt);
            info.setToken(jsonObject.getString("token"));
            info.username = jsonObject.getString("username");
            info.mobile = jsonObject.getString("mobile");
            info.avatar = jsonObject.getString("avatar");
            info.ucid = jsonObject.getString("ucid");
            info.balance = jsonObject.getString("balance");
            if (jsonObject.has("openid")) {
                info.openid = jsonObject.getString("openid");
            }
            // is_real, is_adult and is_reset_password go through getBoolean, so a numeric 0 or 1
            // throws and makes the method return null.
            if (jsonObject.has("is_real")) {
                info.isRealName = jsonObject.getBoolean("is_real");
            }

            if (jsonObject.has("is_adult")) {
                info.isAdult = jsonObject.getBoolean("is_adult");
            }
            if (jsonObject.has("sub_nickname")) {
                info.sub_nickname = jsonObject.getString("sub_nickname");
            }
            // real_name and card_no are copied only when present; when absent, their getters
            // return null, not "".
            if (jsonObject.has("real_name")) {
                info.setRealName(jsonObject.getString("real_name"));
            }
            if (jsonObject.has("card_no")) {
                info.setIdNum(jsonObject.getString("card_no"));
            }
            if (jsonObject.has("actiontype")) {
                info.setActionType(jsonObject.getInt("actiontype"));
            }
            if (jsonObject.has("vip")) {
                info.setVipLevel(jsonObject.getInt("vip"));
            }
            // Without this key the field keeps its default of true, so the account is treated as
            // having already reset its password.
            if (jsonObject.has("is_reset_password")) {
                info.is_reset_password = jsonObject.getBoolean("is_reset_password");
            }
            if (jsonObject.has("regtype")) {
                info.regtype = jsonObject.getInt("regtype");
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
            // Drops the partly filled object, so callers get either every required field or null.
            info = null;
        }
        return info;
    }
}
