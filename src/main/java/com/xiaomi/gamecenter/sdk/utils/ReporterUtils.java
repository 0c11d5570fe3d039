package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.log.Logger;

/** Reports a numbered SDK event. The app's analytics front is joined by a later issue, so it logs the code. */
public final class ReporterUtils {
    private static final ReporterUtils INSTANCE = new ReporterUtils();

    public static ReporterUtils getInstance() {
        return INSTANCE;
    }

    public void report(int code) {
        Logger.d(Logger.DEF_TAG, "report " + code);
    }
}
