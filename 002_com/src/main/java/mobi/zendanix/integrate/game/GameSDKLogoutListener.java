package mobi.zendanix.integrate.game;

public interface GameSDKLogoutListener {
    void onLogoutSuccess();
    void onLogoutFailed(int statusCode, String msg);
}
