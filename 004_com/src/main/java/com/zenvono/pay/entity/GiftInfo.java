/*
 * Parses a game's gift-pack response into GiftInfo, whose game field is a RelationGame holding the
 * game summary, the counts and the Gift list. getInstanceWithJson builds all three levels in one
 * pass; it leaves status, info, total_pages and count at their defaults.
 */
package com.zenvono.pay.entity;

import com.zenvono.lib.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftInfo implements Serializable {

    /**
     * Not set by getInstanceWithJson; they keep 0 and null there.
     */
    public int status;
    public RelationGame game;
    public String info;

    //游戏简介信息
    public static class GameDetail {
        public String id;
        public String name;
        public String cover;//游戏图标
    }

    // 游戏和礼包是一对多
    public static class RelationGame implements Serializable {
        public GameDetail game;
        public int total_pages;// 礼包列表总页数
        public int count;
        public int today_count; // 今日可领礼包数
        public int gift_count; // 礼包总数
        public List<Gift> data;
    }

    /**
     * Returns null when status is not 0 or when any step throws. It requires today_count,
     * gift_count, a game object with id, name and cover, and a data array; each gift needs all its
     * string keys and the three flag ints, while is_verified and vip are optional.
     */
    public static GiftInfo getInstanceWithJson(int status, String data) {

        if (status == 0) {
            try {
                GiftInfo giftInfo = new GiftInfo();
                RelationGame relationGame = new RelationGame();
                GameDetail gameDetail = new GameDetail();
                JSONObject jsonObject = new JSONObject(data);
                relationGame.today_count = jsonObject.getInt("today_count");
                relationGame.gift_count = jsonObject.getInt("gift_count");

                JSONObject gameJson = jsonObject.getJSONObject("game");
                gameDetail.id = gameJson.getString("id");
                gameDetail.name = gameJson.getString("name");
                gameDetail.cover = gameJson.getString("cover");

                relationGame.game = gameDetail;

                giftInfo.game = relationGame;


                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray != null) {
                    int len = jsonArray.length();
                    List<Gift> list = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        JSONObject jsonobj = jsonArray.getJSONObject(i);
                        Gift gift = new Gift();
                        gift.id = jsonobj.getString("id");
                        gift.name = jsonobj.getString("name");
                        gift.gift = jsonobj.getString("gift");
                        gift.content = jsonobj.getString("content");
                        gift.publish_time = jsonobj.getString("publish_time");
                        gift.fail_time = jsonobj.getString("fail_time");
                        gift.total = jsonobj.getString("total");
                        gift.num = jsonobj.getString("num");
                        // Flags arrive as ints and only 1 counts as true, so 0, 2 or -1 all become
                        // false.
                        gift.isGet = jsonobj.getInt("is_get") == 1;
                        gift.code = jsonobj.getString("code");
                        gift.isBindPhone = jsonobj.getInt("is_bind_phone") == 1;
                        gift.isGetByAF = jsonobj.getInt("is_af_receive") == 1;
                        if (jsonobj.has("is_verified")) {
                            gift.isRealName = jsonobj.getInt("is_verified") == 1;
                        }
                        if (jsonobj.has("vip")) {
                            gift.vip = jsonobj.getInt("vip");
                        }
                        // Each gift reuses the cover read from the parent "game" object, so all
                        // gifts in one response share one image.
                        gift.cover = gameJson.getString("cover");
                        list.add(gift);
                    }
                    relationGame.data = list;
                }


                return giftInfo;
            }catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("GiftInfo",e.getMessage().toString());
            }
        }
        return null;
    }



}
