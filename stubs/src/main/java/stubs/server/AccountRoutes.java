// Stand-in for the account and security part of the game SDK's server (com.zenvono.pay): SMS codes, forgotten and
// changed passwords, bound phones. The SMS service is a stand-in too: the code sent to a phone is its last six digits,
// printed as "event SMS PHONE CODE"; the answers carry md5(code + app key), which some screens compare locally.
package stubs.server;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AccountRoutes {
    /** Bound phones: phone number to username. */
    private static final Map<String, String> PHONES = new ConcurrentHashMap<>();
    /** When each account logged in, newest first. */
    private static final Map<String, List<Long>> LOGINS = new ConcurrentHashMap<>();
    /** The sub-accounts of each account (by username), in creation order; the first is its default one. */
    private static final Map<String, List<String>> SUBS = new ConcurrentHashMap<>();
    /** Sub-accounts an account may hold, as the init config's allow_sub_num says. */
    private static final int ALLOWED_SUBS = 5;
    /** The sub-account that each account's logins are on, by username: the one switched to last, else the default (0). */
    private static final Map<String, Integer> CURRENT_SUBS = new ConcurrentHashMap<>();
    /** Nicknames, by username. */
    private static final Map<String, String> NICKNAMES = new ConcurrentHashMap<>();
    /** Phones that an SMS code has been sent to, with what the code is for. */
    private static final Map<String, String> SENT = new ConcurrentHashMap<>();

    private AccountRoutes() {
    }

    public static void register(StubServer server) {
        server.route("/api/account/user/reset_password/sms", AccountRoutes::resetCode);
        server.route("/api/account/user/reset_password", AccountRoutes::resetPassword);
        server.route("/api/user/bind_mobile/sms", AccountRoutes::bindCode);
        server.route("/api/user/bind_mobile", AccountRoutes::bind);
        server.route("/api/user/unbind_mobile/sms", AccountRoutes::unbindCode);
        server.route("/api/user/unbind_mobile", AccountRoutes::unbind);
        server.route("/api/user/reset_password/sms", AccountRoutes::changeCode);
        server.route("/api/user/reset_password/mobile", AccountRoutes::changeByCode);
        server.route("/api/user/reset_password/old", AccountRoutes::changeByOld);
        server.route("/api/user/attest", AccountRoutes::attest);
        server.route("/api/user/login_history", AccountRoutes::loginHistory);
        server.route("/api/app/account", AccountRoutes::accountRecord);
        server.route("/api/user/sub/list", AccountRoutes::subList);
        server.route("/api/user/sub/create", AccountRoutes::subCreate);
        server.route("/api/user/set_nickname", AccountRoutes::nickname);
    }

    /** A code to the phone of an account that forgot its password. */
    static String resetCode(StubServer.Request request) throws Exception {
        if (!SdkRoutes.isSigned(request)) return SdkRoutes.envelope(100, "签名错误", null);
        String phone = request.params.getOrDefault("mobile", "");
        if (!PHONES.containsKey(phone)) return SdkRoutes.envelope(2, "该手机号未绑定账号", null);
        return send(request, phone, "reset");
    }

    /** Sets the password (sent Base64) of the account whose phone got the code. */
    static String resetPassword(StubServer.Request request) throws Exception {
        if (!SdkRoutes.isSigned(request)) return SdkRoutes.envelope(100, "签名错误", null);
        String phone = request.params.getOrDefault("mobile", "");
        SdkRoutes.Account account = SdkRoutes.accountNamed(PHONES.getOrDefault(phone, ""));
        if (account == null) return SdkRoutes.envelope(2, "该手机号未绑定账号", null);
        if (!codeFits(request, phone, "reset")) return SdkRoutes.envelope(2, "验证码错误", null);
        String password = SdkRoutes.decodedPassword(request);
        if (password.length() < 6) return SdkRoutes.envelope(2, "密码不能少于6位", null);
        account.password = password;
        return SdkRoutes.envelope(1, "ok", "{}");
    }

    /** A code to a phone that the logged-in account binds. */
    static String bindCode(StubServer.Request request) throws Exception {
        if (!SdkRoutes.isSigned(request)) return SdkRoutes.envelope(100, "签名错误", null);
        if (SdkRoutes.accountOfToken(request) == null) return SdkRoutes.envelope(2, "请先登录", null);
        String phone = request.params.getOrDefault("mobile", "");
        if (PHONES.containsKey(phone)) return SdkRoutes.envelope(2, "该手机号已被绑定", null);
        return send(request, phone, "bind");
    }

    static String bind(StubServer.Request request) throws Exception {
        if (!SdkRoutes.isSigned(request)) return SdkRoutes.envelope(100, "签名错误", null);
        SdkRoutes.Account account = SdkRoutes.accountOfToken(request);
        if (account == null) return SdkRoutes.envelope(2, "请先登录", null);
        String phone = request.params.getOrDefault("mobile", "");
        if (!codeFits(request, phone, "bind")) return SdkRoutes.envelope(2, "验证码错误", null);
        if (phoneOf(account) != null) return SdkRoutes.envelope(2, "账号已绑定手机", null);
        if (PHONES.putIfAbsent(phone, account.username) != null) {
            return SdkRoutes.envelope(2, "该手机号已被绑定", null);
        }
        return SdkRoutes.envelope(1, "ok", "{}");
    }

    /** A code to the phone of the logged-in account, to unbind it. */
    static String unbindCode(StubServer.Request request) throws Exception {
        return codeToOwnPhone(request, "unbind");
    }

    static String unbind(StubServer.Request request) throws Exception {
        if (!SdkRoutes.isSigned(request)) return SdkRoutes.envelope(100, "签名错误", null);
        SdkRoutes.Account account = SdkRoutes.accountOfToken(request);
        String phone = account == null ? null : phoneOf(account);
        if (phone == null) return SdkRoutes.envelope(2, "账号未绑定手机", null);
        if (!codeFits(request, phone, "unbind")) return SdkRoutes.envelope(2, "验证码错误", null);
        PHONES.remove(phone);
        return SdkRoutes.envelope(1, "ok", "{\"username\":" + StubServer.quote(account.username)
                + ",\"text\":\"手机已解绑\"}");
    }

    /** A code to the phone of the logged-in account, to change its password. */
    static String changeCode(StubServer.Request request) throws Exception {
        return codeToOwnPhone(request, "change");
    }

    /** Sets the password (sent as it is, as login sends it) of the logged-in account with its phone's code. */
    static String changeByCode(StubServer.Request request) throws Exception {
        if (!SdkRoutes.isSigned(request)) return SdkRoutes.envelope(100, "签名错误", null);
        SdkRoutes.Account account = SdkRoutes.accountOfToken(request);
        String phone = account == null ? null : phoneOf(account);
        if (phone == null) return SdkRoutes.envelope(2, "账号未绑定手机", null);
        if (!codeFits(request, phone, "change")) return SdkRoutes.envelope(2, "验证码错误", null);
        String password = request.params.getOrDefault("password", "");
        if (password.length() < 6) return SdkRoutes.envelope(2, "密码不能少于6位", null);
        account.password = password;
        return SdkRoutes.envelope(1, "ok", "{}");
    }

    /** Sets the password of the logged-in account when the old one is right. */
    static String changeByOld(StubServer.Request request) throws Exception {
        if (!SdkRoutes.isSigned(request)) return SdkRoutes.envelope(100, "签名错误", null);
        SdkRoutes.Account account = SdkRoutes.accountOfToken(request);
        if (account == null) return SdkRoutes.envelope(2, "请先登录", null);
        if (!account.password.equals(request.params.get("old_password"))) {
            return SdkRoutes.envelope(2, "原密码错误", null);
        }
        String password = request.params.getOrDefault("new_password", "");
        if (password.length() < 6) return SdkRoutes.envelope(2, "密码不能少于6位", null);
        account.password = password;
        return SdkRoutes.envelope(1, "ok", "{}");
    }

    /** Takes the real name and ID card number of the logged-in account. */
    static String attest(StubServer.Request request) throws Exception {
        if (!SdkRoutes.isSigned(request)) return SdkRoutes.envelope(100, "签名错误", null);
        SdkRoutes.Account account = SdkRoutes.accountOfToken(request);
        if (account == null) return SdkRoutes.envelope(2, "请先登录", null);
        if (request.params.getOrDefault("name", "").trim().length() < 2) return SdkRoutes.envelope(2, "请输入真实姓名", null);
        if (!request.params.getOrDefault("card_id", "").matches("\\d{17}[\\dX]")) {
            return SdkRoutes.envelope(2, "请输入正确的身份证号", null);
        }
        return SdkRoutes.envelope(1, "ok", "{}");
    }

    /** Called by SdkRoutes on each login (register, password, token) of an account. */
    static void loggedIn(SdkRoutes.Account account) {
        LOGINS.computeIfAbsent(account.username, name -> new CopyOnWriteArrayList<>()).add(0, System.currentTimeMillis());
    }

    /** A page of the logged-in account's logins: {list[{pname, ip, ts, address}], count}. */
    static String loginHistory(StubServer.Request request) throws Exception {
        if (!SdkRoutes.isSigned(request)) return SdkRoutes.envelope(100, "签名错误", null);
        SdkRoutes.Account account = SdkRoutes.accountOfToken(request);
        if (account == null) return SdkRoutes.envelope(2, "请先登录", null);
        List<Long> logins = LOGINS.getOrDefault(account.username, List.of());
        int count = Math.max(1, Integer.parseInt(request.params.getOrDefault("count", "8")));
        int from = Math.max(0, Integer.parseInt(request.params.getOrDefault("page", "1")) - 1) * count;
        StringBuilder list = new StringBuilder();
        for (int i = from; i < Math.min(logins.size(), from + count); i++) {
            list.append(list.length() == 0 ? "" : ",").append("{\"pname\":").append(StubServer.quote("游戏 " + request.params.get("_appid")))
                    .append(",\"ip\":\"127.0.0.1\",\"ts\":").append(logins.get(i) / 1000).append(",\"address\":\"本机\"}");
        }
        return SdkRoutes.envelope(1, "ok", "{\"list\":[" + list + "],\"count\":" + logins.size() + "}");
    }

    /** The logins of the logged-in account as the device's record list reads them (code 0). */
    static String accountRecord(StubServer.Request request) throws Exception {
        if (!SdkRoutes.isSigned(request)) return SdkRoutes.envelope(100, "签名错误", null);
        SdkRoutes.Account account = SdkRoutes.accountOfToken(request);
        if (account == null) return SdkRoutes.envelope(2, "请先登录", null);
        StringBuilder list = new StringBuilder();
        for (long ts : LOGINS.getOrDefault(account.username, List.of())) {
            String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(ts));
            list.append(list.length() == 0 ? "" : ",").append("{\"packageName\":").append(StubServer.quote(account.username))
                    .append(",\"ip\":\"127.0.0.1\",\"timeText\":").append(StubServer.quote(time.substring(11)))
                    .append(",\"dayLabel\":").append(StubServer.quote(time.substring(0, 10))).append(",\"address\":\"本机\"}");
        }
        return SdkRoutes.envelope(0, "ok", "{\"list\":[" + list + "]}");
    }

    /** The sub-accounts of the logged-in account (a first, default one made on the first look) and the limit. */
    static String subList(StubServer.Request request) throws Exception {
        if (!SdkRoutes.isSigned(request)) return SdkRoutes.envelope(100, "签名错误", null);
        SdkRoutes.Account account = SdkRoutes.accountOfToken(request);
        if (account == null) return SdkRoutes.envelope(2, "请先登录", null);
        List<String> subs = subs(account);
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < subs.size(); i++) list.append(i == 0 ? "" : ",").append(sub(account, i));
        return SdkRoutes.envelope(1, "ok", "{\"allow_num\":" + ALLOWED_SUBS + ",\"data\":[" + list + "]}");
    }

    /** A new sub-account of the logged-in account, while under the limit. */
    static String subCreate(StubServer.Request request) throws Exception {
        if (!SdkRoutes.isSigned(request)) return SdkRoutes.envelope(100, "签名错误", null);
        SdkRoutes.Account account = SdkRoutes.accountOfToken(request);
        if (account == null) return SdkRoutes.envelope(2, "请先登录", null);
        List<String> subs = subs(account);
        synchronized (subs) {
            if (subs.size() >= ALLOWED_SUBS) return SdkRoutes.envelope(2, "最多只能创建" + ALLOWED_SUBS + "个小号", null);
            subs.add("小号" + (subs.size() + 1));
            return SdkRoutes.envelope(1, "ok", sub(account, subs.size() - 1));
        }
    }

    /** A token login that switches to a sub-account of the account: its user data, and of its later logins, is the sub-account's. */
    static String switchSub(StubServer.Request request, SdkRoutes.Account account) {
        List<String> subs = subs(account);
        String id = request.params.get("user_sub_id");
        for (int i = 0; i < subs.size(); i++) {
            if ((account.ucid + "-" + (i + 1)).equals(id)) {
                CURRENT_SUBS.put(account.username, i);
                return SdkRoutes.envelope(1, "ok", SdkRoutes.loginData(request, account));
            }
        }
        return SdkRoutes.envelope(2, "小号不存在", null);
    }

    /** The user data's fields of the sub-account that the account's logins are on: its openid and nickname. */
    static String currentSub(SdkRoutes.Account account) {
        int index = CURRENT_SUBS.getOrDefault(account.username, 0);
        return "\"openid\":" + StubServer.quote(openId(account, index))
                + ",\"sub_nickname\":" + StubServer.quote(subs(account).get(index));
    }

    /** Sets the nickname of the logged-in account (code 0): 2 to 10 characters. */
    static String nickname(StubServer.Request request) throws Exception {
        if (!SdkRoutes.isSigned(request)) return SdkRoutes.envelope(100, "签名错误", null);
        SdkRoutes.Account account = SdkRoutes.accountOfToken(request);
        if (account == null) return SdkRoutes.envelope(2, "请先登录", null);
        String nickname = request.params.getOrDefault("nickname", "").trim();
        if (nickname.length() < 2 || nickname.length() > 10) return SdkRoutes.envelope(2, "昵称须为2到10个字符", null);
        NICKNAMES.put(account.username, nickname);
        return SdkRoutes.envelope(0, "ok", "{\"nickname\":" + StubServer.quote(nickname) + "}");
    }

    private static List<String> subs(SdkRoutes.Account account) {
        return SUBS.computeIfAbsent(account.username, name -> new CopyOnWriteArrayList<>(List.of("小号1")));
    }

    private static String sub(SdkRoutes.Account account, int index) {
        return "{\"is_default\":" + (index == 0) + ",\"openid\":" + StubServer.quote(openId(account, index))
                + ",\"status\":0,\"id\":" + StubServer.quote(account.ucid + "-" + (index + 1)) + ",\"name\":"
                + StubServer.quote(subs(account).get(index)) + "}";
    }

    /** The default sub-account plays under the account's own openid. */
    private static String openId(SdkRoutes.Account account, int index) {
        return index == 0 ? "open" + account.ucid : "open" + account.ucid + "s" + (index + 1);
    }

    private static String codeToOwnPhone(StubServer.Request request, String purpose) throws Exception {
        if (!SdkRoutes.isSigned(request)) return SdkRoutes.envelope(100, "签名错误", null);
        SdkRoutes.Account account = SdkRoutes.accountOfToken(request);
        String phone = account == null ? null : phoneOf(account);
        if (phone == null) return SdkRoutes.envelope(2, "账号未绑定手机", null);
        return send(request, phone, purpose);
    }

    /** "Sends" the phone's code: prints it, and answers its hash with the app key. */
    private static String send(StubServer.Request request, String phone, String purpose) throws Exception {
        if (!phone.matches("1\\d{10}")) return SdkRoutes.envelope(2, "请输入正确的手机号", null);
        SENT.put(phone, purpose);
        System.out.println("event SMS " + phone + " " + code(phone));
        return SdkRoutes.envelope(1, "ok", "{\"code\":" + StubServer.quote(StubServer.md5(code(phone) + SdkRoutes.appKey(request)).toUpperCase()) + "}");
    }

    private static boolean codeFits(StubServer.Request request, String phone, String purpose) {
        return purpose.equals(SENT.get(phone)) && code(phone).equals(request.params.get("code")) && SENT.remove(phone) != null;
    }

    /** The code that the SMS stand-in sends to a phone: its last six digits. */
    static String code(String phone) {
        return phone.substring(phone.length() - 6);
    }

    static String phoneOf(SdkRoutes.Account account) {
        for (Map.Entry<String, String> bound : PHONES.entrySet()) {
            if (bound.getValue().equals(account.username)) return bound.getKey();
        }
        return null;
    }

}
