/*
 * Runnable that starts a NetworkReceiver's retry handler. When the network is connected, it also
 * queues an upload message for types 0, 1 and 2, each after UploadGate's retry delay for that
 * type. Any exception is only logged.
 */
package com.xiaomi.onetrack.cache;

import app.crypto.strings.cipher.decode.StringDecoder3;
import app.crypto.StringDecryptor;
import com.xiaomi.onetrack.database.UploadGate;
import com.xiaomi.onetrack.net.NetUtils;
import com.xiaomi.onetrack.util.Logger2;

public class RetryStarter implements Runnable {
    public final NetworkReceiver receiver;

    public RetryStarter(NetworkReceiver networkReceiver) {
        this.receiver = networkReceiver;
    }

    @Override
    public void run() {
        // start only posts a task to BackgroundExecutor, so that work is not done inline here.
        this.receiver.retryHandler.start();

        try {
            boolean connected = NetUtils.isNetworkConnected();
            Logger2.log(StringDecoder3.decrypt(new byte[]{59, 75, 39, 72, 41, 77, 25, 112, 29, 120, 10}, 110),
                    StringDecryptor.decrypt(new byte[]{}, 212) + connected);
            if (connected) {
                int[] retryTypes = {0, 1, 2};
                int length = retryTypes.length;

                for (int i = 0; i < length; ++i) {
                    int type = retryTypes[i];
                    int delay = UploadGate.getRetryDelay(type);
                    // Checking hasMessages avoids stacking a second message for a type that is
                    // already waiting.
                    if (!this.receiver.retryHandler.hasMessages(type)) {
                        this.receiver.retryHandler.sendEmptyMessageDelayed(type, delay);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.log(StringDecoder3.decrypt(new byte[]{}, 23),
                    StringDecryptor.decrypt(new byte[]{}, 64) + e);
        }

    }
}
