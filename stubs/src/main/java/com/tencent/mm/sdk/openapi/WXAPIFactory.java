// Stand-in for the WeChat SDK's WXAPIFactory and WeChat itself: sendReq checks the request and, when it is
// valid, WeChat answers by starting the app's <package>.wxapi.WXEntryActivity, which hands the intent back
// to handleIntent. The answer is OK when the app registered a non-empty app id, else "auth denied".
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    private static final String TYPE = "wx_type";
    private static final String ERR_CODE = "wx_errcode";
    private static final String TRANSACTION = "wx_transaction";

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private boolean registered;

            public boolean registerApp(String id) {
                registered = id != null && !id.isEmpty() && id.equals(appId);
                return registered;
            }

            public boolean sendReq(BaseReq req) {
                if (!req.checkArgs()) {
                    Log.e("WeChat", "sendReq: invalid request");
                    return false;
                }
                Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(TYPE, req.getType())
                        .putExtra(ERR_CODE, registered ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_AUTH_DENIED)
                        .putExtra(TRANSACTION, req.transaction);
                context.startActivity(answer);
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(TYPE, 0) != SendMessageToWX.TYPE) return false;
                SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
                resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
                resp.errStr = resp.errCode == BaseResp.ErrCode.ERR_OK ? null : "应用未注册";
                resp.transaction = intent.getStringExtra(TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
