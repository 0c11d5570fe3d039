/*
 * Retries uploads of pending data from a Handler's looper thread, where each message's what is an
 * upload type or the retry code 1000. handleMessage checks UploadGate, uploads the given type
 * through Uploader and, on failure, queues one retry message. The retry message uploads type 2 and
 * backs off until an upload succeeds. currentDelay is the state shared by these paths, and the
 * receiver registered in the constructor runs its callbacks on this same handler thread.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

import app.crypto.strings.cipher.decode.StringDecoder3;
import app.crypto.StringDecryptor;
import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.database.UploadGate;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.thread.BackgroundExecutor;

public class NetworkRetryHandler extends Handler {

    private static final String TAG = null;

    private static final int LONG_DELAY = 15000;
    private static final int SHORT_DELAY = 5000;
    private final int DEFAULT_DELAY = 10000;
    private final int MAX_RETRY_DELAY = 1200000;

    private static final int MAX_DELAY = 1200000;
    private final int RETRY_MESSAGE = 1000;
    /**
     * Backoff delay in milliseconds for the retry message: it starts at 10000, is doubled only by
     * scheduleRetry and goes back to 10000 when a retry upload succeeds.
     */
    private int currentDelay = DEFAULT_DELAY;
    private AtomicBoolean started = new AtomicBoolean(false);

    private BroadcastReceiver networkReceiver;

    public NetworkRetryHandler(Looper looper) {
        super(looper);
        networkReceiver = new NetworkReceiver(this);
        registerReceiver(AppContext.getContext());
    }

    public static AtomicBoolean getStarted(NetworkRetryHandler handler) {
        return handler.started;
    }

    /**
     * Runs only for the retry message. Each failure doubles the delay, for example 10000, 20000,
     * 40000, up to 640000, which doubles to 1280000 and is capped at 1200000, so retries settle 20
     * minutes apart.
     */
    private void scheduleRetry() {
        boolean result = Uploader.getInstance().uploadPending(2);
        if (!result) {
            removeMessages(RETRY_MESSAGE);
            // 退避：每次失败延迟翻倍，并限制上限
            currentDelay *= 2;
            if (currentDelay > MAX_DELAY) {
                currentDelay = MAX_DELAY;
            }
            Logger2.log(StringDecoder3.decrypt(new byte[]{}, 247),
                    StringDecryptor.decrypt(new byte[]{}, 178) + currentDelay);
            sendEmptyMessageDelayed(RETRY_MESSAGE, currentDelay);
        } else {
            // A success ends the chain because no new retry is queued, so the next failure starts
            // again from 10000.
            currentDelay = DEFAULT_DELAY;
            Logger2.log(StringDecryptor.decrypt(new byte[]{}, 28),
                    StringDecryptor.decrypt(new byte[]{}, 66));
        }
    }

    /**
     * Messages are dropped while uploads are disallowed, not ready or the cache is empty, and
     * nothing is rescheduled, so a retry chain stops until something queues a new message.
     */
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (!UploadGate.isUploadAllowed() || !UploadGate.isReady() || UploadGate.isCacheEmpty()) {
            Logger2.log(StringDecoder3.decrypt(new byte[]{}, 228),
                    StringDecryptor.decrypt(new byte[]{}, 149) + UploadGate.isUploadAllowed()
                    + StringDecryptor.decrypt(new byte[]{}, 25) + UploadGate.isReady()
                    + StringDecryptor.decrypt(new byte[]{}, 112) + UploadGate.isCacheEmpty());
            return;
        }
        int uploadType = message.what;
        if (uploadType != RETRY_MESSAGE) {
            boolean result = Uploader.getInstance().uploadPending(uploadType);
            Logger2.log(StringDecoder3.decrypt(new byte[]{}, 9),
                    StringDecryptor.decrypt(new byte[]{}, 121) + result
                    + StringDecryptor.decrypt(new byte[]{}, 235) + uploadType);
            if (!result) {
                Logger2.log(StringDecryptor.decrypt(new byte[]{}, 35),
                        StringDecoder3.decrypt(new byte[]{}, 117));
                // A failed upload type starts a retry only when none is queued, so several failing
                // types share one retry at the current backoff delay.
                if (!hasMessages(RETRY_MESSAGE)) {
                    sendEmptyMessageDelayed(RETRY_MESSAGE, currentDelay);
                    Logger2.log(StringDecoder3.decrypt(new byte[]{}, 113),
                            StringDecoder3.decrypt(new byte[]{}, 207) + currentDelay);
                }
            }
        } else {
            scheduleRetry();
        }
    }

    /**
     * When directly is true, any queued message of this type is replaced by one sent at once.
     * Otherwise an already queued message is kept, and a new one waits UploadGate's delay for the
     * type.
     */
    public void requestRetry(int uploadType, boolean directly) {
        if (hasMessages(RETRY_MESSAGE)) {
            // 如果在重试队列中的话则不开启另一个重试
            Logger2.log(StringDecryptor.decrypt(new byte[]{}, 53),
                    StringDecoder3.decrypt(new byte[]{}, 75) + uploadType);
            return;
        }
        if (directly) {
            removeMessages(uploadType);
        }
        if (!hasMessages(uploadType)) {
            long delay = directly ? 0 : UploadGate.getRetryDelay(uploadType);
            Logger2.log(StringDecoder3.decrypt(new byte[]{}, 157),
                    StringDecryptor.decrypt(new byte[]{}, 84) + uploadType
                    + StringDecryptor.decrypt(new byte[]{}, 34) + delay);
            scheduleMessage(uploadType, delay);
        }
    }

    private void registerReceiver(Context context) {
        if (context == null) return;
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder3.decrypt(new byte[]{}, 245));
            // Passing this handler as the scheduler makes the receiver run on this looper thread;
            // a null context skips registration and failures are only logged.
            context.registerReceiver(networkReceiver, intentFilter, null, this);
        } catch (Exception e) {
            Logger2.log(StringDecoder3.decrypt(new byte[]{}, 76),
                    StringDecryptor.decrypt(new byte[]{}, 58) + e);
        }
    }

    /**
     * Removing first keeps at most one message of a type queued and makes the new delay replace
     * the old one.
     */
    private void scheduleMessage(int type, long delay) {
        removeMessages(type);
        Logger2.log(StringDecryptor.decrypt(new byte[]{}, 68),
                StringDecryptor.decrypt(new byte[]{}, 165) + type
                + StringDecryptor.decrypt(new byte[]{}, 201) + delay);
        sendEmptyMessageDelayed(type, delay);
    }

    /**
     * 在线程池中执行启动任务
     */
    public void start() {
        BackgroundExecutor.post(new StartRetryTask(this));
    }
}
