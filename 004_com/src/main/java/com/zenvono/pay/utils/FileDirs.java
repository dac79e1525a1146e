package com.zenvono.pay.utils;

import android.os.Environment;

import java.io.File;

/**
 * Where the SDK's web pages keep their cache and camera photos.
 */
public class FileDirs {
    private static final File ROOT = new File(Environment.getExternalStorageDirectory(), "zenvono");
    public static final File webCacheDir = new File(ROOT, "webcache");
    public static final File imageDir = new File(ROOT, "image");
}
