// Stand-in for the Yijie channel SDK's SFOnlinePayResultListener: the answers of a channel payment.
package com.belsanex.cn.ganga.helper;

public interface SFOnlinePayResultListener {
    void onFailed(String msg);

    void onOderNo(String orderNo);

    void onSuccess(String msg);
}
