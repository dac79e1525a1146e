package mobi.zendanix.integrate.game;

public interface GameSDKLoginListener {
    void onLoginSuccess(UserInfo userInfo);
    void onLoginFailed(int statusCode, String msg);
    void onLoginCancel();
}
