package mobi.zendanix.integrate.game;

public interface GameSDKPaymentListener {
    void onPaySuccess();
    void onPayFailed(int statusCode, String msg);
    void onPayCancel();
    void onPayFinished(int statusCode, String msg);
}
