/*
 * Uses the same lazy single-HandlerThread pattern as BackgroundPoster, but keeps its own thread
 * and Handler, so tasks posted here run in order on a separate looper. ensureThread is public, so
 * callers can start the thread before the first post.
 */
package com.xiaomi.onetrack.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class TaskHandler {
    private static final String label;
    private static Handler handler;
    private static String threadName = StringDecryptor.decryptString(new byte[] {} , 44);

    static {
        label =  StringDecryptor.decryptString(new byte[] {} , 204);
    }

    public static void ensureThread() {
        if (handler == null) {
            synchronized (TaskHandler.class) {
                if (handler == null) {
                    // Only the caller that actually creates the thread logs here, and it logs its
                    // own thread id.
                    Log.d(StringDecoder.getString(new byte[] {} , 0) , StringDecryptor.decryptString(new byte[] {} , 11) +  Thread.currentThread().getId());
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler =  new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        // This runs on every post, before ensureThread. It logs the id of the posting thread, not
        // of the handler thread.
        Log.d(StringDecoder.getString(new byte[] {} , 248), StringDecryptor.decryptString(new byte[] {} , 210) + Thread.currentThread().getId());
        ensureThread();
        handler.post(runnable);
    }
}
