// Stand-in for the WeChat SDK's WXImageObject: an image shared by its local path.
package com.tencent.mm.sdk.modelmsg;

import java.io.File;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;

    public void setImagePath(String path) {
        imagePath = path;
    }

    public boolean checkArgs() {
        return imagePath != null && new File(imagePath).isFile() && new File(imagePath).length() <= 10 * 1024 * 1024;
    }
}
