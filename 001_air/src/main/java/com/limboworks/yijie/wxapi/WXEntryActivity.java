package com.limboworks.yijie.wxapi;

import air.ane.share.tencent.WXCallbackActivity;

/**
 * WeChat answers this app in <package>.wxapi.WXEntryActivity; it is WXCallbackActivity under that name.
 */
public class WXEntryActivity extends WXCallbackActivity {
}
