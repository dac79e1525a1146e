package com.zenvono.pay.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** One page of the game's events: {cur_page, page_num, total, list[...]}. */
public class ActivityList {
    @SerializedName("cur_page")
    private int curPage;
    @SerializedName("page_num")
    private int pageNum;
    private int total;
    private ArrayList<ActivityBean> list = new ArrayList<ActivityBean>();

    public int getCurPage() {
        return curPage;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getTotal() {
        return total;
    }

    public ArrayList<ActivityBean> getList() {
        return list;
    }

    /** An event: its page, opened in the SDK's web view (open_method 0) or the browser. */
    public static class ActivityBean {
        private String title;
        private String cover;
        private String time;
        private String url;
        @SerializedName("open_method")
        private int openMethod;

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getTime() {
            return time;
        }

        public String getUrl() {
            return url;
        }

        public int getOpenMethod() {
            return openMethod;
        }
    }
}
