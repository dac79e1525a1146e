// Stand-in for the account and security part of the game SDK's server (com.zenvono.pay): SMS codes, forgotten and
// changed passwords, bound phones. The SMS service is a stand-in too: the code sent to a phone is its last six digits,
// printed as "event SMS PHONE CODE"; the answers carry md5(code + app key), which some screens compare locally.
package stubs.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountRoutes {
    /** Bound phones: phone number to username. */
    private static final Map<String, String> PHONES = new ConcurrentHashMap<>();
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
    }

    /** A code to the phone of an account that forgot its password. */
    static String resetCode(StubServer.Request request) throws Exception {
        if (!SdkRoutes.isSigned(request)) return SdkRoutes.envelope(100, "sign error", null);
        String phone = request.params.getOrDefault("mobile", "");
        if (!PHONES.containsKey(phone)) return SdkRoutes.envelope(2, "no account has this phone", null);
        return send(request, phone, "reset");
    }

    /** Sets the password (sent Base64) of the account whose phone got the code. */
    static String resetPassword(StubServer.Request request) throws Exception {
        if (!SdkRoutes.isSigned(request)) return SdkRoutes.envelope(100, "sign error", null);
        String phone = request.params.getOrDefault("mobile", "");
        SdkRoutes.Account account = SdkRoutes.accountNamed(PHONES.getOrDefault(phone, ""));
        if (account == null) return SdkRoutes.envelope(2, "no account has this phone", null);
        if (!codeFits(request, phone, "reset")) return SdkRoutes.envelope(2, "wrong code", null);
        String password = SdkRoutes.decodedPassword(request);
        if (password.length() < 6) return SdkRoutes.envelope(2, "password too short", null);
        account.password = password;
        return SdkRoutes.envelope(1, "ok", "{}");
    }

    /** A code to a phone that the logged-in account binds. */
    static String bindCode(StubServer.Request request) throws Exception {
        if (!SdkRoutes.isSigned(request)) return SdkRoutes.envelope(100, "sign error", null);
        if (SdkRoutes.accountOfToken(request) == null) return SdkRoutes.envelope(2, "not logged in", null);
        String phone = request.params.getOrDefault("mobile", "");
        if (PHONES.containsKey(phone)) return SdkRoutes.envelope(2, "this phone is bound already", null);
        return send(request, phone, "bind");
    }

    static String bind(StubServer.Request request) throws Exception {
        if (!SdkRoutes.isSigned(request)) return SdkRoutes.envelope(100, "sign error", null);
        SdkRoutes.Account account = SdkRoutes.accountOfToken(request);
        if (account == null) return SdkRoutes.envelope(2, "not logged in", null);
        String phone = request.params.getOrDefault("mobile", "");
        if (!codeFits(request, phone, "bind")) return SdkRoutes.envelope(2, "wrong code", null);
        if (phoneOf(account) != null) return SdkRoutes.envelope(2, "a phone is bound already", null);
        if (PHONES.putIfAbsent(phone, account.username) != null) {
            return SdkRoutes.envelope(2, "this phone is bound already", null);
        }
        return SdkRoutes.envelope(1, "ok", "{}");
    }

    /** A code to the phone of the logged-in account, to unbind it. */
    static String unbindCode(StubServer.Request request) throws Exception {
        return codeToOwnPhone(request, "unbind");
    }

    static String unbind(StubServer.Request request) throws Exception {
        if (!SdkRoutes.isSigned(request)) return SdkRoutes.envelope(100, "sign error", null);
        SdkRoutes.Account account = SdkRoutes.accountOfToken(request);
        String phone = account == null ? null : phoneOf(account);
        if (phone == null) return SdkRoutes.envelope(2, "no phone is bound", null);
        if (!codeFits(request, phone, "unbind")) return SdkRoutes.envelope(2, "wrong code", null);
        PHONES.remove(phone);
        return SdkRoutes.envelope(1, "ok", "{\"username\":" + SdkRoutes.jsonText(account.username)
                + ",\"text\":\"手机已解绑\"}");
    }

    /** A code to the phone of the logged-in account, to change its password. */
    static String changeCode(StubServer.Request request) throws Exception {
        return codeToOwnPhone(request, "change");
    }

    /** Sets the password (sent as it is, as login sends it) of the logged-in account with its phone's code. */
    static String changeByCode(StubServer.Request request) throws Exception {
        if (!SdkRoutes.isSigned(request)) return SdkRoutes.envelope(100, "sign error", null);
        SdkRoutes.Account account = SdkRoutes.accountOfToken(request);
        String phone = account == null ? null : phoneOf(account);
        if (phone == null) return SdkRoutes.envelope(2, "no phone is bound", null);
        if (!codeFits(request, phone, "change")) return SdkRoutes.envelope(2, "wrong code", null);
        String password = request.params.getOrDefault("password", "");
        if (password.length() < 6) return SdkRoutes.envelope(2, "password too short", null);
        account.password = password;
        return SdkRoutes.envelope(1, "ok", "{}");
    }

    /** Sets the password of the logged-in account when the old one is right. */
    static String changeByOld(StubServer.Request request) throws Exception {
        if (!SdkRoutes.isSigned(request)) return SdkRoutes.envelope(100, "sign error", null);
        SdkRoutes.Account account = SdkRoutes.accountOfToken(request);
        if (account == null) return SdkRoutes.envelope(2, "not logged in", null);
        if (!account.password.equals(request.params.get("old_password"))) {
            return SdkRoutes.envelope(2, "wrong old password", null);
        }
        String password = request.params.getOrDefault("new_password", "");
        if (password.length() < 6) return SdkRoutes.envelope(2, "password too short", null);
        account.password = password;
        return SdkRoutes.envelope(1, "ok", "{}");
    }

    /** Takes the real name and ID card number of the logged-in account. */
    static String attest(StubServer.Request request) throws Exception {
        if (!SdkRoutes.isSigned(request)) return SdkRoutes.envelope(100, "sign error", null);
        SdkRoutes.Account account = SdkRoutes.accountOfToken(request);
        if (account == null) return SdkRoutes.envelope(2, "not logged in", null);
        if (request.params.getOrDefault("name", "").trim().length() < 2) return SdkRoutes.envelope(2, "name needed", null);
        if (!request.params.getOrDefault("card_id", "").matches("\\d{17}[\\dX]")) {
            return SdkRoutes.envelope(2, "not an ID card number", null);
        }
        return SdkRoutes.envelope(1, "ok", "{}");
    }

    private static String codeToOwnPhone(StubServer.Request request, String purpose) throws Exception {
        if (!SdkRoutes.isSigned(request)) return SdkRoutes.envelope(100, "sign error", null);
        SdkRoutes.Account account = SdkRoutes.accountOfToken(request);
        String phone = account == null ? null : phoneOf(account);
        if (phone == null) return SdkRoutes.envelope(2, "no phone is bound", null);
        return send(request, phone, purpose);
    }

    /** "Sends" the phone's code: prints it, and answers its hash with the app key. */
    private static String send(StubServer.Request request, String phone, String purpose) throws Exception {
        if (!phone.matches("1\\d{10}")) return SdkRoutes.envelope(2, "not a phone number", null);
        SENT.put(phone, purpose);
        System.out.println("event SMS " + phone + " " + code(phone));
        return SdkRoutes.envelope(1, "ok", "{\"code\":" + SdkRoutes.jsonText(md5(code(phone) + SdkRoutes.appKey(request))) + "}");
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

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, digest));
    }
}
