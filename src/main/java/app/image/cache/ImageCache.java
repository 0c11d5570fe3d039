/*
 * Fetches images over HTTP on a two-thread pool and keeps decoded Bitmaps in a memory LRU keyed by
 * URL. A live cached bitmap goes to the listener at once on the caller's thread; otherwise a
 * worker downloads and decodes it and posts the outcome through TaskScheduler, where success fills
 * the cache before onSuccess and failure passes a reason.
 */
package app.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.TaskScheduler;

/** Loads an image URL into a Bitmap off the main thread, keeps it in memory, and answers on the main thread. */
public class ImageCache {
    private static final ImageCache INSTANCE = new ImageCache();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Capacity is 8 × 1024 × 1024 = 8,388,608 and sizeOf counts each bitmap's bytes, so a
     * 1000×1000 ARGB_8888 bitmap takes 4,000,000 of it.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public interface ImageListener {
        void onSuccess(String url, Bitmap bitmap);

        void onFailure(String url, String error);
    }

    public static ImageCache getInstance() {
        return INSTANCE;
    }

    public void loadImage(Context context, final String url, final ImageListener listener) {
        Bitmap cached = cache.get(url);
        if (cached != null && !cached.isRecycled()) {
            listener.onSuccess(url, cached);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String error;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // The reason starts as the status, such as "HTTP 404", and stays so for any
                    // non-200 answer.
                    error = "HTTP " + connection.getResponseCode();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = connection.getInputStream()) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                        // This reason is reported only when decodeStream returned null for data it
                        // could not decode.
                        error = "not an image";
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    error = String.valueOf(e);
                }
                final Bitmap result = bitmap;
                final String failure = error;
                TaskScheduler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            // Only successful results are cached, so two loads of the same
                            // uncached URL both download.
                            cache.put(url, result);
                            listener.onSuccess(url, result);
                        } else {
                            listener.onFailure(url, failure);
                        }
                    }
                });
            }
        });
    }
}
