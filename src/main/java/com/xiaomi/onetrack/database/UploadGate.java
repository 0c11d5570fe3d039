/*
 * Holds static checks that decide whether cached data may be uploaded and when. An upload needs
 * both remote tokens to be present and a locally stored disable flag to be off, and any error
 * counts as a refusal. Readiness depends only on network connectivity. The retry delay comes from
 * the remotely fetched interval table, with a fixed fallback. A shared cache-empty flag is read
 * and written through synchronized accessors.
 */
package com.xiaomi.onetrack.database;

import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.net.NetUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PreferenceUtil;

import java.util.Map;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class UploadGate {
    private static String TAG = StringDecryptor.decryptString(new byte[]{}, 111);
    /**
     * Volatile, and also guarded by the synchronized getter and setter, so every thread sees the
     * latest value.
     */
    private static volatile boolean cacheEmpty = false;
    private static volatile boolean initialized = true;

    /**
     * A token array shorter than two entries throws, and the catch then returns false.
     */
    public static boolean isUploadAllowed() {
        try {
            String[] tokens = RemoteConfig.getInstance().getTokens();
            boolean hasBothTokens = !TextUtils.isEmpty(tokens[0]) && !TextUtils.isEmpty(tokens[1]);
            // The preference is keyed by TAG, and true blocks uploads even when both tokens exist.
            boolean deviceDisabled = PreferenceUtil.getBoolean(TAG);

            return hasBothTokens && !deviceDisabled;
        } catch (Exception ex) {
            Logger2.logException(TAG, StringDecryptor.decryptString(new byte[]{}, 7), ex);
            return false;
        }
    }

    public static synchronized boolean isCacheEmpty() {
        return cacheEmpty;
    }

    public static boolean isReady() {
        return NetUtils.isNetworkConnected();
    }

    /**
     * The zero-based retry index i reads key i + 1, so the first retry (i = 0) reads key 1.
     */
    public static int getRetryDelay(int i) {
        // in debug mode there is no delay
        if (Logger2.debugEnabled) {
            Logger2.log(TAG, StringDecryptor.decryptString(new byte[]{}, 80));
            return 0;
        }

        int defaultInterval = 60000;
        try {
            Map<Integer, Integer> intervals = ConfigFetcher.getIntervals();
            // A missing key returns null, and unboxing it throws, so the catch leaves the value at
            // 60000.
            defaultInterval = intervals.get(i + 1);
        } catch (Exception e) {
            // Use default value
        }

        Logger2.log(TAG, StringDecoder.decryptString(new byte[]{}, 123) + defaultInterval);
        return defaultInterval;
    }

    public static synchronized void setCacheEmpty(boolean value) {
        cacheEmpty = value;
    }
}
