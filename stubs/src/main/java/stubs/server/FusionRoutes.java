// Stand-in for the fusion server of the 003 demo app (com.belvenor.jqgamesdk): fusion login and add order,
// answering {"head":{"responseCode","responseMsg"},"body":{...}}, "00000" on success.
package stubs.server;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class FusionRoutes {
    /** The apps that the server knows: app id to sign key (the demo app's own, from its strings). */
    private static final Map<String, String> SIGN_KEYS = Map.of("10001", "jqgame_demo_sign_key");
    /** Fusion uid of each channel uid, and the uid of each token given out. */
    private static final Map<String, String> USERS = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_UID = new AtomicLong(100001);
    private static final AtomicLong NEXT_ORDER = new AtomicLong(1);

    private FusionRoutes() {
    }

    public static void register(StubServer server) {
        server.route("/fusion/login", FusionRoutes::login);
        server.route("/fusion/order/add", FusionRoutes::addOrder);
    }

    /** Exchanges a channel uid and session key for a fusion uid, user name and a new token. */
    static String login(StubServer.Request request) throws Exception {
        Map<String, String> p = request.params;
        if (!signed(p)) return answer("30002", "sign error", null);
        String channelUid = p.getOrDefault("uid", "");
        if (channelUid.isEmpty() || p.getOrDefault("sessionKey", "").isEmpty()) {
            return answer("30010", "uid or sessionKey missing", null);
        }
        String uid = USERS.computeIfAbsent(p.get("appId") + ":" + channelUid, k -> String.valueOf(NEXT_UID.getAndIncrement()));
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, uid);
        return answer("00000", "success", "{\"uid\":" + StubServer.quote(uid) + ",\"userName\":" + StubServer.quote("jq_" + channelUid)
                + ",\"token\":" + StubServer.quote(token) + "}");
    }

    /** Places an order for a logged-in uid: a new order id, the amount and goods, and where to notify. */
    static String addOrder(StubServer.Request request) throws Exception {
        Map<String, String> p = request.params;
        if (!signed(p)) return answer("30002", "sign error", null);
        String uid = TOKENS.get(p.getOrDefault("token", ""));
        if (uid == null || !uid.equals(p.get("uid"))) return answer("30047", "not logged in", null);
        String amount = p.getOrDefault("orderAmount", "");
        try {
            if (Double.parseDouble(amount) <= 0) return answer("30010", "bad amount", null);
        } catch (NumberFormatException e) {
            return answer("30010", "bad amount", null);
        }
        String orderId = "JQ" + System.currentTimeMillis() + NEXT_ORDER.getAndIncrement();
        String notifyUrl = request.base() + "fusion/order/notify";
        return answer("00000", "success", "{\"orderId\":" + StubServer.quote(orderId) + ",\"amount\":" + StubServer.quote(amount)
                + ",\"goodsName\":" + StubServer.quote(p.getOrDefault("subject", "")) + ",\"goodsDesc\":" + StubServer.quote(p.getOrDefault("subject", ""))
                + ",\"notifyUrl\":" + StubServer.quote(notifyUrl) + "}");
    }

    /** The sign is the MD5 of "k1=v1&...&key=SIGN_KEY" over the other fields sorted by name. */
    private static boolean signed(Map<String, String> params) throws Exception {
        String key = SIGN_KEYS.get(params.get("appId"));
        String sign = params.get("sign");
        if (key == null || sign == null) return false;
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(params).entrySet()) {
            if (!field.getKey().equals("sign")) text.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        text.append("key=").append(key);
        return StubServer.md5(text.toString()).equals(sign);
    }

    private static String answer(String code, String message, String body) {
        return "{\"head\":{\"responseCode\":" + StubServer.quote(code) + ",\"responseMsg\":" + StubServer.quote(message) + "},\"body\":"
                + (body == null ? "null" : body) + "}";
    }

}
