package com.zenvono.pay.inter;

/** What the SDK tells the game: init, login, account, anti-addiction and pay results. */
public interface ZenvoNoSDKListener {
    void onInitSuccess();

    void onInitFailure(String msg);

    void onLoginSuccess(String openId, String token);

    void onLoginFailure(String msg);

    void onLoginCancel();

    void onChangeUser();

    void onLogout();

    void onPreventWallowQuery(String msg);

    void onRealNameRegister(String msg);

    void onPaySuccess(String orderId);

    void onPayFailure(String orderId);

    void onPayCancel();

    void onPayUnderway(String orderId);
}
