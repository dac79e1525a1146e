// Stand-in for the game SDK's user-centre server (com.zenvono.pay, the msa/ routes): the float ball's heartbeat and
// its red points (new messages, gifts and activities of the logged-in account, until the account reads them),
// the server's broadcast, and the notices shown after login. Requests are signed as SdkRoutes checks them; the
// answers are the {code,msg,data} envelope with code 0 for success, as the msa/ callbacks read it.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CentreRoutes {
    /** The heartbeat interval that the server asks for, in milliseconds (the init config's service.interval). */
    private static final int INTERVAL = 60000;
    /** The game's events: id, title, cover colour. */
    private static final String[][] ACTIVITIES = {{"1", "周末双倍奖励", "00897b"}};
    /** The game's gift bags: id, name, contents, how to use. */
    private static final String[][] GIFTS = {{"1", "新手礼包", "金币x1000，药水x5", "请在游戏设置-礼包码中兑换"},
        {"2", "周末礼包", "宝石x50", "请在游戏设置-礼包码中兑换"}};
    /** The games offered under "more games": id, name, package, size in bytes of the file host's APK, category, icon colour. */
    private static final String[][] GAMES = {{"2001", "坦克英雄", "com.telderia.tank", "300000", "策略", "1e88e5"},
        {"2002", "天空赛车", "com.example.skyracer", "200000", "竞速", "43a047"}};
    private static final String[][] BROADCASTS = {{"服务器将于今晚02:00停机维护", "30"}};

    /** What the server keeps of an account: its messages and the newest item of each kind it has read. */
    static final class Centre {
        final JSONArray messages = new JSONArray();
        final Map<String, Integer> seen = new ConcurrentHashMap<>();
        /** The gift codes that the account has claimed, by gift id. */
        final Map<String, String> codes = new ConcurrentHashMap<>();
        final String ucid;
        boolean broadcastSent;

        Centre(String ucid, String username, String base) throws Exception {
            this.ucid = ucid;
            messages.put(message(1, "欢迎", "欢迎来到游戏，" + username + "！", base + "air/share/icon?size=96&color=00acc1"));
            messages.put(message(2, "您的第一份礼包", "礼包中心有一份礼包等您领取。", base + "air/share/icon?size=96&color=7cb342"));
        }
    }

    private static final Map<String, Centre> CENTRES = new ConcurrentHashMap<>();

    private CentreRoutes() {
    }

    public static void register(StubServer server) {
        server.route("/msa/v5/app/heartbeat", CentreRoutes::heartbeat);
        server.route("/msa/v5/app/notice_read", CentreRoutes::noticeRead);
        server.route("/msa/v5/notices", CentreRoutes::notices);
        server.route("/api/user/info", CentreRoutes::userInfo);
        server.route("/msa/v5/messages", CentreRoutes::messages);
        server.route("/msa/v5/message/read", request -> readMessages(request, request.params.getOrDefault("message_id", "")));
        server.route("/msa/v5/message/readmore", request -> readMessages(request, request.params.containsKey("read_all") ? "*"
                : request.params.getOrDefault("id_list", "")));
        server.route("/msa/v5/messages/delete", CentreRoutes::deleteMessages);
        server.route("/msa/v5/gifts", CentreRoutes::gifts);
        server.route("/msa/v5/get_gift", CentreRoutes::drawGift);
        server.route("/api/ext/activity/list", CentreRoutes::activities);
        server.route("/msa/v5/recommend_game_list", CentreRoutes::games);
    }

    /**
     * The side panel's menus (part of the init config): each opens a feature by its event (type 1) or a page (type 2);
     * "更多" holds a grid of entries. Each icon is an image of this server in a colour of its own.
     */
    static String menus(String base) throws Exception {
        JSONArray more = new JSONArray()
                .put(menu(base, "热门游戏", "1", "hotgame", "", "f4511e"))
                .put(menu(base, "社区", "2", "community", base + "centre/page/community", "6d4c41"))
                .put(menu(base, "客服", "1", "custom", "", "546e7a"));
        return new JSONArray()
                .put(menu(base, "我的", "1", "myaccount", "", "3949ab"))
                .put(menu(base, "消息", "1", "messages", "", "039be5"))
                .put(menu(base, "礼包", "1", "gift", "", "d81b60"))
                .put(menu(base, "活动", "1", "activity", "", "fdd835"))
                .put(menu(base, "更多", "1", "more", "", "5e35b1").put("data", more)).toString();
    }

    private static JSONObject menu(String base, String name, String type, String event, String url, String color) throws Exception {
        return new JSONObject().put("name", name).put("type", type).put("event", event).put("url", url)
                .put("icon", base + "air/share/icon?size=96&color=" + color);
    }

    /** The red-point counts of the account (what it has not read), a broadcast once, and the interval. */
    static String heartbeat(StubServer.Request request) throws Exception {
        Centre centre = centre(request);
        if (centre == null) return answer(2, "请先登录", null);
        JSONObject data = new JSONObject()
                .put("message", unread(centre, "message"))
                .put("gift", unread(centre, "gift"))
                .put("activity", unread(centre, "activity"))
                .put("interval", INTERVAL);
        JSONArray broadcast = new JSONArray();
        synchronized (centre) {
            if (!centre.broadcastSent) {
                for (String[] b : BROADCASTS) broadcast.put(new JSONObject().put("content", b[0]).put("close_time", Integer.parseInt(b[1])));
                centre.broadcastSent = true;
            }
        }
        return answer(0, "ok", data.put("broadcast", broadcast));
    }

    /** The account has read the red point of an action (message, gift, activity): its items so far are no longer new. */
    static String noticeRead(StubServer.Request request) throws Exception {
        Centre centre = centre(request);
        if (centre == null) return answer(2, "请先登录", null);
        String action = request.params.getOrDefault("action", "");
        if (!action.matches("message|gift|activity")) return answer(2, "未知的操作", null);
        centre.seen.put(action, newest(centre, action));
        return answer(0, "ok", new JSONObject());
    }

    /**
     * The notices: a text notice shown once a day (mode 1), then, when it is cancelled, an image notice (mode 0,
     * its picture from this server's image route) whose tap opens the event page in the SDK's web screen (open_type 0).
     */
    static String notices(StubServer.Request request) throws Exception {
        if (centre(request) == null) return answer(2, "请先登录", null);
        String base = request.base();
        JSONArray notices = new JSONArray().put(new JSONObject().put("id", 1).put("type", 1).put("mode", 1)
                .put("title", "公告").put("content", "新赛季今日开启，每日登录即可领取奖励。")
                .put("url", "").put("show_times", 1).put("button_content", "确定"))
            .put(new JSONObject().put("id", 2).put("type", 2).put("mode", 0).put("title", "周末双倍奖励")
                .put("content", "").put("url", base + "centre/page/event").put("show_times", 1).put("open_type", "0")
                .put("image_url", base + "air/share/icon?size=96&color=e53935"));
        return answer(0, "ok", notices);
    }

    /** The account's wallet (code 1). */
    static String userInfo(StubServer.Request request) throws Exception {
        Centre centre = centre(request);
        if (centre == null) return answer(100, "请先登录", null);
        return answer(1, "ok", new JSONObject().put("balance", "0.00"));
    }

    /** A page of the account's messages (page from 1, count a page), newest first (code 1). */
    static String messages(StubServer.Request request) throws Exception {
        Centre centre = centre(request);
        if (centre == null) return answer(100, "请先登录", null);
        int page = number(request, "page", 1);
        int count = number(request, "count", 10);
        JSONArray result = new JSONArray();
        synchronized (centre) {
            for (int i = centre.messages.length() - 1 - (page - 1) * count; i >= 0 && result.length() < count; i--) {
                result.put(centre.messages.get(i));
            }
        }
        return answer(1, "ok", result);
    }

    /** Marks read the messages named: one id, a JSON array of ids, or "*" for all (code 1). */
    static String readMessages(StubServer.Request request, String ids) throws Exception {
        Centre centre = centre(request);
        if (centre == null) return answer(100, "请先登录", null);
        synchronized (centre) {
            for (int i = 0; i < centre.messages.length(); i++) {
                JSONObject m = centre.messages.getJSONObject(i);
                if (named(ids, m.getInt("id"))) m.put("is_read", true);
            }
        }
        return answer(1, "ok", "");
    }

    /** Deletes the messages of id_list (a JSON array), or all with delete_all (code 1). */
    static String deleteMessages(StubServer.Request request) throws Exception {
        Centre centre = centre(request);
        if (centre == null) return answer(100, "请先登录", null);
        String ids = request.params.containsKey("delete_all") ? "*" : request.params.getOrDefault("id_list", "");
        synchronized (centre) {
            for (int i = centre.messages.length() - 1; i >= 0; i--) {
                if (named(ids, centre.messages.getJSONObject(i).getInt("id"))) centre.messages.remove(i);
            }
        }
        return answer(1, "ok", "");
    }

    private static boolean named(String ids, int id) throws Exception {
        if (ids.equals("*")) return true;
        if (!ids.startsWith("[")) return ids.equals(String.valueOf(id));
        JSONArray list = new JSONArray(ids);
        for (int i = 0; i < list.length(); i++) if (list.optInt(i) == id) return true;
        return false;
    }

    /** A page of the game's gift bags (five a page), each with the account's code once claimed (code 0). */
    static String gifts(StubServer.Request request) throws Exception {
        Centre centre = centre(request);
        if (centre == null) return answer(100, "请先登录", null);
        int page = number(request, "page", 1);
        int count = number(request, "count", 5);
        String base = request.base();
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * count; i < GIFTS.length && data.length() < count; i++) {
            String[] g = GIFTS[i];
            String code = centre.codes.get(g[0]);
            data.put(new JSONObject().put("id", g[0]).put("name", g[1]).put("gift", g[2]).put("content", g[3])
                    .put("publish_time", "1700000000").put("fail_time", "1900000000").put("total", "1000")
                    .put("num", String.valueOf(1000 - claims(g[0]))).put("is_get", code == null ? 0 : 1)
                    .put("code", code == null ? "" : code).put("is_bind_phone", 0).put("is_af_receive", 0));
        }
        return answer(0, "ok", new JSONObject().put("today_count", GIFTS.length).put("gift_count", GIFTS.length)
                .put("game", new JSONObject().put("id", "1001").put("name", "JqGame")
                .put("cover", base + "air/share/icon?size=96&color=fb8c00")).put("data", data));
    }

    /** Claims a gift bag: the account's code for it, the same on a second claim (code 1). */
    static String drawGift(StubServer.Request request) throws Exception {
        Centre centre = centre(request);
        if (centre == null) return answer(100, "请先登录", null);
        String id = request.params.getOrDefault("gift_id", "");
        for (String[] g : GIFTS) {
            if (g[0].equals(id)) {
                centre.codes.putIfAbsent(id, "G" + id + "-" + centre.ucid);
                return answer(1, "ok", new JSONObject().put("code", centre.codes.get(id)));
            }
        }
        return answer(2, "礼包不存在", "");
    }

    /** A page of the game's events (cur_page from 1, page_num a page), each opened in the SDK's web screen (code 0). */
    static String activities(StubServer.Request request) throws Exception {
        if (centre(request) == null) return answer(100, "请先登录", null);
        int page = number(request, "cur_page", 1);
        int size = number(request, "page_num", 10);
        String base = request.base();
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < ACTIVITIES.length && list.length() < size; i++) {
            list.put(new JSONObject().put("title", ACTIVITIES[i][1]).put("cover", base + "air/share/icon?size=96&color=" + ACTIVITIES[i][2]).put("time", "2026-12-01 ~ 2026-12-31")
                    .put("url", base + "centre/page/event" + ACTIVITIES[i][0]).put("open_method", 0));
        }
        return answer(0, "ok", new JSONObject().put("cur_page", page).put("page_num", size).put("total", ACTIVITIES.length)
                .put("list", list));
    }

    /** A page of the recommended games, whose APKs the file host (DownloadRoutes) serves (code 1). */
    static String games(StubServer.Request request) throws Exception {
        if (centre(request) == null) return answer(100, "请先登录", null);
        int page = number(request, "page", 1);
        int count = number(request, "count", 10);
        String base = request.base();
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * count; i < GAMES.length && list.length() < count; i++) {
            String[] g = GAMES[i];
            list.put(new JSONObject().put("id", g[0]).put("name", g[1]).put("package_name", g[2])
                    .put("cover", base + "air/share/icon?size=96&color=" + g[5])
                    .put("version", "1.0").put("down_url", base + "download/" + g[2] + ".apk?size=" + g[3])
                    .put("filesize", g[3]).put("description", g[1] + "，一款" + g[4] + "游戏").put("category_name", g[4]));
        }
        return answer(1, "ok", new JSONObject().put("total_count", GAMES.length).put("game", list));
    }

    private static int claims(String giftId) {
        int claims = 0;
        for (Centre centre : CENTRES.values()) if (centre.codes.containsKey(giftId)) claims++;
        return claims;
    }

    /** The items of an action newer than what the account read: unread messages, activities. */
    private static int unread(Centre centre, String action) {
        int seen = centre.seen.getOrDefault(action, 0);
        int count = 0;
        if (action.equals("message")) {
            for (int i = 0; i < centre.messages.length(); i++) {
                JSONObject m = centre.messages.optJSONObject(i);
                if (m.optInt("id") > seen && !m.optBoolean("is_read")) count++;
            }
        } else if (action.equals("gift")) {
            for (String[] g : GIFTS) if (Integer.parseInt(g[0]) > seen && !centre.codes.containsKey(g[0])) count++;
        } else {
            for (String[] a : ACTIVITIES) if (Integer.parseInt(a[0]) > seen) count++;
        }
        return count;
    }

    private static int newest(Centre centre, String action) {
        int newest = 0;
        if (action.equals("message")) {
            for (int i = 0; i < centre.messages.length(); i++) newest = Math.max(newest, centre.messages.optJSONObject(i).optInt("id"));
        } else if (action.equals("gift")) {
            for (String[] g : GIFTS) newest = Math.max(newest, Integer.parseInt(g[0]));
        } else {
            for (String[] a : ACTIVITIES) newest = Math.max(newest, Integer.parseInt(a[0]));
        }
        return newest;
    }

    private static JSONObject message(int id, String title, String text, String img) throws Exception {
        return new JSONObject().put("id", id).put("title", title).put("summary", text)
                .put("content", "<p>" + text + "</p>").put("is_read", false).put("type", 2).put("img", img).put("url", "")
                .put("time", 1700000000L + id * 3600L);
    }

    /** The centre of the logged-in account that the signed request names; null when unsigned or logged out. */
    private static Centre centre(StubServer.Request request) throws Exception {
        if (!SdkRoutes.isSigned(request)) return null;
        SdkRoutes.Account account = SdkRoutes.accountOfToken(request);
        if (account == null) return null;
        Centre centre = CENTRES.get(account.ucid);
        if (centre == null) {
            CENTRES.putIfAbsent(account.ucid, new Centre(account.ucid, account.username, request.base()));
            centre = CENTRES.get(account.ucid);
        }
        return centre;
    }

    private static int number(StubServer.Request request, String name, int given) {
        return Integer.parseInt(request.params.getOrDefault(name, String.valueOf(given)));
    }

    private static String answer(int code, String msg, Object data) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? "" : data).toString();
    }
}
