// Stand-in for the WeChat SDK's WXMediaMessage: what a share carries (an image or a web page, a thumbnail, texts).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public interface IMediaObject {
        boolean checkArgs();
    }

    public IMediaObject mediaObject;
    public byte[] thumbData;
    public String title;
    public String description;

    boolean checkArgs() {
        return mediaObject != null && mediaObject.checkArgs() && (thumbData == null || thumbData.length <= 32 * 1024);
    }
}
