// Stand-in for the ad SDK's system-property lookup: reads android.os.SystemProperties ("" when unset).
package com.xiaomi.ad.common.util;

import android.os.SystemProperties;

public final class l {
    private l() {
    }

    public static String a(String key) {
        return SystemProperties.get(key, "");
    }
}
