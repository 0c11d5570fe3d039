package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.log.Logger;

/** Marks the start of a reporting session (the floating menu's click reports follow it). */
public final class ReportData {
    private ReportData() {
    }

    public static void startEvent() {
        Logger.d(Logger.DEF_TAG, "report session started");
    }
}
