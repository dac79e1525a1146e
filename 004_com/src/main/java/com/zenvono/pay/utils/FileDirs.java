package com.zenvono.pay.utils;

import java.io.File;

/** The folders of the SDK's web cache and pictures, under SdkDirectory. */
public class FileDirs {
    public static final File webCacheDir = new File(SdkDirectory.root, "webcache");
    public static final File imageDir = new File(SdkDirectory.root, "image");
}
