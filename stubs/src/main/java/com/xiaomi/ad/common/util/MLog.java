// Stand-in for the ad SDK's logger: writes to android.util.Log.
package com.xiaomi.ad.common.util;

import android.util.Log;

public final class MLog {
    private MLog() {
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
