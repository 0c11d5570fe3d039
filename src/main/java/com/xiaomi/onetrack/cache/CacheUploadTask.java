/*
 * Drains the event file cache on a worker thread: it reads the cached JSON records, passes two
 * string fields of each to the callback, clears the cache, and then resets the uploading flag.
 */
package com.xiaomi.onetrack.cache;

import java.util.List;

import org.json.JSONObject;

import app.crypto.StringDecoder3;
import app.crypto.StringDecryptor;
import com.xiaomi.onetrack.api.UploadCallback;
import com.xiaomi.onetrack.util.Logger2;

public final class CacheUploadTask implements Runnable {
    /**
     * Receives one onEvent call per cached record, in list order.
     */
    public final UploadCallback callback;

    public CacheUploadTask(UploadCallback callback) {
        this.callback = callback;
    }


    /**
     * Hands every cached record to the callback, then clears the cache.
     */
    @Override
    public void run() {
        try {
            List<JSONObject> records = EventFileCache.readCachedEvents();
            // A null or empty list skips the loop but still reaches the cache clear below.
            if (records != null && records.size() > 0) {
                String eventName;
                String eventJson;
                for (JSONObject json : records) {
                    eventName = json.optString(StringDecoder3.decryptString(
                            new byte[]{}, 24));
                    eventJson = json.optString(StringDecryptor.decryptString(
                            new byte[]{}, 183));
                    callback.onEvent(eventName, eventJson);
                }
            }
            // If reading or any callback throws, this clear is skipped, so the records stay
            // cached.
            EventFileCache.clearCache(true);
        } catch (Exception e) {
            Logger2.error(StringDecoder3.decryptString(
                    new byte[]{}, 155),
                    StringDecryptor.decryptString(
                            new byte[]{}, 53) + e.toString());
        }
        // This sits outside the try, so the uploading flag is reset even after an exception.
        EventFileCache.setUploading(false);
    }
}
