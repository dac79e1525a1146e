package mobi.zendanix.integrate.game;

public interface GameSDKExitListener {
    void onExit(int state, String msg);
    void onCancel(int state, String msg);
}
