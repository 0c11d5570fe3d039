package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the broadcasts that EventCache registers for, and hands each to an ActionReceiverTask. */
public class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BackgroundPoster.post(new ActionReceiverTask(this, intent));
    }
}
