/*
 * On any broadcast it receives, posts a RetryStarter to the NetworkRetryHandler given at
 * construction, so the retry work is handed to that handler instead of running in onReceive.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** NetworkRetryHandler's receiver: on its broadcast, restarts the queued uploads (RetryStarter). */
public class NetworkReceiver extends BroadcastReceiver {
    public final NetworkRetryHandler retryHandler;

    public NetworkReceiver(NetworkRetryHandler retryHandler) {
        this.retryHandler = retryHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        retryHandler.post(new RetryStarter(this));
    }
}
