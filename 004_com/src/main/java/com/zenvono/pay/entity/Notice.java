/*
 * Carries one announcement and builds it from a server JSON object. parse fills the required
 * fields through setters and the optional ones directly, and the NoticeInfo methods hand the
 * button text and link to code that shows notices.
 */
package com.zenvono.pay.entity;

import org.json.JSONObject;

public class Notice implements NoticeInfo {
    public int id;
    public int type;
    public String title;
    public String content;
    public String url;
    public int showTimes;
    public String buttonContent;
    public String buttonUrl;
    /** 0: shown at every login; otherwise once a day. */
    public int mode;
    public String imageUrl;
    /** "0": the notice's url opens in a browser. */
    public String openType = "";

    public int getMode() {
        return mode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOpenType() {
        return openType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getShowTimes() {
        return showTimes;
    }

    public void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }

    public String getButtonContent() {
        return buttonContent;
    }

    public void setButtonContent(String buttonContent) {
        this.buttonContent = buttonContent;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    /**
     * title, url, id, type, content and show_times are required: a missing or mistyped one makes
     * the catch return null, so callers get either a full notice or none. id and type go through
     * getInt, which also accepts numeric strings such as "7".
     */
    public static Notice parse(JSONObject dataJsonObject){
        Notice notice = null;
        try{
            notice = new Notice();
            notice.setTitle(dataJsonObject.getString("title"));
            notice.setUrl(dataJsonObject.getString("url"));
            notice.setId(dataJsonObject.getInt("id"));
            notice.setType(dataJsonObject.getInt("type"));
            notice.setContent(dataJsonObject.getString("content"));
            notice.setShowTimes(dataJsonObject.getInt("show_times"));
            // The button fields stay null when their keys are absent, so getButtonText and getHref
            // can return null.
            if(dataJsonObject.has("button_content")){
                notice.setButtonContent(dataJsonObject.getString("button_content"));
            }
            if(dataJsonObject.has("button_url")){
                notice.setButtonUrl(dataJsonObject.getString("button_url"));
            }
            // optInt gives 0 when mode is missing, which selects the every-login mode; optString
            // gives an empty string for a missing image_url or open_type, replacing the field's
            // initial value.
            notice.mode = dataJsonObject.optInt("mode");
            notice.imageUrl = dataJsonObject.optString("image_url");
            notice.openType = dataJsonObject.optString("open_type");
        }catch(Exception e){
            e.printStackTrace();
            notice = null;
        }
        return notice;
    }

    @Override
    public String getButtonText() {
        return buttonContent;
    }

    @Override
    public String getHref() {
        return buttonUrl;
    }
}
