/*
 * Parses a server JSON response holding a status code, a message and, on success, a page of games
 * with a total count. parse fills a GameListResult and a nested GameListData, building one
 * GameNewList per array element through its setters. It returns null both when the code is not 1
 * and on any JSON error.
 */
package com.zenvono.pay.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameListResult {
    private GameListData data;/*列表数据*/
    private int code; /*状态码*/
    private String msg; /*返回消息*/

    public GameListData getData() {
        return data;
    }

    public void setData(GameListData data) {
        this.data = data;
    }

    /**
     * parse sets code but returns the result only when code equals 1, so any result it returns has
     * code 1.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class GameListData {
        /**
         * Read from total_count on its own, not counted from the game array.
         */
        private int totalCount; /*游戏总数*/
        private List<GameNewList> games;/*游戏列表*/

        public int getTotalCount() {
            return totalCount;
        }

        public List<GameNewList> getGames() {
            return games;
        }

        public void setGames(List<GameNewList> games) {
            this.games = games;
        }
    }

    /**
     * 解析json
     *
     * @param jsonData json数据
     * @return GameListResult result
     */
    public static GameListResult parse(String jsonData) {
        try {
            JSONObject apiObject = new JSONObject(jsonData);
            // code and msg are both required keys; if either is missing, parse throws and returns
            // null.
            int ret = apiObject.getInt("code");
            GameListResult result = new GameListResult();
            result.setCode(ret);
            result.setMsg(apiObject.getString("msg"));
            if (ret == 1) {
                GameListData data = new GameListData();
                // On success, data, total_count and the game array are all required; a missing one
                // throws and discards the whole result.
                JSONObject dataObject = apiObject.getJSONObject("data");
                data.totalCount = dataObject.getInt("total_count");
                JSONArray gameArray = dataObject.getJSONArray("game");
                if (gameArray != null) {
                    int len = gameArray.length();
                    List<GameNewList> games = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        // Each game must carry all nine string keys read below; one missing key
                        // aborts the whole parse.
                        JSONObject gameObject = gameArray.getJSONObject(i);
                        GameNewList game = new GameNewList();
                        game.setId(gameObject.getString("id"));
                        game.setCover(gameObject.getString("cover"));
                        game.setName(gameObject.getString("name"));
                        game.setVersion(gameObject.getString("version"));
                        game.setDownUrl(gameObject.getString("down_url"));
                        game.setPackageName(gameObject.getString("package_name"));
                        game.setFileSize(gameObject.getString("filesize"));
                        game.setDescription(gameObject.getString("description"));
                        game.setCategoryName(gameObject.getString("category_name"));
                        games.add(game);
                    }
                    data.setGames(games);
                }
                result.setData(data);
                return result;
            }
        } catch (JSONException e) {
            // Errors are logged and null is returned, the same value a non-1 code produces, so
            // callers cannot tell the two cases apart.
            e.printStackTrace();
        }
        return null;
    }
}
