/*
 * Runs submitted Runnables on one shared background HandlerThread, created lazily on the first
 * post and reused afterwards, so tasks run one at a time in the order they were posted.
 */
package com.xiaomi.onetrack.thread;

import android.os.Handler;
import android.os.HandlerThread;

import app.crypto.strings.codec.decode.StringDecoder;
import app.crypto.strings.codec.decode.StringDecoder3;

/**
 * 后台线程
 *
 * 功能描述：提供子线程执行环境
 * 1. ensureHandler()保证只创建一个handlerThread，避免无意义的handlerThread被创建
 *
 */
public class BackgroundExecutor {

    private static final String logTag = StringDecoder3.decryptString(new byte[]{}, 215);

    private static String threadName = StringDecoder.decryptString(new byte[]{}, 225);

    private static Handler handler;

    private static void ensureHandler() {
        if (handler == null) {
            synchronized (BackgroundExecutor.class) {
                // The check is repeated inside the class lock so that two threads racing on the
                // first post create only one thread.
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    // The thread must be started before getLooper is called, or no looper exists
                    // for the Handler.
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }

}
