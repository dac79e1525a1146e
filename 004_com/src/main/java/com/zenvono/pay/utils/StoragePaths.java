package com.zenvono.pay.utils;

import java.io.File;

/** FileDirs under the names the full-screen web page uses. */
public class StoragePaths {
    public static final File CACHE_DIR = FileDirs.webCacheDir;
    public static final File IMAGE_DIR = FileDirs.imageDir;
}
