package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.onetrack.OneTrack;

import java.util.Collections;

/** Reports a numbered SDK event: logs the code and hands it on to OneTrack as a "report" event. */
public final class ReporterUtils {
    private static final ReporterUtils INSTANCE = new ReporterUtils();

    public static ReporterUtils getInstance() {
        return INSTANCE;
    }

    public void report(int code) {
        Logger.d(Logger.DEF_TAG, "report " + code);
        OneTrack.getInstance().track("report", Collections.singletonMap("code", (Object) code));
    }
}
