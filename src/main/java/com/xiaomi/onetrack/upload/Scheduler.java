/*
 * Schedules event uploads on a dedicated HandlerThread owned by a lazily created singleton.
 * scheduleCheck queues message 0 after a delay taken from UploadGate. Handling message 0 calls
 * UploadJob.uploadEvents on that thread. MSG_REPORT instead checks connectivity and, if connected,
 * queues message 0 one second later. The constructor also registers a network broadcast receiver
 * built with this scheduler.
 */
package com.xiaomi.onetrack.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.database.UploadGate;
import com.xiaomi.onetrack.net.NetUtils;
import com.xiaomi.onetrack.util.Logger2;

import app.crypto.strings.codec.decode.StringDecoder;
import app.crypto.strings.codec.decode.StringDecoder3;

/**
 * 上报调度器
 */
public class Scheduler {
    /**
     * This message code triggers a connectivity check rather than an upload; every other code,
     * including 0, uploads.
     */
    final static int MSG_REPORT = 10;
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built
     * instance.
     */
    private static volatile Scheduler instance;
    private ReportHandler handler;
    private static final String nullTag = null;
    
    private Scheduler(){
        HandlerThread handlerThread = new HandlerThread(StringDecoder.decryptString(new byte[]{}, 77));
        handlerThread.start();
        handler = new ReportHandler(handlerThread.getLooper());

        registerNetworkReceiver(AppContext.getContext());
    }

    public void scheduleCheck() {
        handler.scheduleReport(0);
    }

    public static Scheduler getInstance() {
        if (instance == null) {
            synchronized (Scheduler.class) {
                if (instance == null) {
                    instance = new Scheduler();
                }
            }
        }
        return instance;
    }

    public static final class ReportHandler extends Handler {
        public ReportHandler(Looper looper) {
            super(looper);
        }

        public void scheduleReport(int what) {
            long delay;
            // If a message with this code is already queued it is left alone, so repeated calls do
            // not push the pending upload further out.
            if (!hasMessages(what)) {
                delay = UploadGate.getRetryDelay(what);
                Logger2.debug(StringDecoder3.decryptString(new byte[]{}, 130), StringDecoder3.decryptString(new byte[]{}, 231) + what + StringDecoder.decryptString(new byte[]{}, 240) + delay);
                sendDelayed(what, delay);
            } else {
                Logger2.debug(StringDecoder3.decryptString(new byte[]{}, 118), StringDecoder3.decryptString(new byte[]{}, 233) + what);
            }
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            Logger2.debug(StringDecoder.decryptString(new byte[]{}, 98), StringDecoder.decryptString(new byte[]{}, 228) + message.what);
            if (message.what == MSG_REPORT) {
                boolean netStatus = NetUtils.isNetworkConnected();
                Logger2.debug(StringDecoder.decryptString(new byte[]{}, 160), StringDecoder.decryptString(new byte[]{}, 158) + netStatus);
                if (netStatus) {
                    // Goes through sendDelayed, which replaces any queued message 0 with this
                    // one-second one.
                    sendDelayed(0, 1 * 1000);
                }
            } else {
                // The upload runs synchronously here, so later messages on this looper wait until
                // uploadEvents returns.
                UploadJob.uploadEvents();
            }
        }

        public void cancelAll() {
            // A null token removes every pending message and callback on this handler.
            removeCallbacksAndMessages(null);
        }

        private void sendDelayed(int msgId, long delay) {
            // Removing first keeps at most one queued message per code; unlike scheduleReport,
            // this restarts that message's timer.
            removeMessages(msgId);
            Logger2.debug(StringDecoder.decryptString(new byte[]{}, 117), StringDecoder3.decryptString(new byte[]{}, 186) + msgId + StringDecoder.decryptString(new byte[]{}, 45) + delay);
            sendEmptyMessageDelayed(msgId, delay);
        }
    }

    /**
     * Field initializers run before the constructor body, so this receiver already exists when the
     * constructor registers it.
     */
    private BroadcastReceiver networkReceiver = new NetworkReceiver(this);

    private void registerNetworkReceiver(Context ctx) {
        // Without a context no receiver is registered, and a registration failure is only logged;
        // the handler still works either way.
        if (ctx == null) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decryptString(new byte[]{}, 242));
            ctx.registerReceiver(networkReceiver, intentFilter);
        } catch (Exception e) {
            Logger2.debug(StringDecoder3.decryptString(new byte[]{}, 70), StringDecoder.decryptString(new byte[]{}, 243) + e);
        }
    }

    public static ReportHandler getHandler(Scheduler scheduler) {
        return scheduler.handler;
    }
}
