/*
 * Runs Runnables on one background HandlerThread that every caller shares and that is created
 * lazily. Posted tasks run one at a time, in the order they were posted, on that thread's Looper.
 */
package com.xiaomi.onetrack.cache;

import android.os.Handler;
import android.os.HandlerThread;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class BackgroundPoster {
    private static final String label = StringDecryptor.decryptString(new byte[] {} , 203);
    private static String threadName = StringDecoder.getString(new byte[] {} , 127);
    private static Handler handler;

    /**
     * The outer null check skips the lock once the handler exists. The inner check stops two
     * racing callers from each starting a thread.
     */
    private static void ensureThread() {
        if (handler == null) {
            synchronized (BackgroundPoster.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureThread();
        handler.post(runnable);
    }


}
