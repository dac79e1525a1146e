/*
 * Reads and writes files on local storage. Text is read and written as bytes in the platform
 * default charset, and bitmaps are JPEG-encoded before going through the byte-array save. The
 * bitmap save overload encodes through bitmapToBytes and then delegates, so both saves share the
 * same directory creation, overwrite and callback rules. Failures are swallowed or only printed,
 * so callers learn of them only through a null result or a callback that never runs.
 */
package com.zenvono.event.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * 读取文本文件
     */
    public static String fileText(File file) {
        // Returns null when the file is missing or any read step throws; the whole file is
        // buffered in memory before decoding.
        if (file.exists()) {
            try {
                FileInputStream fInputStream = new FileInputStream(file);

                int count = 0;
                byte[] data = new byte[1024];
                StringBuilder builder = new StringBuilder();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try {
                    // Reads in 1 KB chunks until read returns -1, copying only the count bytes
                    // actually read each time.
                    while ((count = fInputStream.read(data)) != -1) {
                        bytes.write(data, 0, count);
                    }
                } finally {
                    fInputStream.close();
                }
                // Decodes with the platform default charset, the same one saveText encodes with.
                builder.append(new String(bytes.toByteArray()));
                return builder.toString();
            } catch (Exception e) {

            }
        }

        return null;
    }

    public interface OnFinishListener {

        void onFinish();
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The size test counts whole kilobytes, so the output must reach 1025 KB (1,049,600 bytes)
        // to trigger the single retry at quality 50; 1,049,599 bytes is returned as is.
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        // Recompress once at lower quality if the result is larger than 1 MB
        while (output.toByteArray().length / 1024 > 1024 && quality > 50) {
            output.reset();
            quality = 50;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }

        return output.toByteArray();
    }

    public static void saveFile(final Context context, final String filePath, final
    Bitmap bitmap, final OnFinishListener listener) {

        saveFile(context, filePath, bitmapToBytes(bitmap), listener);
    }

    public static void saveFile(Context context, String filePath, byte[] data,
                                OnFinishListener onFinishListener) {

        FileOutputStream fileOutputStream = null;
        try {
            // The parent directory is everything before the last slash; a path with no slash makes
            // substring throw, and the catch below prints the trace with no file written and no
            // callback.
            String rootPath = filePath.substring(0, filePath.lastIndexOf("/"));
            File root = new File(rootPath);
            if (!root.exists()) {
                root.mkdirs();
            }

            File file = new File(filePath);
            if (file.exists()) {
                // Any existing file is replaced, never appended to.
                file.delete();
            }

            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(data);
            fileOutputStream.flush();
            // The listener runs only after the write and flush succeed, on the calling thread.
            onFinishListener.onFinish();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the stream is released even when the write fails.
            if (null != fileOutputStream) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 保存字符串到文件
     */
    public static void saveText(File file, String content) {
        try {
            // Creates the file if it is absent; FileOutputStream then truncates any old content,
            // and IO failures are silently ignored.
            if (!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream fOutputStream;

            fOutputStream = new FileOutputStream(file);
            try {
                fOutputStream.write(content.getBytes());
            } finally {
                fOutputStream.close();
            }
        } catch (IOException e) {
        }

    }
}
