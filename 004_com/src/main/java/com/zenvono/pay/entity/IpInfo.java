/*
 * Builds a display record of an IP, a package name, an address and a formatted time from one JSON
 * object. parse formats the ts timestamp through TimestampUtils into a time text and a day label.
 * It then replaces the label with 今天 or 昨天 when the timestamp falls today or yesterday.
 */
package com.zenvono.pay.entity;

import com.zenvono.pay.utils.TimestampUtils;

import org.json.JSONObject;

/**
 * ip信息实体类
 */
public class IpInfo {
    private String packageName; /*应用包名*/
    private String ip; /*IP*/
    private String timeText; /*时间*/
    private String dayLabel; /*日期标签*/
    private String address; /*地址*/
    /**
     * parse never sets enabled, so it stays false until setEnabled is called.
     */
    private boolean enabled;

    public String getPackageName() {
        return packageName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getDayLabel() {
        return dayLabel;
    }

    public String getIp() {
        return ip;
    }

    public String getTimeText() {
        return timeText;
    }

    public String getAddress() {
        return address;
    }

    /**
     * 解析IP信息
     *
     * @param jsonObject json数据
     * @return IpInfo info
     */
    public static IpInfo parse(JSONObject jsonObject) {
        IpInfo info = null;
        try {
            info = new IpInfo();
            info.packageName = jsonObject.getString("pname");
            info.ip = jsonObject.getString("ip");
            // The same ts text feeds all four TimestampUtils calls below.
            String ts = String.valueOf(jsonObject.getString("ts"));
            info.timeText = TimestampUtils.formatTime(ts);
            info.dayLabel = TimestampUtils.formatDay(ts);
            info.address = jsonObject.getString("address");
            if (TimestampUtils.isToday(ts)) {
                info.dayLabel = "今天";
            } else if (TimestampUtils.isYesterday(ts)) {
                info.dayLabel = "昨天";
            }
        } catch (Exception e) {
            e.printStackTrace();
            info = null;
        }
        return info;
    }
}
