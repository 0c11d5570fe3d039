package com.xiaomi.onetrack.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The Scheduler's receiver: on its broadcast, sends MSG_REPORT, which pings the queued URLs when online. */
public class NetworkReceiver extends BroadcastReceiver {
    private final Scheduler scheduler;

    public NetworkReceiver(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Scheduler.getHandler(scheduler).sendEmptyMessage(Scheduler.MSG_REPORT);
    }
}
