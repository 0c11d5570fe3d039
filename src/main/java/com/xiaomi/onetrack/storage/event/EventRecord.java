/*
 * Holds one stored event: the URL to request, the app and session ids, a trace id, a timestamp, a
 * numeric id and a retry count, with plain getters and setters. isValid is the only logic, and it
 * accepts a record only when url, appId and sessionId are all non-empty.
 */
package com.xiaomi.onetrack.storage.event;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import app.crypto.strings.codec.decode.StringDecoder3;

/**
 * 事件的数据库对象
 */
public class EventRecord {

    public static final int TYPE_PRIMARY = 0;

    public static final int TYPE_SECONDARY = 1;

    public static final int TYPE_TERTIARY = 2;

    private long timestamp;
    private String sessionId = "";
    private String appId = "";
    /**
     * url starts as null, so a fresh record fails isValid until setUrl is called with a non-empty
     * value.
     */
    private String url;

    /**
     * id is 0 until setId is called; UploadJob uses it to choose which rows to delete or update.
     */
    private int id;

    private String traceId = "";

    private int retryCount = 0;
    private static final String nullTag = null;

    public String getTraceId() {
        return this.traceId;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getAppId() {
        return this.appId;
    }

    public int getId() {
        return this.id;
    }

    public String getUrl() {
        return this.url;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public boolean isValid() {
        try {
            // traceId and timestamp are not checked, so a record with an empty trace id can still
            // be valid.
            if (!TextUtils.isEmpty(this.url) && !TextUtils.isEmpty(this.appId) && !TextUtils.isEmpty(this.sessionId)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger2.debug(StringDecoder3.decryptString(new byte[]{}, 2), StringDecoder3.decryptString(new byte[]{}, 70) + e.getMessage());
            return false;
        }
    }

    public void setTraceId(final String traceId) {
        this.traceId = traceId;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setRetryCount(final int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
