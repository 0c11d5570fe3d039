/*
 * Receives broadcasts and, for either of two specific intent actions, writes one log entry through
 * Logger2 whose value is a default string or, for one action, an alternative. Any other action is
 * ignored, and the receiver keeps no state between calls.
 */
package com.xiaomi.onetrack.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.Logger2;

import app.crypto.crypto.strings.strings.StringDecoder;
import app.crypto.StringDecryptor;

public final class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();

        // Only these two actions lead to logging; every other broadcast returns without side
        // effects.
        if (action.equals(StringDecryptor.decryptString(new byte[]{}, 128))
                || action.equals(StringDecoder.decryptString(new byte[]{}, 9))) {


            // Default value logged unless the action matches the check below, which replaces it.
            String networkState = StringDecryptor.decryptString(new byte[]{}, 207);
            if (action.equals(StringDecryptor.decryptString(new byte[]{}, 106))) {
                networkState = StringDecoder.decryptString(new byte[]{}, 228);
            }
            Logger2.log(StringDecoder.decryptString(new byte[]{}, 219), networkState);
        }
    }
}
