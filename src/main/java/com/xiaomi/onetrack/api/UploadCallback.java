package com.xiaomi.onetrack.api;

/** Receives the records of the per-day file cache when they are handed on. */
public interface UploadCallback {
    void onEvent(String eventName, String eventJson);
}
