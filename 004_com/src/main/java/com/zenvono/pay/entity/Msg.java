/*
 * Represents one in-app message and parses a JSON array of them, with an optional red-packet
 * attachment held in the nested RedPacket. newInstanceWithJson maps each array element to a Msg in
 * array order. It does not set dis_time or flag, which stay at 0 and false until their setters are
 * called.
 */
package com.zenvono.pay.entity;

import com.zenvono.lib.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Msg implements Serializable {

    String id;
    String title;
    String summary;
    String img;
    String content;
    long dis_time;
    String url;
    boolean isRead;
    int type;
    boolean flag;
    RedPacket redPacket;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public long getDis_time() {
        return dis_time;
    }

    public void setDis_time(long dis_time) {
        this.dis_time = dis_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public RedPacket getRedPacket() {
        return redPacket;
    }

    public void setRedPacket(RedPacket redPacket) {
        this.redPacket = redPacket;
    }

    /**
     * For status 0 it returns one Msg per element, or an empty list for an empty array. Any other
     * status, or any JSONException, gives null, so the result alone does not show which of the two
     * happened.
     */
    public static List<Msg> newInstanceWithJson(int status, String json) {
        try {
            List<Msg> messageList = null;
            if (status == 0) {
                // The payload must be a JSON array at the top level, not an object that wraps one.
                JSONArray jsarray = new JSONArray(json);
                messageList = new ArrayList<>();
                for (int i = 0; i<jsarray.length(); i++) {
                    Msg msg = new Msg();
                    JSONObject jsonobj = jsarray.getJSONObject(i);
                    msg.setContent(jsonobj.getString("content"));
                    msg.setId(jsonobj.getString("id"));
                    msg.setImg(jsonobj.getString("img"));
                    msg.setSummary(jsonobj.getString("summary"));
                    // getBoolean accepts a JSON boolean or the strings "true" and "false"; a
                    // numeric 0 or 1 throws and fails the whole list.
                    msg.setRead(jsonobj.getBoolean("is_read"));
                    msg.setType(jsonobj.getInt("type"));
                    msg.setUrl(jsonobj.getString("url"));
                    msg.setTitle(jsonobj.getString("title"));
                    // red_envelope is optional, but when present it must hold activity_url and
                    // lucky_num, or the whole parse fails; messages without it keep a null
                    // redPacket.
                    if (jsonobj.has("red_envelope")) {
                        JSONObject redJson = jsonobj.getJSONObject("red_envelope");
                        RedPacket redPacket = new RedPacket();
                        redPacket.setActivityUrl(redJson.getString("activity_url"));
                        redPacket.setLuckyNum(redJson.getString("lucky_num"));
                        msg.setRedPacket(redPacket);
                    }
                    messageList.add(msg);
                }
            }
            return messageList;
        }catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e("AFMessage",e.toString());
        }
        return null;
    }

    /**
     * redPacket is left out here; RedPacket has its own toString for logging it.
     */
    @Override
    public String toString() {
        return "Msg{" +
                "title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", img='" + img + '\'' +
                ", id='" + id + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", dis_time=" + dis_time +
                ", isRead=" + isRead +
                ", type=" + type +
                ", flag=" + flag +
                '}';
    }

    /**
     * Holds a red-packet activity link and its lucky number, both kept as the strings received.
     */
    public static class RedPacket implements Serializable {
        String activityUrl;
        String luckyNum;

        public String getActivityUrl() {
            return activityUrl;
        }

        public void setActivityUrl(String activityUrl) {
            this.activityUrl = activityUrl;
        }

        public String getLuckyNum() {
            return luckyNum;
        }

        public void setLuckyNum(String luckyNum) {
            this.luckyNum = luckyNum;
        }

        @Override
        public String toString() {
            return "RedPacket{" +
                    "activity_url='" + activityUrl + '\'' +
                    ", luck_num='" + luckyNum + '\'' +
                    '}';
        }
    }
}
