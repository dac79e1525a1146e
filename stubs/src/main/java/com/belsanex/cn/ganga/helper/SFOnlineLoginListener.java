// Stand-in for the Yijie channel SDK's SFOnlineLoginListener: login, switch-account and logout answers.
package com.belsanex.cn.ganga.helper;

public interface SFOnlineLoginListener {
    void onLoginFailed(String desc, Object cpInfo);

    void onLoginSuccess(SFOnlineUser user, Object cpInfo);

    void onLogout(Object cpInfo);
}
