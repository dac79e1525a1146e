/*
 * Holds a logged-in user's account and session id as immutable values, fixed once by the
 * constructor and only read afterwards.
 */
package mobi.zendanix.integrate.game;

/**
 * 登录用户信息
 */
public class UserInfo {

    // 登录账号
    private final String loginAccount;

    // 会话id (渠道的登录令牌)
    private final String sessionId;

    /**
     * Stores both arguments as given, without null or empty checks.
     */
    public UserInfo(String loginAccount, String sessionId) {
        this.loginAccount = loginAccount;
        this.sessionId = sessionId;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public String getSessionId() {
        return sessionId;
    }
}
