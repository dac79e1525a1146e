package com.zenvono.pay.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their URL on a background thread, keeps the recently used ones in memory (up to an eighth of the
 * heap), and shows them on the main thread.
 */
public class ImageLoader {
    // sized in kilobytes
    private static final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String url, Bitmap bitmap) {
            return bitmap.getByteCount() / 1024;
        }
    };
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static ImageLoader instance;

    private Drawable placeholder;

    public interface ImageLoadListener {
        void onSuccess();

        void onFailure();
    }

    public interface Callback extends ImageLoadListener {
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /** A request of its own, with its own placeholder. */
    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader placeholder(Drawable drawable) {
        placeholder = drawable;
        return this;
    }

    public void preload(String url) {
        load(url, null, null);
    }

    public void displayImage(String url, ImageView view) {
        load(url, view, null);
    }

    public void display(String url, ImageView view) {
        load(url, view, null);
    }

    public void load(String url, ImageView view) {
        load(url, view, null);
    }

    public void load(String url, ImageView view, int width, int height, ImageLoadListener listener) {
        if (view != null) {
            view.setMaxWidth(width);
            view.setMaxHeight(height);
        }
        load(url, view, listener);
    }

    public void load(final String url, final ImageView view, final ImageLoadListener listener) {
        if (view != null && placeholder != null) {
            view.setImageDrawable(placeholder);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && view != null) {
                            view.setImageBitmap(bitmap);
                        }
                        if (listener != null) {
                            if (bitmap != null) {
                                listener.onSuccess();
                            } else {
                                listener.onFailure();
                            }
                        }
                    }
                });
            }
        });
    }

    private static Bitmap fetch(String url) {
        synchronized (cache) {
            Bitmap cached = cache.get(url);
            if (cached != null) {
                return cached;
            }
        }
        Bitmap bitmap = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            synchronized (cache) {
                cache.put(url, bitmap);
            }
        }
        return bitmap;
    }
}
