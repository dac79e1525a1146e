// Stand-in for the Yijie channel SDK's SFOnlineExitListener: the answer of the channel's exit window.
package com.belsanex.cn.ganga.helper;

public interface SFOnlineExitListener {
    void onNoExiterProvide();

    void onSDKExit(boolean exit);
}
