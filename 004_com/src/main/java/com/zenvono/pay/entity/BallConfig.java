/*
 * Parses one floating-ball content item from server JSON into its tips and display settings, and
 * keeps a per-round record of which tips were already shown in persistent key-value storage
 * through SpUtil. parse first checks the stored round id against the new id, then loads the stored
 * count of shown tips into the static wordSize. When the last show fell on today, it drops those
 * tips from the new list; otherwise it clears the stored history. pollTip then hands out tips one
 * at a time and stores each as word_1, word_2 and so on. wordSize and ballConfigId are static, so
 * every instance shares one counter with the store.
 */
package com.zenvono.pay.entity;

import com.zenvono.lib.utils.LogUtil;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.utils.DateUtil;
import com.zenvono.pay.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BallConfig {
    /**
     * Storage keys shared with other code; clearHistory removes the first two, and show_time is
     * read as a value in seconds, since it is multiplied by 1000 before formatting.
     */
    public static String onlineTimeKey = "online_time";
    public static String frequencyKey = "frequency";
    public static String showTimeKey = "show_time";
    /**
     * Number of tips already shown in the current round; it mirrors the stored "word_size" and is
     * also the highest word_N key in use, so getDisplayedWords and clearWordCache read only as far
     * as its current value.
     */
    private static int wordSize;
    private static String ballConfigId; // 本地悬浮球唯一标识
    String id; // 悬浮球内容id

    String icon;
    ArrayList<String> tips;
    long showStartTime;
    long showEndTime;
    int frequency;
    int loginTime;
    int intervalTime;
    int tipSort;

    /**
     * Returns null when parsing throws, which includes a missing "id" or a non-numeric value under
     * any numeric key; absent optional keys leave fields at 0 or null. It has stored side effects:
     * it may clear the shown-tip history and rewrite the stored round id.
     */
    public static BallConfig parse(JSONObject jsonObject) {

        try {
            BallConfig ballConfig = new BallConfig();
            ballConfig.setId(jsonObject.getString("id"));
            if (jsonObject.has("icon")) {
                ballConfig.setIcon(jsonObject.getString("icon"));
            }
            if (jsonObject.has("frequency")) {
                ballConfig.setFrequency(jsonObject.getInt("frequency"));
            }
            if (jsonObject.has("login_time")) {
                ballConfig.setLoginTime(jsonObject.getInt("login_time"));
            }
            if (jsonObject.has("tip_sort")) {
                ballConfig.setTipSort(jsonObject.getInt("tip_sort"));
            }
            if (jsonObject.has("interval_time")) {
                ballConfig.setIntervalTime(jsonObject.getInt("interval_time"));
            }
            if (jsonObject.has("show_stime")) {
                ballConfig.setShowStartTime(jsonObject.getLong("show_stime"));
            }
            if (jsonObject.has("show_etime")) {
                ballConfig.setShowEndTime(jsonObject.getLong("show_etime"));
            }

            // Unlike the other fields, "tips" is read without a has() check, so an item without it
            // ends in the catch and parse returns null.
            JSONArray jsonArray = jsonObject.getJSONArray("tips");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    ballConfig.addTip(jsonArray.getString(i));
                }
            }

            // 每次解析出新的悬浮球内容后，与本地缓存内容中进行比较，判断是否为同一轮浮窗悬浮球内容，如果是，则取消已经展示过的文案，不是就把缓存中的数据清除
            updateConfigId(ballConfig);

            // 获取缓存中已经展示文案的条数
            wordSize = SpUtil.getInt(ZenvoNoPaySDK.getApplication(),"word_size",0);
            // Both dates go through the same formatDate, so the check is by formatted calendar
            // day, not elapsed time; with no stored show_time, this item's start time is used as
            // the default.
            String today = DateUtil.formatDate(System.currentTimeMillis());
            String showDay = DateUtil.formatDate(SpUtil.getLong(ZenvoNoPaySDK.getApplication(),BallConfig.showTimeKey,ballConfig.getShowStartTime()) * 1000);
            LogUtil.e("BallConfig","word_size初始值：" + wordSize);
            // Example: stored word_size 2 with word_1 "A" and word_2 "B", new tips [A, B, C], last
            // show today, gives tips [C]. The same data on a different day clears the history and
            // keeps all three tips.
            if (wordSize > 0) { // 缓存中有文案
                if (today.equals(showDay)) { // 与上次弹出悬浮球是同一天
                    List<String> lists = getDisplayedWords();
                    LogUtil.e("BallConfig","当前已展示:" + lists);
                    for (String str:lists){
                        // Each stored string removes only its first match, so a tip the server
                        // lists twice keeps one copy after a single display.
                        if (ballConfig.getTips() != null && ballConfig.getTips().contains(str)){
                            ballConfig.getTips().remove(str);
                        }
                    }
                } else { // 非同一天，需要清除上一次的所有缓存
                    clearHistory();
                }
            }
            LogUtil.e("BallConfig","ballconfig:" + ballConfig.toString());
            return ballConfig;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    // 比较本地缓存中保存的上轮id与收到的新id， 若两者一致，则文案不变
    private static void updateConfigId(BallConfig ballConfig) {
        // A missing stored id reads as "-1", so the first item ever parsed starts a new round. A
        // new round clears the shown-tip history, online time and frequency, drops the stored icon
        // load time and saves the new id.
        ballConfigId = SpUtil.getString(ZenvoNoPaySDK.getApplication(),"ball_config_id","-1");
        LogUtil.e("BallConfig","内存中的锋球内容id:" + ballConfigId);
        LogUtil.e("BallConfig","服务器内容的锋球id：" + ballConfig.getId());
        if (!ballConfig.getId().equals(ballConfigId)) { // 新一轮悬浮球内容
            LogUtil.e("BallConfig","有新的锋球内容id：" + ballConfig.getId());
            clearHistory();
            SpUtil.remove(ZenvoNoPaySDK.getApplication(),"load_ball_icon_time");
            SpUtil.putString(ZenvoNoPaySDK.getApplication(),"ball_config_id",ballConfig.getId());
        }
    }

    // 清除保存的上一轮历史记录
    private static void clearHistory() {
        // Removes the shown-tip keys, then the stored online time and show frequency; the
        // show_time key is left in place.
        clearWordCache();
        LogUtil.e("BallConfig","删除历史记录");
        SpUtil.remove(ZenvoNoPaySDK.getApplication(),BallConfig.onlineTimeKey);
        LogUtil.e("BallConfig","清除在线时长");
        SpUtil.remove(ZenvoNoPaySDK.getApplication(),BallConfig.frequencyKey);
        LogUtil.e("BallConfig","清除展示次数");

    }

    /**
     * Rebuilds the shown tips in display order from word_1 up to word_{wordSize}; a missing key
     * yields an empty string, and with wordSize 0 the list is empty.
     */
    public static List<String> getDisplayedWords() {
        List<String> lists = new ArrayList<>();
        for(int i=1;i<=wordSize ;i++){
            lists.add(SpUtil.getString(ZenvoNoPaySDK.getApplication(),"word_"+i,""));
        }
        return lists;

    }

    /**
     * Removes word_1 to word_{wordSize} and word_size from storage, then resets the counter, so it
     * reaches only keys up to the count currently held in memory.
     */
    public static void clearWordCache() {
        for(int i=1;i<=wordSize ;i++){
            SpUtil.remove(ZenvoNoPaySDK.getApplication(),"word_"+i);
        }
        SpUtil.remove(ZenvoNoPaySDK.getApplication(),"word_size");
        wordSize = 0;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ArrayList<String> getTips() {
        return tips;
    }
    /**
     * Creates the list on first use, so tips stays null for an item whose tips array is empty.
     */
    public void addTip(String word) {
        if (tips == null) {
            tips = new ArrayList<>();
        }
        tips.add(word);
    }

    public long getShowStartTime() {
        return showStartTime;
    }

    public void setShowStartTime(long showStartTime) {
        this.showStartTime = showStartTime;
        LogUtil.e("BallConfig","开始时间:" + DateUtil.formatTimestamp("" + showStartTime));
    }

    public long getShowEndTime() {
        return showEndTime;
    }

    public void setShowEndTime(long showEndTime) {
        this.showEndTime = showEndTime;
        LogUtil.e("BallConfig","结束时间:" + DateUtil.formatTimestamp("" + showEndTime));
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getLoginTime() {
        return loginTime;
    }

    /**
     * Stores the value multiplied by 60, so a server value of 5 is kept and returned as 300.
     */
    public void setLoginTime(int loginTime) {
        this.loginTime = loginTime * 60;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    /**
     * Same scaling as setLoginTime: 10 from the server becomes 600.
     */
    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime * 60;
    }

    public void setTipSort(int tipSort) {
        this.tipSort = tipSort;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Removes and returns the next tip, from the front when tipSort is anything but 1 and from a
     * random index when it is 1. Each returned tip is recorded in storage, which is what a later
     * parse reads to skip it. With null or empty tips it returns "" and stores nothing.
     */
    public String pollTip() {
        String tip = "";
        if (tips != null && !tips.isEmpty()) {
            if (tipSort != 1) { // 顺序
                tip = tips.remove(0);
            } else if (tipSort == 1) { // 随机
                int index = new Random().nextInt(tips.size());
                LogUtil.e("BallConfig","index:" + index);
                tip = tips.remove(index);
            }
            // Example: with wordSize 3, this tip is saved under "word_4" and word_size becomes 4.
            wordSize++;
            LogUtil.e("BallConfig","当前未显示:" + tips);
            LogUtil.e("BallConfig","word_size变化值:" + wordSize);
            SpUtil.putString(ZenvoNoPaySDK.getApplication(),"word_" + wordSize,tip);
            SpUtil.putInt(ZenvoNoPaySDK.getApplication(),"word_size",wordSize);

        }
        return tip;
    }

    @Override
    public String toString() {
        return "BallConfig{" +
                "id='" + id + '\'' +
                ", icon='" + icon + '\'' +
                ", tips=" + tips +
                ", show_stime=" + showStartTime +
                ", show_etime=" + showEndTime +
                ", frequency=" + frequency +
                ", login_time=" + loginTime +
                ", interval_time=" + intervalTime +
                ", tip_sort=" + tipSort +
                '}';
    }
}
