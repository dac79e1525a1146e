// Stand-in for the WeChat SDK's SendMessageToWX: a share to a chat (session) or to the timeline, and its answer.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendMessageToWX {
    public static final int TYPE = 2;

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        public int getType() {
            return TYPE;
        }

        public boolean checkArgs() {
            return message != null && message.checkArgs();
        }
    }

    public static class Resp extends BaseResp {
        public int getType() {
            return TYPE;
        }
    }
}
