package com.runtime;

import android.os.SystemClock;

/** The clock that the usage timers read: milliseconds since boot, not counting deep sleep. */
public final class TimeSource {
    private TimeSource() {
    }

    public static long getUptimeMillis() {
        return SystemClock.uptimeMillis();
    }
}
