package com.zenvono.pay.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

/** Writes a picture to a JPEG file off the main thread, then says on it whether the file was saved. */
public class BitmapSaver {
    public interface SaveCallback {
        void onFinish(boolean saved);
    }

    public interface SaveListener extends SaveCallback {
    }

    public static void save(Context context, final String path, final Bitmap bitmap, final SaveCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                file.getParentFile().mkdirs();
                boolean compressed = false;
                try (FileOutputStream out = new FileOutputStream(file)) {
                    compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean saved = compressed;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish(saved);
                    }
                });
            }
        }).start();
    }
}
