package mobi.zendanix.integrate.game;

public interface GameSDKInitListener {
    void onInitSuccess();
    void onInitFailed(int statusCode, String msg);
}
