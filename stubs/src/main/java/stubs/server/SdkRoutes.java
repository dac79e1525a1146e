// Stand-in for the game SDK's server (com.zenvono.pay): pre-init, init, username, register, login, token login,
// password setting of a logged-in account, role and event reports. Answers the {code,msg,data} envelope: code 1 is success for the api/ routes that
// ResponseCallback reads, code 0 for register and username (read by NetHelper-style callbacks).
package stubs.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class SdkRoutes {
    /** The games that the server knows: app id to app key (the SDK manifest's AF_APPID and AF_APPKEY). */
    private static final Map<String, String> APP_KEYS = Map.of("1001", "zenvono-demo-key");

    /** A registered account. */
    static final class Account {
        final String ucid;
        final String username;
        volatile String password;
        volatile String token;

        Account(String ucid, String username, String password) {
            this.ucid = ucid;
            this.username = username;
            this.password = password;
        }
    }

    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Map<String, Account> TOKENS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_UCID = new AtomicLong(200001);
    private static final AtomicLong NEXT_NAME = new AtomicLong(1);

    private SdkRoutes() {
    }

    public static void register(StubServer server) {
        server.route("/api/gateway", SdkRoutes::preInit);
        server.route("/api/app/init", SdkRoutes::init);
        server.route("/api/account/user/username", SdkRoutes::username);
        server.route("/api/account/register", SdkRoutes::register);
        server.route("/api/account/login", SdkRoutes::login);
        server.route("/api/account/token/login", SdkRoutes::tokenLogin);
        server.route("/api/user/reset_password/oauth", SdkRoutes::resetPassword);
        server.route("/api/user/report_role", SdkRoutes::reportRole);
        server.route("/api/user/event", SdkRoutes::event);
    }

    /** The domain of the SDK server: this server, as the request reached it. */
    static String preInit(StubServer.Request request) throws Exception {
        if (!signed(request)) return answer(100, "签名错误", null);
        return answer(1, "ok", "{\"domain\":" + StubServer.quote(request.base()) + "}");
    }

    /** The SDK's settings: nothing asked of the player, the service contacts, no update. */
    static String init(StubServer.Request request) throws Exception {
        if (!signed(request)) return answer(100, "签名错误", null);
        String base = request.base();
        return answer(1, "ok", "{\"allow_sub_num\":5,"
                + "\"bind_phone\":{\"need\":false,\"enforce\":false,\"interval\":86400},"
                + "\"real_name\":{\"need\":false,\"enforce\":false,\"pay_enforce\":false,\"pay_need\":false},"
                + "\"service\":{\"qq\":\"4000000000\",\"page\":" + StubServer.quote(base + "service") + ",\"phone\":\"4000000000\","
                + "\"share\":" + StubServer.quote(base + "share") + ",\"interval\":60000},"
                + "\"oauth_login\":{\"qq\":{\"url\":" + StubServer.quote(base + "oauth/qq") + "},\"weibo\":{\"url\":"
                + StubServer.quote(base + "oauth/weibo") + "}},"
                + "\"protocol\":{\"url\":" + StubServer.quote(base + "agreement") + "},\"update\":{},\"menus\":" + CentreRoutes.menus(base) + "}");
    }

    /** A free username for the register form. */
    static String username(StubServer.Request request) throws Exception {
        if (!signed(request)) return answer(100, "签名错误", null);
        String name;
        do {
            name = "zv" + NEXT_NAME.getAndIncrement();
        } while (ACCOUNTS.containsKey(name));
        return answer(0, "ok", "{\"username\":" + StubServer.quote(name) + "}");
    }

    /** Keeps a new account and logs it in (code 0); a taken or empty username is refused. */
    static String register(StubServer.Request request) throws Exception {
        if (!signed(request)) return answer(100, "签名错误", null);
        String username = request.params.getOrDefault("username", "");
        String password = password(request);
        if (username.isEmpty() || password.isEmpty()) return answer(2, "请输入用户名和密码", null);
        Account account = new Account(String.valueOf(NEXT_UCID.getAndIncrement()), username, password);
        if (ACCOUNTS.putIfAbsent(username, account) != null) return answer(2, "用户名已被注册", null);
        return answer(0, "ok", user(request, account));
    }

    /** Logs in with username and password (code 1), or says the password is wrong. */
    static String login(StubServer.Request request) throws Exception {
        if (!signed(request)) return answer(100, "签名错误", null);
        Account account = ACCOUNTS.get(request.params.getOrDefault("username", ""));
        if (account == null || !account.password.equals(request.params.get("password"))) {
            return answer(2, "用户名或密码错误", null);
        }
        return answer(1, "ok", user(request, account));
    }

    /** Logs in again with the token of an earlier login; an unknown token has expired. */
    static String tokenLogin(StubServer.Request request) throws Exception {
        if (!signed(request)) return answer(100, "签名错误", null);
        Account account = TOKENS.get(request.params.getOrDefault("_token", ""));
        if (account == null) return answer(2, "登录已过期，请重新登录", null);
        if (request.params.containsKey("user_sub_id")) return AccountRoutes.switchSub(request, account);
        return answer(1, "ok", user(request, account));
    }

    /** Sets a new password on the logged-in account that the username names (code 0). */
    static String resetPassword(StubServer.Request request) throws Exception {
        if (!signed(request)) return answer(100, "签名错误", null);
        Account account = TOKENS.get(request.params.getOrDefault("_token", ""));
        if (account == null) return answer(2, "请先登录", null);
        if (!account.username.equals(request.params.get("username"))) return answer(2, "不是当前登录的账号", null);
        String password = password(request);
        if (password.isEmpty()) return answer(2, "请输入密码", null);
        account.password = password;
        return answer(0, "ok", "{}");
    }

    /** The password of a register or reset request, which the SDK sends as Base64 of its UTF-8 bytes. */
    private static String password(StubServer.Request request) {
        try {
            return new String(Base64.getDecoder().decode(request.params.getOrDefault("password", "")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException notBase64) {
            return "";
        }
    }

    /** Takes the role of a logged-in player. */
    static String reportRole(StubServer.Request request) throws Exception {
        if (!signed(request)) return answer(100, "签名错误", null);
        if (!TOKENS.containsKey(request.params.getOrDefault("_token", ""))) return answer(2, "请先登录", null);
        if (request.params.getOrDefault("role_id", "").isEmpty()) return answer(2, "缺少参数role_id", null);
        return answer(1, "ok", "{}");
    }

    /** Takes a game event. */
    static String event(StubServer.Request request) throws Exception {
        if (!signed(request)) return answer(100, "签名错误", null);
        if (request.params.getOrDefault("event", "").isEmpty()) return answer(2, "缺少参数event", null);
        return answer(1, "ok", "{}");
    }

    /**
     * The account with a new token, as UserInfo.newUserInfoWithData reads it: its avatar is an image of this server,
     * its openid and sub_nickname those of the sub-account that its logins are on.
     */
    private static String user(StubServer.Request request, Account account) {
        int actionType = account.token == null ? 1 : 2; // actiontype: 1 just registered, 2 a login
        String token = UUID.randomUUID().toString().replace("-", "");
        if (account.token != null) TOKENS.remove(account.token);
        account.token = token;
        TOKENS.put(token, account);
        AccountRoutes.loggedIn(account);
        return "{\"ucid\":" + StubServer.quote(account.ucid) + ",\"username\":" + StubServer.quote(account.username) + ",\"token\":"
                + StubServer.quote(token) + ",\"mobile\":\"\",\"avatar\":"
                + StubServer.quote(request.base() + "air/share/icon?size=96&color=8e24aa") + ",\"balance\":\"0\","
                + AccountRoutes.currentSub(account) + ",\"is_real\":false,\"is_adult\":true,\"actiontype\":" + actionType + "}";
    }

    /**
     * The SDK signs the URL-encoded fields as sent: "k1=v1&...&key=APP_KEY" over every field but _sign,
     * sorted by name, MD5 in lower-case hex.
     */
    private static boolean signed(StubServer.Request request) throws Exception {
        Map<String, String> raw = new TreeMap<>();
        String body = request.text();
        String query = request.method.equals("POST") || request.method.equals("PUT") ? body : "";
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) raw.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        String key = APP_KEYS.get(URLDecoder.decode(raw.getOrDefault("_appid", ""), StandardCharsets.UTF_8));
        String sign = raw.remove("_sign");
        if (key == null || sign == null) return false;
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : raw.entrySet()) {
            text.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        text.append("key=").append(key);
        return StubServer.md5(text.toString()).equals(sign);
    }

    private static String answer(int code, String msg, String data) {
        return "{\"code\":" + code + ",\"msg\":" + StubServer.quote(msg) + ",\"data\":" + (data == null ? "\"\"" : data) + "}";
    }


    // For the other routes of this server (PayRoutes, AccountRoutes, CentreRoutes): the logged-in account of a request, the sign check, the envelope.

    /** The username whose token the request carries, or null when it carries none that is logged in. */
    static String loggedIn(StubServer.Request request) {
        Account account = accountOfToken(request);
        return account == null ? null : account.username;
    }

    static Account accountNamed(String username) {
        return ACCOUNTS.get(username);
    }

    static Account accountOfToken(StubServer.Request request) {
        return TOKENS.get(request.params.getOrDefault("_token", ""));
    }

    static boolean isSigned(StubServer.Request request) throws Exception {
        return signed(request);
    }

    static String appKey(StubServer.Request request) {
        return APP_KEYS.get(request.params.getOrDefault("_appid", ""));
    }

    static String envelope(int code, String msg, String data) {
        return answer(code, msg, data);
    }

    static String decodedPassword(StubServer.Request request) {
        return password(request);
    }

    static String loginData(StubServer.Request request, Account account) {
        return user(request, account);
    }
}
