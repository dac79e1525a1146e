package com.zenvono.pay.utils;

import android.os.Environment;

import java.io.File;

/** The SDK's folder on external storage; switch files (log.en, debug.en) are looked up in it. */
public class SdkDirectory {
    public static final File root = new File(Environment.getExternalStorageDirectory(), "zenvono");
}
