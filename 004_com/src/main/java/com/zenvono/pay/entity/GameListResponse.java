/*
 * Turns a game-list response string into a GameListResponse whose data holds the total count and
 * one GameNewList per entry of the "game" array, in server order. parse returns a result only for
 * code 0; any other code, or JSON that fails to parse, gives null.
 */
package com.zenvono.pay.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameListResponse {

    private int code;
    private String msg;
    private GameList data;

    public GameList getData() {
        return data;
    }

    public void setData(GameList data) {
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
    }


    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Every game field read below is required; a single missing key throws JSONException, and the
     * whole response is dropped, not just that game.
     */
    public static GameListResponse parse(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            int status = jsonObject.getInt("code");
            GameListResponse response = new GameListResponse();
            response.setCode(status);
            response.setMsg(jsonObject.getString("msg"));
            // When code is not 0, the response already built with code and msg is discarded and
            // null is returned.
            if (status == 0) {
                GameList gameList = new GameList();
                jsonObject = jsonObject.getJSONObject("data");
                // totalCount has no setter, but the outer class can write the nested class's
                // private field directly.
                gameList.totalCount = jsonObject.getInt("total_count");
                JSONArray jsonarray = jsonObject.getJSONArray("game");
                if (jsonarray != null) {
                    int len = jsonarray.length();
                    List<GameNewList> games = new ArrayList<GameNewList>();
                    for (int i = 0; i < len; i++) {
                        JSONObject jsonObj = jsonarray.getJSONObject(i);
                        GameNewList game = new GameNewList();
                        game.setId(jsonObj.getString("id"));
                        game.setCover(jsonObj.getString("cover"));
                        game.setName(jsonObj.getString("name"));
                        game.setVersion(jsonObj.getString("version"));
                        game.setDownUrl(jsonObj.getString("down_url"));
                        game.setPackageName(jsonObj.getString("package_name"));
                        game.setFileSize(jsonObj.getString("filesize"));
                        game.setDescription(jsonObj.getString("description"));
                        game.setCategoryName(jsonObj.getString("category_name"));
                        games.add(game);
                    }
                    gameList.setGames(games);
                }
                response.setData(gameList);
                return response;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Result page: totalCount from the response and the parsed games, which stay null until
     * setGames is called.
     */
    public static class GameList {
        private int totalCount;
        private List<GameNewList> games;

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

}
