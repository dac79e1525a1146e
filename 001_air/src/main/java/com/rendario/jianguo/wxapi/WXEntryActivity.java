/*
 * Empty subclass exposing WXCallbackActivity under this package's wxapi.WXEntryActivity name.
 */
package com.rendario.jianguo.wxapi;

import air.ane.share.tencent.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
