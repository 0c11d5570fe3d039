package com.xiaomi.onetrack.util;

/** Where the app says an event came from; sent with each event. */
public class ExtraInfo {
    private final String sourceInfo;

    public ExtraInfo(String sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    public String getSourceInfo() {
        return sourceInfo;
    }
}
