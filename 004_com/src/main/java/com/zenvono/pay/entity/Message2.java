/*
 * Holds one inbox message and turns the server's JSON message array into a list of them. parseList
 * builds a fresh Message2 for each array element through the setters, and toString prints every
 * field, under the names shown there, for logging.
 */
package com.zenvono.pay.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.zenvono.device.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Message2 implements Serializable {

    String title;
    String summary;
    String img;
    String id;
    String content;
    String url; //跳转url
    long disTime;
    boolean isRead;
    int type;
    /**
     * Not read from JSON by parseList, so it stays false until setFlag is called; disTime likewise
     * keeps 0 after parsing.
     */
    boolean flag;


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

    /**
     * Only type 1 is parsed; any other type returns null without looking at info. Each element
     * must carry all eight keys (content, id, img, summary, is_read, type, url, title) in a form
     * the org.json getters accept, or the whole call logs the error and returns null instead of a
     * partial list. An empty array "[]" gives an empty list, not null.
     */
    public static List<Message2> parseList(int type,String info) {
        if (type == 1) {
            try {
                JSONArray array = new JSONArray(info);
                List<Message2> list = new ArrayList<Message2>();
                // Elements are added in array order, so the list keeps the server's ordering.
                for (int i=0; i< array.length(); i++) {
                    Message2 msg = new Message2();
                    JSONObject object = array.getJSONObject(i);
                    msg.setContent(object.getString("content"));
                    msg.setId(object.getString("id"));
                    msg.setImg(object.getString("img"));
                    msg.setSummary(object.getString("summary"));
                    msg.setRead(object.getBoolean("is_read"));
                    msg.setType(object.getInt("type"));
                    msg.setUrl(object.getString("url"));
                    msg.setTitle(object.getString("title"));
                    list.add(msg);
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.error("AFMessage",e.toString());
            }
        }
        // Reached for a type other than 1 or after a parse error, so callers must handle null as
        // well as an empty list.
        return null;
    }

    @Override
    public String toString() {
        return ("Msg{" +
                "title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", img='" + img + '\'' +
                ", id='" + id + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", dis_time=" + disTime +
                ", isRead=" + isRead +
                ", type=" + type +
                ", flag=" + flag +
                '}');
    }
}
